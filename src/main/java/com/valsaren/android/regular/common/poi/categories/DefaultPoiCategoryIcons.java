/*
 * Supplies POI category icons from the bitmaps that the navigation SDK settings hold for each
 * category id, wrapping them as drawables. Loading into an ImageView uses the same lookup.
 */
package com.valsaren.android.regular.common.poi.categories;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.valsaren.android.base.common.poi.categories.PoiCategoryIcons;
import com.valsaren.android.base.common.poi.models.PoiItemCategory;

import navmiisdk.ValsarenControl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DefaultPoiCategoryIcons extends PoiCategoryIcons.Instance {

    @Override
    public void loadIconTo(@NotNull ImageView imageView, PoiItemCategory poiItemCategory) {
        // A null category leaves the view untouched.
        if (poiItemCategory == null) {
            return;
        }
        final Drawable drawable = getIconDrawable(imageView.getContext(), poiItemCategory);
        // When the SDK has no icon for the category, the view keeps its previous image rather than
        // being cleared.
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    @Override
    @Nullable
    public Drawable getIconDrawable(@NotNull Context context, @NotNull PoiItemCategory poiItemCategory) {
        final Bitmap poiCategoryIcon = ValsarenControl.getSettings().getPoiCategoryIcon(poiItemCategory.id);
        if (poiCategoryIcon == null) {
            return null;
        }
        // Passing the context's resources lets the drawable scale the bitmap to the display
        // density.
        return new BitmapDrawable(context.getResources(), poiCategoryIcon);
    }
}
