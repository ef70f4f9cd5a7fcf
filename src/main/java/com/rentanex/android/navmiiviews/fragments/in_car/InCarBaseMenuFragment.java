/*
 * Base class for in-car menu pages that an InCarMenuController stacks and navigates, sharing one
 * action bar between them. init supplies both controllers, but each onResume fetches the action
 * bar controller again from the menu controller, applies this page's mode, runs the
 * onActionBarCreated hook and registers this page as the bar's listener. onPause unregisters the
 * page only while it is still the listener. The flags firstRun and openingNextFragment, together
 * with whether this is the controller's only fragment, choose a vertical slide, a horizontal
 * slide, a fade or no transition animation. Navigation helpers forward to the menu controller and
 * do nothing without one.
 */
package com.rentanex.android.navmiiviews.fragments.in_car;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentanex.android.navmiiviews.R;
import com.rentanex.android.navmiiviews.controllers.main_menu.ActionBarController;
import com.rentanex.android.navmiiviews.controllers.main_menu.InCarMenuController;
import com.rentanex.android.navmiiviews.fragments.base.ValsarenFragment;
import com.rentanex.android.navmiiviews.views.in_car.main_menu.action_bar.ActionBarMainMenu;

public abstract class InCarBaseMenuFragment extends ValsarenFragment implements
        ActionBarMainMenu.OnActionBarListener
{
    /**
     * Overwritten in onResume from the menu controller, so the value passed to init only lasts
     * until the first resume that has a menu controller.
     */
    protected ActionBarController actionBarController;
    protected InCarMenuController menuController;
    /**
     * Empty means the tag has not been built yet; getFragmentTag fills it once and keeps it.
     */
    private String tag = "";
    private boolean restoring = false;
    /**
     * True from onCreate until the first onResume, so only the first entry slides up from the
     * bottom and later entries count as returning to this page.
     */
    private boolean firstRun = true;
    /**
     * Set by openFragment and cleared in onResume; while true, the exit animation slides left
     * instead of down.
     */
    private boolean openingNextFragment = false;

    public void init(final ActionBarController actionBarController, final InCarMenuController menuController)
    {
        setActionBarController(actionBarController);
        setMenuController(menuController);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A retained instance survives activity re-creation, so the controllers, tag and flags
        // held in fields carry over to the new activity.
        setRetainInstance(true);
        firstRun = true;
    }

    @CallSuper
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState)
    {
        final View layoutView = inflater.inflate(getLayoutId(), container, false);
        restoring = savedInstanceState != null;
        return layoutView;
    }

    @Override
    public Animator onCreateAnimator(final int transit, final boolean enter, final int nextAnim)
    {
        // Without a controller there are no layout sizes to slide by, so the default transition is
        // used.
        if (menuController == null)
        {
            return super.onCreateAnimator(transit, enter, nextAnim);
        }

        // The layout sizes become slide distances: with width 800 a returning page moves on
        // translationX from -800 to 0.
        final int width = menuController.getLayoutWidth();
        final int height = menuController.getLayoutHeight();

        final float startValue;
        final float endValue;
        final String animationType;
        if (enter)
        {
            // First entry slides up from the bottom, e.g. translationY from 480 to 0 for height
            // 480.
            if (firstRun)
            {
                // if menu open 1st time - single fragment at root level
                if (menuController.isOnlyFragment(getFragmentTag()))
                {
                    // A null animator means the root page appears with no transition.
                    return null;
                }

                startValue = height;
                endValue = 0;
                animationType = "translationY";
            }
            else
            {
                // returning back to this fragment
                startValue = -width;
                endValue = 0;
                animationType = "translationX";
            }
        }
        else
        {
            // An exiting page fades if it is the last one, slides left if a page is opening over
            // it, and otherwise slides down by the layout height.
            if (menuController.isOnlyFragment(getFragmentTag()))
            {
                // the last fragment fades out
                return AnimatorInflater.loadAnimator(getActivity(), R.animator.fade_out);
            }
            else if (openingNextFragment)
            {
                // when next fragment is opening
                startValue = 0;
                endValue = -width;
                animationType = "translationX";
            }
            else
            {
                // when fragment is closing
                startValue = 0;
                endValue = height;
                animationType = "translationY";
            }
        }
        final Animator animator = ObjectAnimator.ofFloat(this, animationType, startValue,
                endValue);
        // Every slide lasts 300 ms.
        animator.setDuration(300);
        return animator;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (menuController != null)
        {
            // The action bar is fetched again on each resume because pages share it, and binding
            // the listener here routes back and close clicks to the visible page.
            actionBarController = menuController.getActionBarController();
            if (actionBarController != null)
            {
                setActionBarView();
                actionBarController.getActionBar().setOnActionBarListener(this);
            }
        }
        // Both flags are reset after the page becomes visible, so a later exit slides down unless
        // openFragment runs again first.
        firstRun = false;
        openingNextFragment = false;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The next page may already have taken the action bar: its listener stays.
        if (getActionBarController() != null && getActionBarController().getActionBar().getOnActionBarListener() == this)
        {
            getActionBarController().getActionBar().setOnActionBarListener(null);
        }
    }

    /**
     * Sets the mode before the subclass hook runs; does nothing while no action bar controller is
     * set.
     */
    public final void setActionBarView()
    {
        if (actionBarController != null)
        {
            actionBarController.setMode(getMode());
            onActionBarCreated(actionBarController);
        }
    }

    /**
     * Hook for subclasses to set up the bar after its mode is applied; the default does nothing.
     */
    protected void onActionBarCreated(final ActionBarController actionBar)
    {

    }

    public final void setActionBarController(final ActionBarController actionBar)
    {
        actionBarController = actionBar;
    }

    public ActionBarController getActionBarController()
    {
        return actionBarController;
    }

    public abstract ActionBarController.ActionBarModes getMode();

    public abstract int getLayoutId();

    public final void setMenuController(final InCarMenuController controller)
    {
        menuController = controller;
    }

    protected final void openFragment(final InCarBaseMenuFragment newFragment)
    {
        if (menuController != null)
        {
            // The flag is set before the controller swaps pages so that this page's exit animation
            // slides left.
            openingNextFragment = true;
            menuController.openFragment(newFragment);
        }
    }

    protected final void closeCurrentFragment()
    {
        if (menuController != null)
        {
            menuController.closeCurrentFragment();
        }
    }

    protected final void closeMenu()
    {
        if (menuController != null)
        {
            menuController.closeMenu();
        }
    }

    @Nullable
    protected final Fragment getCurrentFragment()
    {
        if (menuController != null)
        {
            return menuController.getCurrentFragment();
        }
        return null;
    }

    //////////////////////////////////////////////////////////////////////////////
    // ActionBarMainMenu.OnActionBarListener
    //////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean onBackArrowClicked()
    {
        // Back closes only this page, while close dismisses the whole menu, both through the
        // controller.
        closeCurrentFragment();
        return true;
    }

    @Override
    public boolean onCloseClicked()
    {
        closeMenu();
        return true;
    }

    @Override
    public boolean onSearchClicked()
    {
        // The search handlers do nothing here and return false, unlike back and close.
        return false;
    }

    @Override
    public boolean onAllSearchIconClicked()
    {
        return false;
    }

    protected abstract String getFragmentBaseTag();

    public final String getFragmentTag()
    {
        // Built only once: with base tag "EditTextPreferenceFragment" and a controller count of 3
        // it becomes "EditTextPreferenceFragment3"; later changes to the count do not change it.
        if (TextUtils.isEmpty(tag))
        {
            tag = getFragmentBaseTag() + getTagCount();
        }
        return tag;
    }

    protected final int getTagCount()
    {
        if (menuController != null)
        {
            return menuController.getTagCount();
        }
        else
        {
            // Without a controller the count is 0, so a tag built before init ends in 0.
            return 0;
        }
    }
}
