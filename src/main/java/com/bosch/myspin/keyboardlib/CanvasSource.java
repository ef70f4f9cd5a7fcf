package com.bosch.myspin.keyboardlib;

import android.graphics.Canvas;
import android.support.annotation.AnyThread;

/**
 * Interface that provides canvas for rendering and processing bitmaps.
 * <p>
 * To be used to provide access to the root view canvas or virtual display surface
 */
interface CanvasSource {

    /**
     * @return Canvas to render to
     */
    @AnyThread
    Canvas getCanvas();

    /**
     *  Call after canvas is no longer needed.
     */
    @AnyThread
    void release();
}
