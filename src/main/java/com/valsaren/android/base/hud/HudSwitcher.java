/*
 * A FrameLayout that shows one child at a time, switching through a SwitchAnimation whose callback
 * swaps children. Each added child starts hidden. setDisplayedItem records the target index and
 * starts the animation. The callback hides the current child and shows the target, using
 * ItemSwitcher hooks when a child implements them and visibility otherwise. Requests made while a
 * switch is pending only replace the target, so the last one wins. One child index can be marked
 * low priority, and a flag decides whether it is visible when switched to.
 */
package com.valsaren.android.base.hud;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.valsaren.android.base.common.animation.SwitchAnimation;
import com.valsaren.android.base.common.animation.SwitchPropertyAnimation;

public class HudSwitcher extends FrameLayout {

    /**
     * Children implementing this show and hide themselves in place of visibility changes.
     */
    public interface ItemSwitcher {
        void onHideItem();

        void onShowItem();
    }

    private SwitchAnimation mSwitchAnimation;

    private View mDisplayedItem;
    /**
     * -1 means no switch is pending; otherwise this is the index the pending callback will show.
     */
    private volatile int mNextDisplayedItemIndex = -1;

    /**
     * With -1, getChildAt returns null, so no child counts as low priority.
     */
    private volatile int mLowPriorityItem = -1;
    private volatile boolean mIsLowPriorityItemVisible = true;

    public HudSwitcher(Context context) {
        super(context);
        init();
    }

    public HudSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HudSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HudSwitcher(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Goes through setSwitchAnimation so the default animation gets the callback and target
        // like any replacement.
        setSwitchAnimation(new SwitchPropertyAnimation(this));
    }

    public View getDisplayedItem() {
        return mDisplayedItem;
    }

    public void setSwitchAnimation(final SwitchAnimation switchAnimation) {
        mSwitchAnimation = switchAnimation;
        mSwitchAnimation.setCallback(new Runnable() {

            @Override
            public void run() {
                // Reads the index at run time, so a target changed by setDisplayedItem during the
                // animation is the one shown.
                View v = getChildAt(mNextDisplayedItemIndex);

                // Resetting to -1 lets the next setDisplayedItem start a new animation.
                mNextDisplayedItemIndex = -1;
                if (mDisplayedItem != null) {
                    if (mDisplayedItem instanceof ItemSwitcher) {
                        ((ItemSwitcher)mDisplayedItem).onHideItem();
                    } else {
                        mDisplayedItem.setVisibility(View.GONE);
                    }
                }

                if (v != null) {
                    if (v instanceof ItemSwitcher) {
                        ((ItemSwitcher)v).onShowItem();
                    } else {
                        v.setVisibility(View.VISIBLE);

                        //in case of low priority item
                        if (v.equals(getChildAt(mLowPriorityItem))) {
                            if (mIsLowPriorityItemVisible) {
                                v.setVisibility(View.VISIBLE);
                            } else {
                                v.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                mDisplayedItem = v;
            }
        });
        mSwitchAnimation.setTargetView(this);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof ItemSwitcher) {
            ((ItemSwitcher)child).onHideItem();
        } else {
            // Hidden on add so nothing shows until setDisplayedItem picks a child.
            child.setVisibility(View.GONE);
        }
    }

    public void setDisplayedItem(int displayedItemIndex) {
        // Ignored when the index is already shown with nothing pending, or has no child. With
        // index 1 shown, setDisplayedItem(1) returns; during a pending switch to 2 it retargets to
        // 1; with 3 children, index 5 is ignored.
        if ((indexOfChild(mDisplayedItem) == displayedItemIndex && mNextDisplayedItemIndex == -1) ||
                getChildAt(displayedItemIndex) == null) {
            return;
        }

        // Only the first request starts the animation; later ones just move the target.
        if (mNextDisplayedItemIndex == -1) {
            mNextDisplayedItemIndex = displayedItemIndex;
            mSwitchAnimation.start();
        } else {
            mNextDisplayedItemIndex = displayedItemIndex;
        }
    }

    public void setLowPriorityItem(int lowPriorityItem) {
        this.mLowPriorityItem = lowPriorityItem;
    }

    public void setPriorityItemVisibility(boolean priorityItemVisibility) {
        this.mIsLowPriorityItemVisible = priorityItemVisibility;
    }
}
