package com.solrelio.weblinkserver.widgets;

import android.graphics.Canvas;

/**
 * Interface for components that want to be notified by their container
 * once the container's children have been drawn.
 */
public interface IWLPostChildrenDraw {
    /**
     * Called after the children have been drawn.
     *
     * @param canvas current canvas drawing to the screen
     */
    void onChildrenDrawn(Canvas canvas);
}
