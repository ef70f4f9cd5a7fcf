/*
 * Base class for a map overlay view that places itself by translation rather than by layout. It
 * keeps the screen point set by the viewer and its own laid-out size. When either changes, it
 * passes both through onProcessingPosition and applies the result as translationX and
 * translationY. Subclasses may name fade-in and fade-out animator resources. The fade-in runs when
 * the view is attached, and the fade-out delays removal from the parent until the animation ends
 * or is cancelled.
 */
package com.valsaren.android.base.map;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.AnimatorRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.rentanex.android.navmiiviews.controllers.utils.AnimationHelper;
import com.rentanex.android.navmiiviews.views.base.BaseView;

public abstract class MapElementView extends BaseView {

    public static final int POSITION_DIFFERENCE = 2;

    /**
     * Last screen point set by the viewer. notifyPositionChanged combines it with mWidth and
     * mHeight, which come from onSizeChanged.
     */
    private Point mPosition;

    private Animator mFadeInAnimator;
    private Animator mFadeOutAnimator;

    private int mWidth;
    private int mHeight;

    public MapElementView(Context context) {
        super(context);

        mPosition = new Point(0, 0);
        mWidth = 0;
        mHeight = 0;
    }

    public MapElementView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPosition = new Point(0, 0);
        mWidth = 0;
        mHeight = 0;
    }

    public MapElementView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPosition = new Point(0, 0);
        mWidth = 0;
        mHeight = 0;
    }

    public MapElementView(Context context, AttributeSet attrs, int defStyleAttr,
                          int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        mPosition = new Point(0, 0);
        mWidth = 0;
        mHeight = 0;
    }

    /**
     * An equal point, compared by value, is ignored so the translation is not recomputed.
     * Otherwise the new point is stored and applied at once.
     */
    final void setPosition(Point position) {
        if (mPosition.equals(position)) {
            return;
        }
        mPosition = position;
        notifyPositionChanged();
    }

    /**
     * Receives the inflated content view. If this view has no layout params it gets WRAP_CONTENT
     * margin params, and the content is added with that same params object. An animator is loaded
     * only for a resource id above 0, so the default of -1 leaves it null.
     */
    @Override
    protected void initView(View inflatedView) {
        if (inflatedView == null) {
            throw new InitBaseViewException("View is null");
        }

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (params == null) {
            params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            setLayoutParams(params);
        }

        if (getFadeInAnimator() > 0) {
            mFadeInAnimator = AnimatorInflater.loadAnimator(getContext(), getFadeInAnimator());
            AnimationHelper.modifyDuration(mFadeInAnimator);
            mFadeInAnimator.setTarget(this);
        }
        if (getFadeOutAnimator() > 0) {
            mFadeOutAnimator = AnimatorInflater.loadAnimator(getContext(), getFadeOutAnimator());
            AnimationHelper.modifyDuration(mFadeOutAnimator);
            mFadeOutAnimator.setTarget(this);
        }

        addView(inflatedView, params);
    }

    /**
     * A size change also recomputes the translation, because onProcessingPosition receives the
     * size as well as the point.
     */
    final void setSizeValues(int width, int height) {
        if (mWidth == width && mHeight == height) {
            return;
        }
        mWidth = width;
        mHeight = height;
        notifyPositionChanged();
    }

    /**
     * With a fade-out animator, removal waits for the animation to end or be cancelled, and the
     * listener clears all listeners so the next run starts without it. Only that path accepts a
     * null viewGroup; the direct path calls removeView on it.
     */
    public void removeSelfFrom(final ViewGroup viewGroup) {
        if (mFadeOutAnimator != null) {
            mFadeOutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    mFadeOutAnimator.removeAllListeners();
                    if (viewGroup != null) {
                        viewGroup.removeView(MapElementView.this);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mFadeOutAnimator.removeAllListeners();
                    if (viewGroup != null) {
                        viewGroup.removeView(MapElementView.this);
                    }
                }
            });
            mFadeOutAnimator.start();
        } else {
            viewGroup.removeView(this);
        }
    }

    /**
     * Adding this view to a MapElementsViewer triggers the viewer's onViewAdded, which calls
     * notifyViewAdded and so starts the fade-in.
     */
    public void addSelfTo(ViewGroup viewGroup) {
        viewGroup.addView(this);
    }

    /**
     * Does nothing when no fade-in resource was given.
     */
    public void notifyViewAdded() {
        if (mFadeInAnimator != null) {
            mFadeInAnimator.start();
        }
    }

    final void notifyPositionChanged() {
        Point position = onProcessingPosition(mPosition.x, mPosition.y, mWidth, mHeight);
        setTranslationX(position.x);
        setTranslationY(position.y);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        setSizeValues(w, h);
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == getVisibility()) {
            return;
        }
        super.setVisibility(visibility);
    }

    /**
     * Maps the stored point and size to the translation to apply, and by default returns the point
     * unchanged. For example, a subclass returning (x - width / 2, y - height) puts the view's
     * bottom centre on the point: point (100, 200) with size 40x30 gives translation (80, 170).
     */
    protected Point onProcessingPosition(int x, int y, int width, int height) {
        return new Point(x, y);
    }

    public Point getmPosition() {
        return mPosition;
    }

    @AnimatorRes
    protected int getFadeInAnimator() {
        return -1;
    }

    @AnimatorRes
    protected int getFadeOutAnimator() {
        return -1;
    }

}
