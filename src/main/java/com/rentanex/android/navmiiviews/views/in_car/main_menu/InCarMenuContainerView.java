package com.rentanex.android.navmiiviews.views.in_car.main_menu;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.rentanex.android.navmiiviews.R;
import com.rentanex.android.navmiiviews.controllers.main_menu.ActionBarController;
import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.rentanex.android.navmiiviews.views.in_car.main_menu.action_bar.ActionBarMainMenu;

/**
 * The in-car menu over the HUD: its action bar, the container its pages are shown in and a
 * drawer at its right side. It fades in, or slides in from the left for menus opened there.
 */
public class InCarMenuContainerView extends BaseView {

    /**
     * The id of the view the menu's pages are shown in.
     */
    public static final int MAIN_MENU_CONTAINER = R.id.main_menu_container;

    private ActionBarController mActionBarController;
    private DrawerLayout mDrawerLayout;
    private FrameLayout mDrawerContainer;

    public InCarMenuContainerView(Context context) {
        super(context);
    }

    public InCarMenuContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreateView(View view) {
        mActionBarController = new ActionBarController((ActionBarMainMenu) view.findViewById(R.id.main_menu_action_bar));
        mDrawerLayout = (DrawerLayout) view.findViewById(R.id.main_menu_drawer_layout);
        mDrawerContainer = (FrameLayout) view.findViewById(R.id.main_menu_right_drawer);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_in_car_menu_container;
    }

    public void setAnimationFromLeftSide(boolean fromLeftSide) {
        if (fromLeftSide) {
            Animator slideIn = ObjectAnimator.ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofFloat("alpha", 0f, 1f),
                    PropertyValuesHolder.ofFloat("translationX", -getWidth(), 0f));
            setAnimatorShow(slideIn);
        } else {
            setAnimatorShow(animatorShow());
        }
    }

    public ActionBarController getActionBarController() {
        return mActionBarController;
    }

    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    public FrameLayout getDrawerContainer() {
        return mDrawerContainer;
    }
}
