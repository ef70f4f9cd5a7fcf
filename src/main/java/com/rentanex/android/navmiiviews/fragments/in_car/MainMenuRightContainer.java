/*
 * Container that holds one remembered current view and shows or removes it according to the last
 * requested visibility, switching views through an animation. setCurrentView stores a view and
 * reapplies that visibility; setViewVisibility passes null or the current view to setView. When
 * the base layout reports a replacement, onViewReplacing starts the switch animation, and its
 * callback installs the new view through setViewWithoutEvent.
 */
package com.rentanex.android.navmiiviews.fragments.in_car;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.rentanex.android.navmiiviews.R;
import com.rentanex.android.navmiiviews.views.animation.SwitchAnimation;
import com.rentanex.android.navmiiviews.views.animation.SwitchViewAnimation;
import com.rentanex.android.navmiiviews.views.base.SingleLayout;

public class MainMenuRightContainer extends SingleLayout
{
    private View mCurrentView;
    private SwitchAnimation mSwitchAnimation;
    /**
     * Last requested visibility, starting as VISIBLE so a newly set current view is shown at once.
     */
    private int mVisibility = VISIBLE;

    public MainMenuRightContainer(Context context) {
        super(context);
        init();
    }

    public MainMenuRightContainer(Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public MainMenuRightContainer(Context context, final AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MainMenuRightContainer(Context context, final AttributeSet attrs, int defStyle,
                                  int defStyleRes)
    {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    public void init()
    {
        // Each constructor ends here, so every instance starts with a fade in and fade out switch.
        setSwitchAnimation(new SwitchViewAnimation(R.anim.fade_in, R.anim.fade_out,
                getContext()));
    }

    public void setSwitchAnimation(final SwitchAnimation animation)
    {
        // The animation is bound to this container before it is stored.
        animation.setTargetView(this);
        mSwitchAnimation = animation;
    }

    @Override
    protected void onViewReplacing(final View oldView, final View newView)
    {
        if (mSwitchAnimation == null)
        {
            // Without an animation this override does not install the new view.
            return;
        }

        mSwitchAnimation.start(new Runnable()
        {
            @Override
            public void run()
            {
                setViewWithoutEvent(newView);
            }
        });
    }

    public void setCurrentView(View view)
    {
        // Setting the same view again does nothing, which avoids a needless replacement.
        if (mCurrentView == view)
            return;
        mCurrentView = view;
        setViewVisibility(mVisibility);
    }

    public View getCurrentView()
    {
        return mCurrentView;
    }

    public void setViewVisibility(int visibility)
    {
        mVisibility = visibility;

        // GONE removes the child but keeps mCurrentView, so a later VISIBLE brings it back; other
        // values such as INVISIBLE are stored but change nothing.
        if (visibility == GONE)
        {
            setView(null);
        }
        else if (visibility == VISIBLE)
        {
            setView(mCurrentView);

            if (mCurrentView != null)
                mCurrentView.setVisibility(View.VISIBLE);
        }
    }
}
