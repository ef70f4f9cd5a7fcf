/*
 * Base for custom views that each wrap one child inflated from getLayoutId() in a FrameLayout and
 * animate their own visibility. Constructors inflate and add the child; onViewAdded stores it,
 * lets the subclass set it up in onCreateView, then builds the hide and show animators and
 * attaches listeners that apply the final visibility and call onShown, onHidden or onGone. show(),
 * hide() and gone() start those animators, or set visibility directly when there is no animator or
 * isAnimationChangeVisibility() is false.
 */
package com.rentanex.android.navmiiviews.views.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.rentanex.android.navmiiviews.controllers.utils.AnimationHelper;

public abstract class BaseView extends FrameLayout {

    public static class InitBaseViewException extends RuntimeException {
        public InitBaseViewException(String s) {
            super(s);
        }
    }

    public static class AddElementInBaseViewException extends RuntimeException {
        public AddElementInBaseViewException() {
            super("You can not add items to BaseView");
        }
    }

    /**
     * Milliseconds; setAnimatorHide and setAnimatorShow apply it through getDurationAnimation,
     * which subclasses can override.
     */
    public static final int DURATION_ANIMATION = 500;

    public BaseView(Context context) {
        super(context);
        // Runs after super(), when this class's field initializers, the animator listeners
        // included, are already set; onCreateView therefore runs inside the BaseView constructor,
        // before any subclass field initializer or constructor body.
        initView(getLayoutId());
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(getLayoutId());
        initAttrs(attrs);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(getLayoutId());
        initAttrs(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseView(Context context, AttributeSet attrs, int defStyleAttr,
                    int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(getLayoutId());
        initAttrs(attrs);
    }

    public void setViewVisibility(int visibility) {
        if (visibility == VISIBLE) {
            show();
        } else if (visibility == GONE) {
            gone();
        } else if (visibility == INVISIBLE) {
            hide();
        }
    }

    protected void initView(View view) {
        if (view == null) {
            throw new InitBaseViewException("View is null");
        }
        addView(view);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only a single child is allowed
        if (mView != null) {
            throw new AddElementInBaseViewException();
        }
        mView = child;
        // The animators are built only after onCreateView, so overrides of animatorHide and
        // animatorShow run after the child is set up.
        onCreateView(mView);

        setAnimatorHide(animatorHide());
        setAnimatorShow(animatorShow());
    }

    protected void initView(@LayoutRes int layout) {
        // A layout id of 0 adds no child, so mView stays null, no animators are built and show,
        // hide and gone change visibility directly.
        if (layout == 0) {
            return;
        }
        // Inflating without a parent drops the layout params declared on the XML root.
        View view = LayoutInflater.from(getContext()).inflate(layout, null);
        initView(view);
    }

    protected void initAttrs(AttributeSet attrs) {
    }

    protected View mView;

    public View getView() {
        return mView;
    }

    public abstract void onCreateView(View view);

    public boolean isAnimationChangeVisibility() {
        return true;
    }

    protected void onShown() {
    }

    protected void onHidden() {
    }

    protected void onGone() {
    }


    private Animator.AnimatorListener mAnimatorListenerShow = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            // Visibility must be VISIBLE at the start, or the fade-in would run on a view that is
            // not drawn; BaseView.super bypasses any setVisibility override.
            BaseView.super.setVisibility(VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            onShown();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            onShown();
        }
    };

    private Animator.AnimatorListener mAnimatorListenerHide = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            BaseView.super.setVisibility(INVISIBLE);
            onHidden();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            BaseView.super.setVisibility(INVISIBLE);
            onHidden();
        }
    };

    private Animator.AnimatorListener mAnimatorListenerGone = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            BaseView.super.setVisibility(GONE);
            onGone();
            // After a gone run the hide animator is switched back to the hide listener, so a later
            // hide() ends in INVISIBLE.
            animation.removeListener(this);
            animation.addListener(mAnimatorListenerHide);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            BaseView.super.setVisibility(GONE);
            onGone();
        }
    };

    public void setAnimatorShow(Animator animatorShow) {
        mAnimatorShow = animatorShow;
        // The duration set here replaces the one AnimationHelper.modifyDuration gave in
        // animatorHide or animatorShow; the animator must be non-null.
        mAnimatorShow.setDuration(getDurationAnimation());
        mAnimatorShow.addListener(mAnimatorListenerShow);
    }

    public void setAnimatorHide(Animator animatorHide) {
        mAnimatorHide = animatorHide;
        mAnimatorHide.setDuration(getDurationAnimation());
        mAnimatorHide.addListener(mAnimatorListenerHide);
    }

    private Animator mAnimatorHide;
    private Animator mAnimatorShow;

    public Animator getAnimatorHide() {
        return mAnimatorHide;
    }

    public Animator getAnimatorShow() {
        return mAnimatorShow;
    }

    public int getDurationAnimation() {
        return DURATION_ANIMATION;
    }

    public Animator animatorHide() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        AnimationHelper.modifyDuration(anim);
        return anim;
    }

    public Animator animatorShow() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        AnimationHelper.modifyDuration(anim);
        return anim;
    }

    public void hide() {
        // Already INVISIBLE or GONE: nothing animates, but every other listener on the hide
        // animator gets onAnimationCancel, so listeners added by callers still hear that the hide
        // ended.
        if (mAnimatorHide != null && !isDisplayed()) {
            notifyAnimationCancel(mAnimatorHide, mAnimatorListenerHide);
            return;
        }
        if (isAnimationChangeVisibility() && mAnimatorHide != null) {
            mAnimatorHide.start();
        } else {
            super.setVisibility(INVISIBLE);
            onHidden();
        }
    }

    public void show() {
        // Cancelling a running hide fires the hide listener's cancel path, which sets INVISIBLE;
        // isDisplayed() is then false, so the show animator starts and turns the view VISIBLE
        // again.
        if (mAnimatorHide != null && mAnimatorHide.isRunning()) {
            mAnimatorHide.cancel();
        }
        if (mAnimatorShow != null && isDisplayed()) {
            notifyAnimationCancel(mAnimatorShow, mAnimatorListenerShow);
            return;
        }
        if (isAnimationChangeVisibility() && mAnimatorShow != null) {
            mAnimatorShow.start();
        } else {
            super.setVisibility(VISIBLE);
        }
    }

    public void gone() {
        if (mAnimatorHide != null && !isDisplayed()) {
            notifyAnimationCancel(mAnimatorHide, mAnimatorListenerHide);
            return;
        }
        if (isAnimationChangeVisibility() && mAnimatorHide != null) {
            // Removing both listeners first means the end of this run sets GONE instead of
            // INVISIBLE, and repeated gone() calls never attach the gone listener twice.
            mAnimatorHide.removeListener(mAnimatorListenerHide);
            mAnimatorHide.removeListener(mAnimatorListenerGone);
            mAnimatorHide.addListener(mAnimatorListenerGone);
            mAnimatorHide.start();
        } else {
            super.setVisibility(GONE);
            onGone();
        }
    }

    public void notifyAnimationCancel(Animator animator, Animator.AnimatorListener ignoreListener) {
        // getListeners returns null when an animator has none, so this expects at least one
        // listener; setAnimatorShow and setAnimatorHide add one to each animator.
        for (Animator.AnimatorListener listener : animator.getListeners()) {
            if (listener != ignoreListener) {
                listener.onAnimationCancel(animator);
            }
        }
    }

    public boolean isDisplayed() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @LayoutRes
    public abstract int getLayoutId();
}
