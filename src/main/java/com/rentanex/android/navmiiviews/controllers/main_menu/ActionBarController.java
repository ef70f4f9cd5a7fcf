package com.rentanex.android.navmiiviews.controllers.main_menu;

import android.widget.EditText;

import com.rentanex.android.navmiiviews.R;
import com.rentanex.android.navmiiviews.views.in_car.main_menu.action_bar.ActionBarMainMenu;
import com.rentanex.android.navmiiviews.views.in_car.main_menu.action_bar.ActionBarRightView;

/**
 * The action bar of the in-car menu, shared by its pages: each page sets the mode it shows (which
 * elements, and whether the back arrow is there) and its title or search text.
 */
public class ActionBarController {

    public enum ActionBarModes {
        EMPTY(false),
        MAIN_MENU(false, R.id.search_text, R.id.action_search, R.id.action_close),
        TITLE_CLOSE(true, R.id.action_title, R.id.action_close),
        PREFERENCES(true, R.id.action_title, R.id.action_close),
        SEARCH(true, R.id.search_text, R.id.action_close),
        NEAR_BY(true, R.id.action_title, R.id.action_close),
        All_SEARCH(true, R.id.search_text, R.id.action_all_search, R.id.action_close),
        TRIPADVISOR(true, R.id.action_trip_advisor, R.id.action_close),
        TRIPADVISOR_SORT(true, R.id.action_trip_advisor, R.id.action_sort, R.id.action_close);

        private final boolean arrowVisible;
        private final int[] elementIds;

        ActionBarModes(boolean arrowVisible, int... elementIds) {
            this.arrowVisible = arrowVisible;
            this.elementIds = elementIds;
        }
    }

    private final ActionBarMainMenu actionBar;

    public ActionBarController(ActionBarMainMenu actionBar) {
        this.actionBar = actionBar;
    }

    public ActionBarMainMenu getActionBar() {
        return actionBar;
    }

    public ActionBarRightView getActionBarRight() {
        return actionBar.getRightView();
    }

    public void setMode(ActionBarModes mode) {
        actionBar.setArrowVisibility(mode.arrowVisible);
        actionBar.getLeftView().setAllElementsGone();
        actionBar.getRightView().setAllElementsGone();
        for (int id : mode.elementIds) {
            actionBar.getLeftView().setElementVisible(id);
            actionBar.getRightView().setElementVisible(id);
        }
    }

    public void setTitle(String title) {
        actionBar.getLeftView().setTitle(title);
    }

    public void setSearchHint(String hint) {
        actionBar.setSearchHint(hint);
    }

    public void setSearchText(String text) {
        getSearchEditText().setText(text);
    }

    public EditText getSearchEditText() {
        return actionBar.getLeftView().getSearchEditText();
    }

    public String getSearchText() {
        return getSearchEditText().getText().toString();
    }
}
