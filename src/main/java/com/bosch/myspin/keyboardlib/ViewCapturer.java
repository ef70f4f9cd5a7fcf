package com.bosch.myspin.keyboardlib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.view.ViewTreeObserver;

import com.bosch.myspin.serversdk.utils.Logger;

/**
 * Captures View to bitmap then draws it on top of surface.
 */
@MainThread
final class ViewCapturer {

    private final static Logger.LogComponent logComponent = Logger.LogComponent.ScreenCapturing;

    /**
     * When set, layers are drawn straight onto the surface canvas instead of the intermediate bitmap.
     */
    static boolean renderDirect;

    private static boolean enabled = true;


    private final Paint paint;
    private final Handler handler;
    private final CanvasSource surface;
    private final ViewStack viewSource;

    private boolean started;
    private Canvas canvas;
    private Bitmap bitmap;

    /**
     * In some cases request can not be handled immediately, set this flag to true to know that we should draw next frame
     */
    private volatile boolean frameRequested;

    ViewCapturer(CanvasSource surface, final ViewStack viewSource, final Handler handler) {
        this.handler = handler;
        this.surface = surface;
        this.viewSource = viewSource;
        paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        // SRC replaces the surface pixels with the bitmap instead of blending, so nothing from the
        // previous frame shows through.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        this.viewSource.addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                // A request is already pending and start2 will serve it, so another post is not
                // needed.
                if (frameRequested && !started) {
                    return;
                }
                requestDraw();
            }
        });
    }

    private void drawFrame() {
        if (!enabled) {
            return;
        }
        // Drops any save levels left on either canvas, so every frame starts from the base matrix
        // and clip.
        surface.getCanvas().restoreToCount(1);
        canvas.restoreToCount(1);

        //draw actual
        boolean drawn = false;
        for (TouchTarget target : viewSource.getTargets()) {
            if (renderDirect) {
                if (target.isFilteredLayer()) {
                    drawLayerFiltered(target);
                } else {
                    drawLayer(target, surface.getCanvas());
                }
            } else {
                // Filtered layers are skipped here. In bitmap mode only the overlay target is
                // drawn filtered, onto the surface after the copy.
                if (!target.isFilteredLayer()) {
                    drawLayer(target, canvas);
                }
            }
            drawn = true;
        }

        if (drawn && !renderDirect) {
            //update bitmap
            surface.getCanvas().drawBitmap(bitmap, 0, 0, paint);
            //draw the overlay target on top
            TouchTarget target = viewSource.getOverlayTarget();
            if (target != null) {
                drawLayerFiltered(target);
            }
        }
        // With no targets nothing is drawn, the surface is not released and frameRequested stays
        // set.
        if (drawn) {
            frameRequested = false;
            surface.release();
        }
    }

    private void drawLayerFiltered(@NonNull TouchTarget target) {
        int state = surface.getCanvas().save();
        DrawFilter previousFilter = surface.getCanvas().getDrawFilter();
        // Clears the anti-alias flag on every paint for this layer only. The previous filter is put
        // back afterwards to keep this filter off later layers.
        surface.getCanvas().setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG));
        drawLayer(target, surface.getCanvas());
        surface.getCanvas().setDrawFilter(previousFilter);
        surface.getCanvas().restoreToCount(state);
    }

    private static void drawLayer(TouchTarget target, Canvas canvas) {
        try {
            target.getView().draw(canvas);
        } catch (Exception e) {
            Logger.logDebug(logComponent, "MySpinServiceClient/Exception while drawing", e);
        }
    }

    /**
     * Set bitmap parameters;
     * <p>
     * mySpinDensityScale is used to scale the buffer size.
     */
    final void setAttributes2(int frameWidth, int frameHeight, float mySpinDensityScale, Bitmap.Config pixelFormat, int densityDpi) {
        Logger.logDebug(logComponent, "ViewCapturer/setAttributes() called with: frameWidth = [" + frameWidth + "], frameHeight = [" + frameHeight + "], mySpinDensityScale = [" + mySpinDensityScale + "], pixelFormat = [" + pixelFormat + "], densityDpi = [" + densityDpi + "]");
        // The buffer is the frame size scaled and truncated: 800x480 at scale 1.5 gives 1200x720.
        bitmap = Bitmap.createBitmap((int) (frameWidth * mySpinDensityScale), (int) (frameHeight * mySpinDensityScale), pixelFormat);
        bitmap.setHasAlpha(false);
        canvas = new Canvas(bitmap);
        canvas.setDensity(densityDpi);
    }


    /**
     * Irregularly updates that something has changed in hierarchy and we should update our surface
     */
    final void requestDraw() {
        if (started) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!started) {
                        return;
                    }
                    drawFrame();
                }
            });
        } else {
            // Remembered so that start2 draws one frame immediately.
            frameRequested = true;
        }
    }


    final void recycle2() {
        Logger.logDebug(logComponent, "ViewCapturer/recycle()");
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

    }

    final void start2() {
        Logger.logDebug(logComponent, "ViewCapturer/start()");
        started = true;
        if (frameRequested) {
            drawFrame();
        }
    }

    final void stop2() {
        Logger.logDebug(logComponent, "ViewCapturer/stop()");
        started = false;
    }
}
