/*
 * Stores a ProgressBar's fill level in SharedPreferences during instance-state saving and writes
 * it back on restore, so the level reached by WaitingButton's animator survives the view being
 * rebuilt. Both paths do only the superclass work until setSharedPreferences has been called, and
 * each notifies the registered Callback after it touches the stored level.
 */
package com.valsaren.android.regular.common.waiting_button;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Parcelable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.valsaren.android.base.common.utils.PreferencesUtils;

public class WaitingProgressBar extends ProgressBar {
    public static final String PREFS_PROGRESS = "WaitingButtonProgress";
    private SharedPreferences sharedPreferences;
    private WaitingButton.Mode mode;
    private Callback callback;

    /**
     * Called after a stored level is written back to the bar and after a new level is stored.
     */
    public interface Callback {
        void onRestored();

        void onSaving();
    }

    public WaitingProgressBar(Context context) {
        super(context);
    }

    public WaitingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaitingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WaitingProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setSharedPreferences(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public void setCurrentMode(WaitingButton.Mode mode) {
        this.mode = mode;
    }

    public void setRestoredCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // Without preferences, only the superclass state is restored.
        if (sharedPreferences == null) {
            return;
        }
        setProgress(PreferencesUtils.getInt(sharedPreferences, PREFS_PROGRESS));
        if (callback != null) {
            callback.onRestored();
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable savedState = super.onSaveInstanceState();
        if (sharedPreferences == null) {
            return savedState;
        }
        int progress = getProgress();
        // WaitingButton's animators start at 1, so a bar that has not advanced leaves the level
        // stored earlier in place and does not call the callback.
        if (progress == 1) {
            return savedState;
        }
        sharedPreferences.edit().putInt(PREFS_PROGRESS, progress).apply();
        if (callback != null) {
            callback.onSaving();
        }
        return savedState;
    }
}
