/*
 * Static helpers that resolve a theme attribute to a resource id through the context's theme, then
 * load a drawable or colour from that id, and that pick the day or night app style from
 * DayNightManager's current state.
 */
package com.valsaren.android.regular.common.day_night;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

import com.valsaren.android.R;

public class DayPeriod {
    /**
     * One TypedValue shared by every call; each resolve overwrites its contents.
     */
    private static final TypedValue value = new TypedValue();

    public static Drawable getDrawable(Context context, @AttrRes int id) {
        return ContextCompat.getDrawable(context, getResId(context, id));
    }

    public static int getResId(Context context, @AttrRes int id) {
        context.getTheme().resolveAttribute(id, value, true);
        return value.resourceId;
    }

    public static int getColor(Context context, @AttrRes int id) {
        return ContextCompat.getColor(context, getResId(context, id));
    }

    public static int getCurrentStyle() {
        // Needs an initialized manager whose state is set; otherwise getInstance or isNight
        // throws.
        return DayNightManager.getInstance().isNight() ? R.style.CommonTheme_Night : R.style.CommonTheme_Day;
    }
}
