package com.bosch.myspin.keyboardlib;

import android.graphics.Bitmap;
import android.support.annotation.MainThread;
import android.util.DisplayMetrics;

/**
 * The app's side of the mySPIN service connection: draws the app onto the surface of the mySPIN
 * screen, from the views of the {@link ViewStack} or, while a Presentation shows, from the mySPIN
 * virtual display.
 */
@MainThread
public final class MySpinServiceClient {

    /**
     * What the mySPIN screen shows.
     */
    enum ContentType {
        Views,
        Presentation
    }

    /**
     * Makes the two ways of drawing onto the mySPIN screen's surface.
     */
    public interface DisplayFactory {
        ViewCapturer createRenderer(CanvasSource canvasSource);

        VirtualDisplayCapturer createVirtualDisplayHolder(CanvasSource canvasSource);
    }

    /**
     * Id of the mySPIN display, made on its first request.
     */
    static String displayId;

    private final ViewCapturer renderer;
    private final VirtualDisplayCapturer displayHolder;
    private final int width;
    private final int height;
    private final int physicalWidth;
    private final int physicalHeight;

    /**
     * @param width          width of the mySPIN screen in pixels
     * @param height         its height in pixels
     * @param physicalWidth  its width in millimetres
     * @param physicalHeight its height in millimetres
     */
    MySpinServiceClient(DisplayFactory factory, CanvasSource surface, int width, int height,
                        int physicalWidth, int physicalHeight) {
        this.width = width;
        this.height = height;
        this.physicalWidth = physicalWidth;
        this.physicalHeight = physicalHeight;
        renderer = factory.createRenderer(surface);
        renderer.setAttributes2(width, height, 1f, Bitmap.Config.ARGB_8888, DisplayMetrics.DENSITY_DEFAULT);
        displayHolder = factory.createVirtualDisplayHolder(surface);
        setContentType(ContentType.Views);
    }

    /**
     * The app asked for a mySPIN display: a virtual display of the mySPIN screen's size is made.
     */
    void onMySpinDisplayRequested() {
        displayHolder.createDisplay(displayId, width, height, physicalWidth, physicalHeight);
    }

    void setContentType(ContentType contentType) {
        if (contentType == ContentType.Presentation) {
            renderer.stop2();
            displayHolder.start();
        } else {
            displayHolder.stop();
            renderer.start2();
        }
    }
}
