/*
 * Static helpers for dp-to-pixel conversion, array rotation, clamping with unordered bounds, and
 * modular distance on a ring.
 */
package com.valsaren.components.slideup;

import android.content.Context;
import android.support.annotation.NonNull;

final class Utils {
    /** Converts from Device Independent Pixels to absolute pixels. */
    public static int dpToPx(@NonNull Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 16 dp at density 2.0 gives 32 px.
        return Math.round(dp * scale);
    }

    /** Shift array. */
    public static void shiftArray(int[] array, int shift) {
        final int n = array.length;
        // Normalises shift into [0, n); the array is rotated right, so [1,2,3,4,5] with shift 2
        // becomes [4,5,1,2,3], and shift -1 rotates left by one.
        shift = Utils.mod(shift, n);

        int[] p1 = new int[n - shift];
        int[] p2 = new int[shift];

        System.arraycopy(array, 0, p1, 0, p1.length);
        System.arraycopy(array, p1.length, p2, 0, p2.length);
        System.arraycopy(p2, 0, array, 0, p2.length);
        System.arraycopy(p1, 0, array, p2.length, p1.length);
    }

    /** Integer clamping function */
    public static int clamp(int value, int lower, int upper) {
        // Bounds may come in either order: clamp(15, 10, 0) clamps into [0, 10] and returns 10.
        final int min = Math.min(lower, upper);
        upper = Math.max(lower, upper);
        lower = min;

        value = Math.min(value, upper);
        return Math.max(value, lower);
    }

    /** Float clamping function */
    public static float clamp(float value, float lower, float upper) {
        // Same bound swapping as the int version, so lower may exceed upper.
        final float min = Math.min(lower, upper);
        upper = Math.max(lower, upper);
        lower = min;

        value = Math.min(value, upper);
        return Math.max(value, lower);
    }

    public static int mod(int a, int b) {
        // Gives a result in [0, b) for positive b even when a is negative: mod(-3, 5) is (-3 + 5)
        // % 5 = 2.
        return ((a % b) + b) % b;
    }

    /**
     * Signed shortest step from a to b on a ring of size n: mod_distance(1, 4, 5) has ab = 2 and
     * ba = 3, so it returns -2 (1, 0, 4). On a tie the positive ba is returned.
     */
    public static int mod_distance(int a, int b, int n) {
        int ab = mod(a - b, n);
        int ba = mod(b - a, n);

        return (ba > ab) ? -ab : ba;
    }
}
