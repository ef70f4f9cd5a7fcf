/*
 * Holds observable state for a slide-up panel: its height, anchor height, anchor flag, anchored
 * percent and current adapter tag. Each setter notifies data binding with a numeric property id so
 * that bound views refresh.
 */
package com.valsaren.android.regular.hud;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.valsaren.android.R;
import com.valsaren.android.regular.hud.bottom_bar.NullSlideUpAdapter;

public class SlideUpData extends BaseObservable {
    private int maxHeight = 0;
    private int minHeight = 0;

    private float anchoredPercent;
    private boolean anchor;

    private int panelHeight;
    private int panelAnchorHeight;

    private String currentAdapterTag;

    public SlideUpData(Context context) {
        // Both bounds are still zero here, so the first anchor height is not clamped.
        setPanelAnchorHeight(context.getResources().getDimensionPixelSize(R.dimen.bottom_bar_height));
        setCurrentAdapterTag(NullSlideUpAdapter.TAG);
    }

    @Bindable
    public int getPanelHeight() {
        return panelHeight;
    }

    @Bindable
    public int getPanelAnchorHeight() {
        return panelAnchorHeight;
    }

    /**
     * The bounds are not reapplied to the stored anchor height; they take effect on the next
     * setPanelAnchorHeight call.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public void setPanelAnchorHeight(int panelAnchorHeight) {
        this.panelAnchorHeight = panelAnchorHeight;

        // Zero means no bound. Example with a max of 400: a request of 500 becomes 400. The min
        // check runs second and compares against the requested value, so with a max of 100 and a
        // min of 200, a request of 150 ends at 200.
        if (maxHeight != 0 && maxHeight <= panelAnchorHeight) {
            this.panelAnchorHeight = maxHeight;
        }

        if (minHeight != 0 && minHeight >= panelAnchorHeight) {
            this.panelAnchorHeight = minHeight;
        }

        notifyPropertyChanged(83);
    }

    public void setPanelHeight(int panelHeight) {
        this.panelHeight = panelHeight;
        notifyPropertyChanged(75);
    }

    @Bindable
    public boolean getAnchor() {
        return anchor;
    }

    public void setAnchor(boolean anchor) {
        this.anchor = anchor;
        notifyPropertyChanged(64);
    }

    @Bindable
    public float getAnchoredPercent() {
        return anchoredPercent;
    }

    public void setAnchoredPercent(float anchoredPercent) {
        this.anchoredPercent = anchoredPercent;
        notifyPropertyChanged(39);
    }

    public void setCurrentAdapterTag(String currentAdapterTag) {
        this.currentAdapterTag = currentAdapterTag;

        notifyPropertyChanged(90);
    }

    @Bindable
    public String getCurrentAdapterTag() {
        return currentAdapterTag;
    }

    public static float convertAnchoredPercentToAlpha(float anchoredPercent) {
        // Example: an anchored percent of 0.25 gives an alpha of 0.75.
        return 1 - anchoredPercent;
    }
}
