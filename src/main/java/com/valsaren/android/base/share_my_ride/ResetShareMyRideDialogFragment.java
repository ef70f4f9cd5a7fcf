/*
 * Base dialog that asks whether to reset the shared ride; subclasses supply the layout and the ids
 * of its yes, no and remember views. Either button goes through notifyClicked. If the remember box
 * is checked and preferences were provided, notifyClicked stores the answer as 1 or 0 under the
 * reset setting. It then reports the answer to the listener, clears the listener and dismisses the
 * dialog.
 */
package com.valsaren.android.base.share_my_ride;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.rentanex.android.navmiiviews.controllers.settings.MainSharedPreferences;
import com.valsaren.android.base.preferences.manager.SettingsKeys;

public abstract class ResetShareMyRideDialogFragment extends DialogFragment {

    public interface OnResetShareMyRideClickedListener {
        void onResetShareMyRidePositiveClicked();
        void onResetShareMyRideNegativeClicked();
    }

    public static final String TAG = "ResetShareMyRideDialogFragment";
    private CheckBox mCheckBox;
    /**
     * Null unless a subclass assigns it, and while null the remembered answer is not saved.
     */
    protected MainSharedPreferences mMainSharedPreferences;
    private OnResetShareMyRideClickedListener mListener;

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        View yesButton = view.findViewById(getYesButtonId());
        View noButton = view.findViewById(getNoButtonId());

        noButton.setOnClickListener(v -> notifyClicked(false));
        yesButton.setOnClickListener(v -> notifyClicked(true));

        mCheckBox = (CheckBox) view.findViewById(getRememberCheckBoxId());
        return view;
    }

    public void setListener(OnResetShareMyRideClickedListener listener) {
        mListener = listener;
    }

    /**
     * Returns without saving or dismissing when no listener is set. Clearing the listener
     * afterwards makes a second click that lands before the dialog closes do nothing.
     */
    protected void notifyClicked(boolean answer) {
        if (mListener == null) {
            return;
        }
        if (mCheckBox.isChecked() && mMainSharedPreferences != null) {
            mMainSharedPreferences.edit().putInt(SettingsKeys.ResetShareMyRideState.key(), answer ? 1 : 0).apply();
        }
        if (answer) {
            mListener.onResetShareMyRidePositiveClicked();
        } else {
            mListener.onResetShareMyRideNegativeClicked();
        }
        setListener(null);
        dismiss();
    }

    public abstract int getLayoutId();
    public abstract int getRememberCheckBoxId();
    public abstract int getYesButtonId();
    public abstract int getNoButtonId();
}
