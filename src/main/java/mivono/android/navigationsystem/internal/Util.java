package mivono.android.navigationsystem.internal;

import android.graphics.Bitmap;

/**
 * Small helpers shared by the map code.
 */
public final class Util {
    private Util() {
    }

    public static int getBitmapByteCount(Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * The angle in degrees, in (-180, 180], from the line (x3, y3)-(x4, y4) to the line
     * (x1, y1)-(x2, y2).
     */
    public static float getAngleBetweenLines(float x1, float y1, float x2, float y2,
                                             float x3, float y3, float x4, float y4) {
        double angle = Math.toDegrees(Math.atan2(y2 - y1, x2 - x1) - Math.atan2(y4 - y3, x4 - x3));
        if (angle > 180)
            angle -= 360;
        else if (angle <= -180)
            angle += 360;
        return (float) angle;
    }
}
