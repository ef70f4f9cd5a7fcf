package com.valsaren.android.regular.fullscreen.dialogs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A blurred copy of a picture, stretched over the drawable's bounds. The blur is made when the
 * drawable is, so it is made off the main thread: each pixel becomes the mean of the pixels within
 * radiusX across and radiusY down.
 */
public class BlurDrawable extends Drawable {

    private final Bitmap mBlurred;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public BlurDrawable(Bitmap bitmap, int radiusX, int radiusY) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        pixels = blur(blur(pixels, width, height, radiusX, 1, width), height, width, radiusY, width, 1);
        mBlurred = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Blurs along one direction: each of the lines (lineStep apart) is averaged over its own
     * pixels (step apart) within the radius.
     */
    private static int[] blur(int[] pixels, int length, int lines, int radius, int step, int lineStep) {
        int[] result = new int[pixels.length];
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int j = Math.max(0, i - radius); j <= Math.min(length - 1, i + radius); j++) {
                    int pixel = pixels[line * lineStep + j * step];
                    a += pixel >>> 24;
                    r += (pixel >> 16) & 0xff;
                    g += (pixel >> 8) & 0xff;
                    b += pixel & 0xff;
                    count++;
                }
                result[line * lineStep + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | b / count;
            }
        }
        return result;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(mBlurred, null, getBounds(), mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
