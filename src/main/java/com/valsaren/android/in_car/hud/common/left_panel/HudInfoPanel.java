/*
 * Hosts one displayed child view at a time inside this FrameLayout. Each child is wrapped in a
 * ViewContainer that slides it in or out by animating its left margin from minus its width to zero
 * and back. setView installs the new container, starts the old one's hide animation, whose end or
 * cancel removes that view, and adds the new view off-screen before sliding it in. After each
 * change and each layout size change, the listener receives a width together with the result
 * width, which is the displayed view's width or 0 when there is none. An adapter tag is remembered
 * until an adapter manager is attached, then applied.
 */
package com.valsaren.android.in_car.hud.common.left_panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rentanex.android.navmiiviews.controllers.utils.AnimationHelper;
import com.valsaren.android.base.common.animation.SwitchAnimation;
import com.valsaren.android.base.common.animation.SwitchPropertyAnimation;

public class HudInfoPanel extends FrameLayout
{
    private HudInfoAdapterManager mAdapterManager;
    private String mPoolAdapterTag;
    private SwitchAnimation mSwitchAnimation;
    private ViewContainer mDisplayedViewContainer;

    /**
     * Last width handed to the listener; every notification overwrites it.
     */
    private int mHudInfoPanelWidth = 0;
    private OnHudInfoPanelSizeChangingListener mListener;
    /**
     * Set by each setView call and passed along with every later notification, including those
     * from onSizeChanged.
     */
    private boolean mResultSizeNotChanged = false;

    public HudInfoPanel(Context context)
    {
        super(context);
        init();
    }

    public HudInfoPanel(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public HudInfoPanel(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HudInfoPanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void setOnHudInfoPanelSizeChangedListener(OnHudInfoPanelSizeChangingListener listener)
    {
        // Registering the same listener again does nothing. A new listener at once receives the
        // result width as both values.
        if (mListener == listener) return;
        mListener = listener;
        notifyOnHudInfoPanelSizeChanged(getResultWidth(), getResultWidth());
    }

    private void notifyOnHudInfoPanelSizeChanged(int w, int o)
    {
        mHudInfoPanelWidth = w;
        if (mListener != null) mListener.onHudInfoPanelSizeChanging(mHudInfoPanelWidth, o, mResultSizeNotChanged);
    }

    private void setSwitchAnimation(SwitchAnimation switchAnimation)
    {
        switchAnimation.setTargetView(this);
        mSwitchAnimation = switchAnimation;
    }

    private void init()
    {
        // Both panel animators run the same property between -1 and 0, and each duration is
        // adjusted through AnimationHelper.modifyDuration.
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(this, "marginLeftPercentage", -1, 0);
        AnimationHelper.modifyDuration(showAnimator);
        AnimatorSet showAnimatorSet = new AnimatorSet();
        showAnimatorSet.play(showAnimator);
        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(this, "marginLeftPercentage", 0, -1);
        AnimationHelper.modifyDuration(hideAnimator);
        AnimatorSet hideAnimatorSet = new AnimatorSet();
        hideAnimatorSet.play(hideAnimator);
        setSwitchAnimation(new SwitchPropertyAnimation(showAnimatorSet, hideAnimatorSet));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // On a layout change the listener gets the panel's new width and the displayed view's
        // width.
        notifyOnHudInfoPanelSizeChanged(w, getResultWidth());
    }

    void setView(View view, int width)
    {
        // Evaluated before the container is replaced, so it compares the old result width with the
        // new one. Example: old 300 and new 300 gives true.
        mResultSizeNotChanged = getResultWidth() == width;

        // A null view hides and drops the current container, so getResultWidth returns 0. This
        // path sends no notification.
        if (view == null)
        {
            if (mDisplayedViewContainer != null) mDisplayedViewContainer.remove();
            mDisplayedViewContainer = null;
            return;
        }
        ViewContainer oldContainer = mDisplayedViewContainer;
        // The new container is installed before the old one is removed, so getResultWidth already
        // reports the new width while the old view animates out.
        mDisplayedViewContainer = new ViewContainer(view, width);
        if (oldContainer != null) oldContainer.remove();

        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        // A margin of -width puts the view wholly past the left edge, matching the -1 percentage
        // where show starts.
        layoutParams.setMargins(-width, 0, 0, 0);
        addView(view, layoutParams);


        mDisplayedViewContainer.show();
        // Reports the panel's current width together with the new view's width.
        notifyOnHudInfoPanelSizeChanged(getWidth(), getResultWidth());
    }

    public int getResultWidth()
    {
        return mDisplayedViewContainer == null ? 0 : mDisplayedViewContainer.width;
    }

    public void setAdapterFromPoolByTag(String tag)
    {
        // Stored so that setAdapterManager can apply the tag when no manager is set yet.
        mPoolAdapterTag = tag;

        if (mAdapterManager != null)
            mAdapterManager.setAdapterFromPool(tag);
    }

    void setAdapterManager(HudInfoAdapterManager adapterManager)
    {
        mAdapterManager = adapterManager;
        // Passes the last stored tag, which is still null if setAdapterFromPoolByTag was never
        // called.
        mAdapterManager.setAdapterFromPool(mPoolAdapterTag);
    }

    public interface OnHudInfoPanelSizeChangingListener
    {
        void onHudInfoPanelSizeChanging(int w, int o, boolean resultSizeNotChanged);
    }

    /**
     * Pairs a child view with its width, so a margin fraction can be turned into pixels.
     */
    private class ViewContainer
    {
        View view;
        int width;

        public ViewContainer(View view, int width)
        {
            this.view = view;
            this.width = width;
        }

        void remove()
        {
            // The ObjectAnimator targets this container and drives setMarginLeftPercentage by
            // reflection, from 0 to -1.
            ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(this, "marginLeftPercentage", 0, -1);
            AnimationHelper.modifyDuration(hideAnimator);
            hideAnimator.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    super.onAnimationEnd(animation);
                    // The view is removed both on end and on cancel, so it leaves the panel
                    // however the animation stops.
                    removeView(view);
                }

                @Override
                public void onAnimationCancel(Animator animation)
                {
                    super.onAnimationCancel(animation);
                    removeView(view);
                }
            });
            hideAnimator.start();
        }

        void show()
        {
            ObjectAnimator showAnimator = ObjectAnimator.ofFloat(this, "marginLeftPercentage", -1, 0);
            AnimationHelper.modifyDuration(showAnimator);
            showAnimator.start();
        }

        public void setMarginLeftPercentage(float percentage)
        {
            Log.d("HudInfoPanel", "leftMarginPercentage: " + percentage);
            // Example: width 300 and percentage -0.5 give a margin of -150. The int cast truncates
            // toward zero.
            setMarginLeft((int) (width * percentage));
        }

        public void setMarginLeft(int marginLeft)
        {
            Log.d("HudInfoPanel", "marginLeft: " + marginLeft);
            // FrameLayout child params are margin params, so the cast holds for views added in
            // setView. Setting the params again triggers a new layout pass.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.setMargins(marginLeft, 0, 0, 0);
            view.setLayoutParams(layoutParams);
        }
    }
}
