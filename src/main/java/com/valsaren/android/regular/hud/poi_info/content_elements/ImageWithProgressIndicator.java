/*
 * A BaseView that inflates R.layout.view_image_with_progress_indicator, an image with a progress
 * bar. Callers load into the ImageView returned by getImageView and toggle the bar with
 * setProgressIndicatorVisible.
 */
package com.valsaren.android.regular.hud.poi_info.content_elements;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;

public class ImageWithProgressIndicator extends BaseView {
    private ImageView imageView;
    private ProgressBar progressIndicator;

    public ImageWithProgressIndicator(@NonNull Context context) {
        super(context);
    }

    public ImageWithProgressIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageWithProgressIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ImageWithProgressIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_image_with_progress_indicator;
    }

    /**
     * Binds both child views. The getter and the progress setter return or dereference these
     * fields, so they rely on this having run.
     */
    @Override
    public void onCreateView(View view) {
        imageView = (ImageView) view.findViewById(R.id.image);
        progressIndicator = (ProgressBar) view.findViewById(R.id.progress_indicator);
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Hiding uses GONE, so the bar takes no space in the layout while no load is in progress.
     */
    public void setProgressIndicatorVisible(boolean visible) {
        progressIndicator.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
