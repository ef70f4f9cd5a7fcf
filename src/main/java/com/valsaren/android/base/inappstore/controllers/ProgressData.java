/*
 * Observable model of one progress display: a title, status text, a percentage, and three flags
 * for pausing and cancelling that layouts bind to. Every setter notifies only when the value
 * actually changes, so setting the same value again fires no callback.
 */
package com.valsaren.android.base.inappstore.controllers;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.BindingAdapter;
import android.widget.TextView;

import com.valsaren.android.R;

import java.util.Locale;

// Numbers passed to notifyPropertyChanged are the data binding ids of the bindable properties
public class ProgressData extends BaseObservable {

    /**
     * Defaults are empty texts, 0 percent, not paused, and both pausing and cancelling allowed.
     */
    private String title = "";
    private String statusMsg = "";
    private float progressValue = 0.0f;

    private boolean isPaused = false;
    private boolean isPausable = true;
    private boolean isCancellable = true;

    /**
     * Binding adapter, separate from the instance setter of the same name. It rounds the value to
     * the nearest whole number and fills it into the percentage string resource; for example, 42.6
     * is shown as 43 in that format.
     */
    @BindingAdapter("bind:percentage")
    public static void setPercentage(TextView textView, float percentage) {
        final String formatStr = textView.getContext().getString(R.string.ProgressDialog_Percentage);
        textView.setText(String.format(formatStr, String.format(Locale.getDefault(), "%d", Math.round(percentage))));
    }

    @Bindable
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // Calls equals on the argument, so a null title is not accepted.
        if (!title.equals(this.title)) {
            this.title = title;
            notifyPropertyChanged(96);
        }
    }

    @Bindable
    public String getStatus() {
        return statusMsg;
    }

    public void setStatus(String statusMsg) {
        if (!statusMsg.equals(this.statusMsg)) {
            this.statusMsg = statusMsg;
            notifyPropertyChanged(37);
        }
    }

    @Bindable
    public float getPercentage() {
        return progressValue;
    }

    public void setPercentage(float progressValue) {
        // Uses plain float comparison; NaN never equals itself, so setting NaN notifies every
        // time.
        if (progressValue != this.progressValue) {
            this.progressValue = progressValue;
            notifyPropertyChanged(78);
        }
    }

    @Bindable
    public boolean getIsPaused() {
        return isPaused;
    }

    public void setIsPaused(boolean isPaused) {
        if (isPaused != this.isPaused) {
            this.isPaused = isPaused;
            notifyPropertyChanged(18);
        }
    }

    @Bindable
    public boolean getIsPausable() {
        return isPausable;
    }

    public void setIsPausable(boolean isPausable) {
        if (isPausable != this.isPausable) {
            this.isPausable = isPausable;
            notifyPropertyChanged(100);
        }
    }

    @Bindable
    public boolean getIsCancellable() {
        return isCancellable;
    }

    public void setIsCancellable(boolean isCancellable) {
        if (isCancellable != this.isCancellable) {
            this.isCancellable = isCancellable;
            notifyPropertyChanged(123);
        }
    }

}
