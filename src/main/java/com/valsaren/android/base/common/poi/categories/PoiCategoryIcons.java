/*
 * Static facade for category icons. loadIconTo and getIconDrawable forward to a pluggable Instance
 * installed through setInstance, while the deprecated getIconRes always asks a fixed
 * InCarPoiCategoryIcons. setInstance must be called before either forwarding method, since the
 * Instance field starts null and a call before then throws NullPointerException.
 */
package com.valsaren.android.base.common.poi.categories;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.valsaren.android.base.common.poi.models.PoiItemCategory;
import com.valsaren.android.in_car.common.poi.categories.InCarPoiCategoryIcons;

public final class PoiCategoryIcons {

    private static Instance Instance;
    @Deprecated
    private static InCarPoiCategoryIcons InCarInstance = new InCarPoiCategoryIcons();

    public static void setInstance(Instance instance) {
        Instance = instance;
    }

    public static void loadIconTo(ImageView target, PoiItemCategory category) {
        Instance.loadIconTo(target, category);
    }

    @Deprecated
    @DrawableRes
    public static int getIconRes(PoiItemCategory category) {
        return InCarInstance.getIconRes(category);
    }

    public static Drawable getIconDrawable(Context context, PoiItemCategory category) {
        return Instance.getIconDrawable(context, category);
    }


    /**
     * Strategy that an app layer supplies, giving both ways of drawing a category icon: loading it
     * into a view or returning a Drawable.
     */
    public abstract static class Instance {

        public abstract void loadIconTo(ImageView view, PoiItemCategory poiItemCategory);

        public abstract Drawable getIconDrawable(Context context, PoiItemCategory category);
    }
}
