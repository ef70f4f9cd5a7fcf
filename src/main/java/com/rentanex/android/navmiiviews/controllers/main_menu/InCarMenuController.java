/*
 * Drives an in-car menu whose pages are fragments stacked in one container, keeping a parallel
 * record of their tags so it can show, hide, close or park the menu. openFragment replaces the
 * container's fragment, pushes a back stack entry named by the fragment's tag and records that tag
 * in currentMenu. Closing pops entries and removes tags, and hides the container when none remain.
 * cacheMenu parks the current record in cachedMenu, so restoreMenu can bring it back or
 * clearSearchResults can pop it; listener notifications pass search and route actions outward.
 */
package com.rentanex.android.navmiiviews.controllers.main_menu;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;

import com.rentanex.android.navmiiviews.fragments.in_car.BaseSearchHelper;
import com.rentanex.android.navmiiviews.fragments.in_car.InCarBaseMenuFragment;
import com.rentanex.android.navmiiviews.views.in_car.main_menu.InCarMenuContainerView;

import java.util.List;

public class InCarMenuController {

    private FragmentManager fragmentManager;
    private InCarMenuContainerView containerView;

    private MenuActionListener menuActionListener;

    private InCarMenuInformation currentMenu;
    /**
     * The record set aside by cacheMenu; restoreMenu swaps it back only while it holds tags and a
     * search helper.
     */
    private InCarMenuInformation cachedMenu;

    private boolean restoring = false;

    public InCarMenuController(FragmentManager fragmentManager, InCarMenuContainerView containerView) {
        // Both records must exist before setContainerView runs, because it reads currentMenu's tag
        // count.
        currentMenu = new InCarMenuInformation();
        cachedMenu = new InCarMenuInformation();

        setFragmentManager(fragmentManager);
        setContainerView(containerView);
    }

    public void openFragment(InCarBaseMenuFragment fragment) {
        fragment.setMenuController(this);
        fragment.setActionBarController(containerView.getActionBarController());
        // The tag names both the fragment and its back stack entry, which lets closeMenu and
        // clearSearchResults pop back to a recorded anchor tag by name.
        fragmentManager.beginTransaction()
                .replace(InCarMenuContainerView.MAIN_MENU_CONTAINER, fragment, fragment.getFragmentTag())
                .addToBackStack(fragment.getFragmentTag())
                .commit();
        onFragmentOpened(fragment);
    }

    public void closeCurrentFragment() {
        if (!currentMenu.isPossibleToClose()) {
            return;
        }

        // Pops the top entry and drops the last recorded tag, which is the most recently opened
        // fragment because tags are added in opening order.
        fragmentManager.popBackStack();
        onFragmentClosed(currentMenu.getLastTag());
    }

    public void closeMenu() {
        if (containerView != null) {
            // The container is hidden even when there is nothing to pop.
            containerView.gone();
            if (!currentMenu.isPossibleToClose()) {
                return;
            }

            // Popping inclusively by the anchor (first recorded) tag removes the first fragment of
            // this menu and every entry above it, so the whole menu stack goes at once.
            fragmentManager.popBackStack(currentMenu.getAnchorTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            currentMenu.setSearchHelper(null);
            currentMenu = new InCarMenuInformation();
        }
    }

    public void restoreMenu() {
        if (possibleToRestoreMenu()) {
            // The cached record becomes current and a fresh empty one takes its place, so one
            // record is never held in both fields.
            currentMenu = cachedMenu;
            cachedMenu = new InCarMenuInformation();

            containerView.setAnimationFromLeftSide(currentMenu.shouldOpenFromLeftSide());
            containerView.show();
        }
    }

    public void cacheMenu() {
        cachedMenu = currentMenu;
        currentMenu = new InCarMenuInformation();
    }

    public void clearCacheMenu() {
        cachedMenu.setSearchHelper(null);
        cachedMenu = new InCarMenuInformation();
    }

    private void onFragmentOpened(InCarBaseMenuFragment fragment) {
        if (containerView != null) {
            // The container is shown only for the first fragment of a menu; later fragments open
            // inside an already visible container. With no container set, the tag is not recorded.
            if (currentMenu.getTagCount() == 0) {
                containerView.setAnimationFromLeftSide(currentMenu.shouldOpenFromLeftSide());
                containerView.show();
            }
            currentMenu.addTag(fragment.getFragmentTag());
        }
    }

    private void onFragmentClosed(String fragmentTag) {
        currentMenu.removeTag(fragmentTag);
        // Example: with tags [a, b], closing b leaves one tag and the container stays; closing a
        // then leaves none and hides it.
        if (containerView != null && currentMenu.getTagCount() == 0) {
            containerView.gone();
        }
    }

    private void hideMenu() {
        if (containerView != null) {
            containerView.gone();
        }
    }

    public void clearSearchResults() {
        // Acts only on a parked menu: it returns when the container is missing or visible, or when
        // the cached record has no tags.
        if (containerView == null || containerView.getVisibility() == View.VISIBLE || !cachedMenu.isPossibleToClose()) {
            return;
        }

        cachedMenu.setSearchHelper(null);
        if (!cachedMenu.isPossibleToClose()) {
            return;
        }

        fragmentManager.popBackStack(cachedMenu.getAnchorTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        cachedMenu = new InCarMenuInformation();
    }

    public boolean possibleToRestoreMenu() {
        // Both tags and a search helper are needed; clearCacheMenu and clearSearchResults drop the
        // helper, which blocks restoring.
        return containerView != null && cachedMenu.getTagCount() > 0 && cachedMenu.getSearchHelper() != null;
    }

    @Nullable
    public Fragment getCurrentFragment() {
        if (currentMenu.getTagCount() > 0) {
            return fragmentManager.findFragmentByTag(currentMenu.getLastTag());
        }

        return null;
    }

    public boolean onBackPressed() {
        if (currentMenu.getTagCount() > 0) {
            // The top fragment handles back first, and if it returns true nothing is popped.
            // Otherwise, or if the found fragment is not a menu fragment, the top page is closed.
            // True is returned whenever the menu had any page.
            Fragment currentFragment = fragmentManager.findFragmentByTag(currentMenu.getLastTag());
            if (currentFragment != null && currentFragment instanceof InCarBaseMenuFragment) {
                if (((InCarBaseMenuFragment) currentFragment).onBackPressed()) {
                    return true;
                }
            }

            closeCurrentFragment();
            return true;
        }

        return false;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setContainerView(InCarMenuContainerView containerView) {
        this.containerView = containerView;
        // Re-attaching a container while the record still holds tags makes it visible again; in
        // the constructor the record is still empty, so nothing changes there.
        if (currentMenu.getTagCount() > 0 && containerView != null) {
            containerView.setVisibility(View.VISIBLE);
        }
    }

    public ActionBarController getActionBarController() {
        if (this.containerView == null) {
            return null;
        }

        return containerView.getActionBarController();
    }

    public DrawerLayout getDrawerLayout() {
        return containerView.getDrawerLayout();
    }

    public FrameLayout getDrawerContainer() {
        if (containerView != null) {
            return containerView.getDrawerContainer();
        }

        return null;
    }

    public boolean isOnlyFragment(String tag) {
        // True when the menu is empty or its only recorded tag equals tag; e.g. tags [a] give true
        // for a and false for b.
        return currentMenu.getTagCount() == 0 || (currentMenu.getTagCount() == 1 && currentMenu.contains(tag));
    }

    public int getLayoutWidth() {
        if (containerView != null) {
            return containerView.getWidth();
        }

        return 0;
    }

    public int getLayoutHeight() {
        if (containerView != null) {
            return containerView.getHeight();
        }

        return 0;
    }

    public boolean isRestoring() {
        return restoring;
    }

    public void setRestoring(boolean restoring) {
        this.restoring = restoring;
    }

    public void setAnimationFromLeftSide(boolean fromLeftSide) {
        currentMenu.setShouldOpenFromLeftSide(fromLeftSide);
    }

    public int getTagCount() {
        // Counts both records, so parked pages are included.
        return currentMenu.getTagCount() + cachedMenu.getTagCount();
    }

    @Nullable
    public BaseSearchHelper getSearchHelper() {
        return currentMenu.getSearchHelper();
    }

    public BaseSearchHelper getCachedSearchHelper() {
        return cachedMenu.getSearchHelper();
    }

    public void setSearchHelper(BaseSearchHelper searchHelper) {
        currentMenu.setSearchHelper(searchHelper);
    }

    public void setMenuActionListener(MenuActionListener menuActionListener) {
        this.menuActionListener = menuActionListener;
    }

    public void notifyOnSearchPoiSelected(List<Object> pois, int defaultPoiPosition) {
        if (menuActionListener != null && pois != null && pois.size() > 0) {
            menuActionListener.onSearchPoiSelected(pois, defaultPoiPosition);
            // Hides the container without popping fragments or clearing tags, so the menu stays on
            // the back stack. Nothing happens when there is no listener or the list is null or
            // empty.
            hideMenu();
        }
    }

    public void notifyRouteOverview() {
        if (menuActionListener != null) {
            menuActionListener.onRouteOverview();
        }
    }

    public void notifyCancelRoute() {
        if (menuActionListener != null) {
            menuActionListener.onRouteCancel();
        }
    }

    public interface MenuActionListener {
        void onSearchPoiSelected(List<Object> pois, int defaultPoiPosition);
        void onRouteOverview();
        void onRouteCancel();
    }
}
