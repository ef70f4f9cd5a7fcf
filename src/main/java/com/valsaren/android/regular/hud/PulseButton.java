/*
 * Draws an icon over a shadow layer that can pulse, and can force both measured sides to share one
 * side's measure spec. initAttrs reads the icon and sizing mode from XML, and setIcon and
 * setMainSideMode change them later. onMeasure rewrites the specs before passing them to the
 * parent class. onCreateView loads the pulse animation once; it runs on the shadow image and stops
 * on detach.
 */
package com.valsaren.android.regular.hud;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.rentanex.android.navmiiviews.controllers.utils.AnimationHelper;
import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;

public class PulseButton extends BaseView {
    /**
     * Sizing modes for onMeasure: copy the width spec, copy the height spec, copy the smaller or
     * larger side's spec, or leave both specs as given.
     */
    public static final int WIDTH_MAIN_SIDE = 0;
    public static final int HEIGHT_MAIN_SIDE = 1;
    public static final int MIN_MAIN_SIDE = 2;
    public static final int MAX_MAIN_SIDE = 3;
    public static final int BOTH_MAIN_SIDE = 4;

    private ImageView mContent;
    private ImageView mShadow;

    @DrawableRes
    private int mIconRes = 0;
    private int mMainSideMode = BOTH_MAIN_SIDE;

    private Animation mShadowPulseAnimation;

    public PulseButton(Context context) {
        super(context);
    }

    public PulseButton(Context context, AttributeSet attrs) {
        // Unlike the one-argument constructor, the XML constructors read the attributes, keeping
        // the current field values as defaults.
        super(context, attrs);
        initAttrs(attrs);
    }

    public PulseButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    @TargetApi(21)
    public PulseButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(attrs);
    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.PulseButton);

        mIconRes = attributes.getResourceId(1, mIconRes);
        mMainSideMode = attributes.getInteger(0, mMainSideMode);

        // The TypedArray is recycled once both values are read, as the platform requires.
        attributes.recycle();

        mContent.setImageResource(mIconRes);
    }

    public void setMainSideMode(int mainSideMode) {
        // onMeasure reads the new mode on the next measure pass.
        mMainSideMode = mainSideMode;
        invalidate();
    }

    public void setIcon(@DrawableRes int iconRes) {
        mIconRes = iconRes;
        mContent.setImageResource(mIconRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Values that are not among the constants fall through with both specs unchanged, the same
        // as BOTH_MAIN_SIDE.
        switch (mMainSideMode) {
            case WIDTH_MAIN_SIDE:
                heightMeasureSpec = widthMeasureSpec;
                break;

            case HEIGHT_MAIN_SIDE:
                widthMeasureSpec = heightMeasureSpec;
                break;

            case MIN_MAIN_SIDE: {
                // The sides' sizes are compared, and the spec of the smaller side is copied.
                int min = MeasureSpec.getSize(widthMeasureSpec) <= MeasureSpec.getSize(heightMeasureSpec)
                        ? widthMeasureSpec : heightMeasureSpec;

                // Example: with a width spec size of 300 and a height of 200, the height spec is
                // picked, so both sides measure against 200. On a tie, the width spec wins.
                widthMeasureSpec = min;
                heightMeasureSpec = min;
                break;
            }

            // With the same 300 by 200 specs, the width spec is picked and both sides measure
            // against 300; a tie also keeps the width spec.
            case MAX_MAIN_SIDE: {
                int max = MeasureSpec.getSize(widthMeasureSpec) >= MeasureSpec.getSize(heightMeasureSpec)
                        ? widthMeasureSpec : heightMeasureSpec;

                widthMeasureSpec = max;
                heightMeasureSpec = max;
                break;
            }

            case BOTH_MAIN_SIDE:
                break;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onCreateView(View view) {
        mShadowPulseAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.pulse_anim);
        AnimationHelper.modifyDuration(mShadowPulseAnimation);

        mContent = (ImageView) findViewById(R.id.content_pulse_button);
        mShadow = (ImageView) findViewById(R.id.shadow_pulse_button);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Reuses the single animation loaded in onCreateView, so onCreateView must have run first.
     */
    public void startAnimation() {
        mShadow.startAnimation(mShadowPulseAnimation);
    }

    public void stopAnimation() {
        mShadowPulseAnimation.cancel();
        mShadow.clearAnimation();
        mShadow.setAnimation(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping here keeps the pulse from running on a view that has left the window.
        stopAnimation();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_pulse_button;
    }
}
