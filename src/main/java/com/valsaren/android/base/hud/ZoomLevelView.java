/*
 * Shows the map zoom level with one decimal place, followed by a detail level that it reads from a
 * holder. The text is rebuilt whenever the zoom level or the holder is set, and it stays unchanged
 * until a holder is present.
 */
package com.valsaren.android.base.hud;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class ZoomLevelView extends TextView {
    float zoomLevel;

    DetailLevelHolder detailLevelHolder;

    /**
     * Source of the detail level; it is queried each time the text is rebuilt, not cached.
     */
    public interface DetailLevelHolder {
        int getDetailLevel();
    }

    public ZoomLevelView(Context context) {
        super(context);
    }

    public ZoomLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ZoomLevelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void updateZoomLevel() {
        if (detailLevelHolder == null) return;
        int detailLevel = detailLevelHolder.getDetailLevel();
        // Uses the device locale, so zoom 12.34 shows as 12.3 or 12,3, and the int detail level
        // prints through %s.
        String text = String.format(Locale.getDefault(), "Zoom level: %.1f (%s)", zoomLevel, detailLevel);
        setText(text);
    }

    public void setZoomLevel(float zoomLevel) {
        this.zoomLevel = zoomLevel;
        updateZoomLevel();
    }

    public void setDetailLevelHolder(DetailLevelHolder detailLevelHolder) {
        this.detailLevelHolder = detailLevelHolder;
        updateZoomLevel();
    }
}
