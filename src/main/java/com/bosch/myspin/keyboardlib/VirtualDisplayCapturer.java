/*
 * Mirrors a virtual display onto a CanvasSource. createDisplay starts a high-priority looper
 * thread, makes a two-buffer RGBA ImageReader whose listener runs on that thread, and creates a
 * presentation virtual display that renders into the reader's surface. Each image that arrives
 * while started is copied into a reused bitmap, drawn onto the target canvas, and then the target
 * is released. start and stop only decide whether frames are drawn. releaseDisplay frees the
 * display, reader, thread and bitmap, and createDisplay rebuilds them only when the size or
 * density has changed.
 */
package com.bosch.myspin.keyboardlib;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Surface;

import com.bosch.myspin.serversdk.utils.Logger;
import com.bosch.myspin.serversdk.utils.LooperThread;

import java.nio.Buffer;

/**
 * Used to capture ViewStack onto mSpin Display
 */
@MainThread
final class VirtualDisplayCapturer {

    private final static Logger.LogComponent logComponent = Logger.LogComponent.VirtualDisplay;

    /**
     * Allocated on the first drawn image, sized to include row padding, and reused for later
     * images; releaseDisplay sets it to null so a rebuilt display gets a bitmap that fits its own
     * stride.
     */
    Bitmap frame;
    private final Paint paint;
    private final CanvasSource target;
    /**
     * Both factories are called only from createDisplay, so the caller decides how the reader and
     * the display are built.
     */
    private final ImageReaderFactory readerFactory;
    private final VirtualDisplayFactory displayFactory;

    private ImageReader imageReader;
    private VirtualDisplay virtualDisplay;
    private LooperThread readerThread;

    interface ImageReaderFactory {
        ImageReader createImageReader(int width, int height, int format, int maxImages);
    }

    interface VirtualDisplayFactory {
        VirtualDisplay createVirtualDisplay(@NonNull String name, int width, int height, int densityDpi, @Nullable Surface surface, int flags);
    }


    /**
     * Set by start and stop, cleared by releaseDisplay, and read on the reader thread; images that
     * arrive while it is false are closed without being drawn.
     */
    private boolean started;


    VirtualDisplayCapturer(@NonNull final CanvasSource target,
                           @NonNull final ImageReaderFactory readerFactory,
                           @NonNull final VirtualDisplayFactory displayFactory) {

        this.target = target;
        this.readerFactory = readerFactory;
        this.displayFactory = displayFactory;

        paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
    }

    final void start() {
        Logger.logDebug(logComponent, "VirtualDisplayCapturer/start");
        started = true;
    }

    final void stop() {
        Logger.logDebug(logComponent, "VirtualDisplayCapturer/stop");
        started = false;
    }

    final void releaseDisplay() {
        Logger.logDebug(logComponent, "VirtualDisplayCapturer/releaseMySpinDisplay");
        this.started = false;
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }

        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }

        if (readerThread != null) {
            readerThread.shutdown();
            readerThread = null;
        }

        if (frame != null) {
            frame.recycle();
            frame = null;
        }
    }


    final void createDisplay(final String displayName,
                             final int displayWidth,
                             final int displayHeight,
                             final int physicalScreenWidth,
                             final int physicalScreenHeight) {
        Logger.logDebug(logComponent, "VirtualDisplayCapturer/createMySpinDisplay() called with: displayWidth = [" + displayWidth + "], displayHeight = [" + displayHeight + "], physicalScreenWidth = [" + physicalScreenWidth + "], physicalScreenHeight = [" + physicalScreenHeight + "]");
        // Density is worked out before the existing display is checked, because it is one of the
        // three values compared there.
        int densityDpi = calculateDensity(displayWidth, displayHeight, physicalScreenWidth, physicalScreenHeight);
        boolean restartNeeded = false;

        // An existing display with the same width, height and density is kept as is. Any
        // difference releases everything, which also clears started, so restartNeeded turns
        // drawing back on at the end.
        if (virtualDisplay != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            virtualDisplay.getDisplay().getMetrics(metrics);
            if (metrics.heightPixels != displayHeight || metrics.widthPixels != displayWidth || metrics.densityDpi != densityDpi) {
                Logger.logDebug(logComponent, "VirtualDisplayCapturer/vd will be recreated");
                releaseDisplay();
                restartNeeded = true;
            } else {
                Logger.logWarning(logComponent, "VirtualDisplayCapturer/createMySpinDisplay display already exists ");
                return;
            }
        }


        readerThread = new LooperThread("VirtualDisplayReader");
        readerThread.setPriority(Thread.MAX_PRIORITY);
        readerThread.start();


        // With at most two images and acquireLatestImage, older pending frames are skipped rather
        // than queued.
        imageReader = readerFactory.createImageReader(displayWidth, displayHeight, PixelFormat.RGBA_8888, 2);

        final Rect frameRect = new Rect(0, 0, displayWidth, displayHeight);
        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                Image image = reader.acquireLatestImage();
                if (image == null) {
                    return;
                }
                // The image is still closed when not started, so its buffer goes back to the
                // reader and later frames can be produced.
                if (!started) {
                    image.close();
                    return;
                }
                Image.Plane[] planes = image.getPlanes();
                Buffer buffer = planes[0].getBuffer().rewind();
                int pixelStride = planes[0].getPixelStride();
                int rowStride = planes[0].getRowStride();

                // For example, a width of 800, a pixelStride of 4 and a rowStride of 3328 give 128
                // bytes of padding, or 32 pixels. The bitmap is then 832 wide, so
                // copyPixelsFromBuffer gets a buffer of the matching size.
                int rowPadding = rowStride - pixelStride * image.getWidth();
                if (frame == null) {
                    frame = Bitmap.createBitmap(image.getWidth() + rowPadding / pixelStride, image.getHeight(), Bitmap.Config.ARGB_8888);
                }
                frame.copyPixelsFromBuffer(buffer);
                image.close();
                // Using frameRect as the source rect crops the padding columns, so only the
                // displayWidth by displayHeight area reaches the target.
                target.getCanvas().drawBitmap(frame, frameRect, frameRect, paint);
                target.release();
            }
        }, readerThread.getHandler());

        virtualDisplay = displayFactory.createVirtualDisplay(displayName,
                displayWidth,
                displayHeight,
                densityDpi,
                imageReader.getSurface(),
                DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION);
        if (restartNeeded) {
            start();
        }
    }

    private int calculateDensity(int displayWidth, int displayHeight, int physicalScreenWidth, int physicalScreenHeight) {
        // A zero in either physical dimension would make the diagonal useless, so a fixed fallback
        // density is returned instead.
        if (physicalScreenHeight == 0 || physicalScreenWidth == 0) {
            Logger.logError(logComponent, "VirtualDisplayCapturer/calculateDensity invalid physical screen size");
            return 234;//default value
        }
        // physical size is given in millimetres, converted to inches
        double inches = Math.sqrt(Math.pow(physicalScreenWidth, 2) + Math.pow(physicalScreenHeight, 2)) * 0.03937007859349251;
        double size = Math.sqrt(displayWidth * displayWidth + displayHeight * displayHeight);
        // For example, an 800x480 display on a 154x92 mm screen gives a 179.4 mm (7.06 inch)
        // diagonal and a 933 pixel diagonal. That is 132.1 pixels per inch, times 1.75 gives
        // 231.2, and the cast truncates it to 231.
        double density = size / inches * 1.75;
        Logger.logDebug(logComponent, "VirtualDisplayCapturer/calculateDensity with[" + displayWidth + "], displayHeight = [" + displayHeight + "], physicalScreenWidth = [" + physicalScreenWidth + "], physicalScreenHeight = [" + physicalScreenHeight + "], density = " + density);
        return (int) density;
    }
}
