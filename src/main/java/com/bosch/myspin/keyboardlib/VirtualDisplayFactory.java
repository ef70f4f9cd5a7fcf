/*
 * Builds the capture objects that the service client requests through its DisplayFactory
 * interface. It makes a ViewCapturer, which draws the shared ViewStack to a canvas source using
 * the stored handler, and a VirtualDisplayCapturer. The VirtualDisplayCapturer gets image-reader
 * and virtual-display factories whose settings are fixed here.
 */
package com.bosch.myspin.keyboardlib;

import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Surface;

/**
 * Creates virtual display renderer and display holder
 */
public class VirtualDisplayFactory implements MySpinServiceClient.DisplayFactory {
    private final DisplayManager displayManager;
    private final ViewStack viewStack;
    private final Handler handler;

    /**
     * Only displayManager is checked, so a null one fails at construction rather than later when a
     * display is created; viewStack and handler are stored without a check.
     */
    public VirtualDisplayFactory(DisplayManager displayManager, @NonNull ViewStack viewStack, @NonNull Handler handler) {
        if (displayManager == null) {
            throw new IllegalStateException("Dispaly manager shouldn't be null");
        }
        this.viewStack = viewStack;
        this.handler = handler;
        this.displayManager = displayManager;
    }

    @Override
    public final ViewCapturer createRenderer(CanvasSource canvasSource) {
        // Each call returns a new ViewCapturer, and all of them share this factory's viewStack and
        // handler.
        return new ViewCapturer(canvasSource, viewStack, handler);
    }

    @Override
    public final VirtualDisplayCapturer createVirtualDisplayHolder(CanvasSource canvasSource) {
        // Both anonymous factories capture this instance's displayManager, so every holder made
        // here creates its displays through the same DisplayManager.
        return new VirtualDisplayCapturer(canvasSource, new VirtualDisplayCapturer.ImageReaderFactory() {
            @Override
            public ImageReader createImageReader(int width, int height, int pixelFormat, int maxImages) {
                // Pixel format and image count are fixed, the requested ones are ignored
                return ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
            }
        }, new VirtualDisplayCapturer.VirtualDisplayFactory() {
            @Override
            public VirtualDisplay createVirtualDisplay(@NonNull String name, int width, int height, int dpi, @Nullable Surface surface, int flags) {
                // Always created as presentation display, the requested flags are ignored
                return displayManager.createVirtualDisplay(name, width, height, dpi,
                        surface, DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION);
            }
        });
    }
}
