/*
 * An abstract InfoPoiView that adds an optional action image, such as a right arrow, to its main
 * container. The image is either found in the inflated layout or created on demand and appended to
 * the right edge of the container. Whether it shows is decided in three steps. The default is true
 * from onPreInitAttrs. Then the styled attributes can override it. Finally, any data of type
 * ActionViewPoiData with a non-null flag overrides it again.
 */
package com.valsaren.android.regular.hud.poi_info.content_elements;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valsaren.android.R;
import com.valsaren.android.base.hud.controllers.HudController;
import com.valsaren.android.regular.common.day_night.DayPeriod;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.ActionViewPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.PoiData;

public abstract class ActionInfoPoiView extends InfoPoiView {
    ViewGroup mainLayout;
    ImageView actionImage;
    /**
     * The default visibility of the action image before attributes are read. The styled attribute
     * overrides it.
     */
    protected boolean mShowAction;

    public ActionInfoPoiView(@NonNull Context context) {
        super(context);
    }

    public ActionInfoPoiView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionInfoPoiView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ActionInfoPoiView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onCreateView(View view) {
        super.onCreateView(view);
        mainLayout = (ViewGroup) view.findViewById(R.id.main_container);
        actionImage = (ImageView) view.findViewById(R.id.action_image);
    }

    @Override
    public void onPreInitAttrs() {
        super.onPreInitAttrs();
        // Sets the default before initAttrs runs, so an absent attribute shows the action image.
        mShowAction = true;
    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ActionInfoPoiView);
        // Styleable index 1 holds the show flag, falling back to the current default. Index 0
        // holds an image resource, with 0 meaning none.
        setShowAction(a.getBoolean(1, mShowAction));
        setActionImage(a.getResourceId(0, 0));
        a.recycle();
    }

    /**
     * Showing the image creates it when the layout did not provide one. Hiding it never creates
     * one, so a hidden action that was never shown leaves actionImage null.
     */
    public void setShowAction(boolean value) {
        if (value) {
            if (actionImage == null) {
                initActionImage();
            }
            actionImage.setVisibility(View.VISIBLE);
        } else if (actionImage != null) {
            actionImage.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the image from the theme's arrowRight attribute, pads it by spacing_large on all
     * sides, and gives it the action_image id. RelativeLayout rules align it to the right and
     * center it vertically. mainLayout must already be bound by onCreateView, because the image is
     * added to it.
     */
    private void initActionImage() {
        actionImage = new ImageView(getContext());
        actionImage.setImageDrawable(DayPeriod.getDrawable(getContext(), R.attr.arrowRight));
        int padding = getResources().getDimensionPixelOffset(R.dimen.spacing_large);
        actionImage.setPadding(padding, padding, padding, padding);
        actionImage.setId(R.id.action_image);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        actionImage.setLayoutParams(lp);
        mainLayout.addView(actionImage);
    }

    /**
     * Ignored when there is no image view yet, or when the id is 0. So an unset attribute keeps
     * the drawable already in place.
     */
    public void setActionImage(@DrawableRes int resId) {
        if (actionImage == null) return;
        if (resId == 0) return;
        actionImage.setImageResource(resId);
    }

    @Override
    protected void onDataChanged(@Nullable PoiData data) {
        super.onDataChanged(data);
        if (data instanceof ActionViewPoiData) {
            ActionViewPoiData actionViewData = (ActionViewPoiData) data;
            // A null flag means the data gives no preference, and the current visibility is kept.
            if (actionViewData.getShowAction() != null) {
                setShowAction(actionViewData.getShowAction());
            }
        }
    }

    /**
     * Picks the day or night arrow drawable by the night mode at the time of the call.
     */
    public static int getDefaultActionImage() {
        return HudController.isNightMode() ? R.drawable.ic_keyboard_arrow_right_night_24dp : R.drawable.ic_keyboard_arrow_right_24dp;
    }
}
