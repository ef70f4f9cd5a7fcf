/*
 * Lists the submenu entries that sit under a MenuParent, each with a title and, optionally, a
 * second title. Each constant's disabled flag is mutable state on an enum singleton, so it is
 * shared wherever that constant is used.
 */
package com.valsaren.android.regular.menu;

import android.support.annotation.StringRes;

import com.valsaren.android.R;
import com.valsaren.android.regular.menu.view.elements.MenuItem;

public enum MenuChild implements MenuItem {
    /**
     * It has no override of getSecondTitleId, so it returns WITHOUT_SECOND.
     */
    RouteOverview(MenuParent.MyRoute) {
        @Override
        public int getTitleId() {
            return R.string.MainMenu_RouteOverview;
        }
    },
    StartDemoRoute(MenuParent.MyRoute) {
        @Override
        public int getTitleId() {
            return R.string.MainMenu_DemoRoute;
        }

        // This is the only constant with a second title.
        @StringRes
        @Override
        public int getSecondTitleId() {
            return R.string.MainMenu_StopDemoRoute;
        }
    };

    /**
     * A sentinel returned by getSecondTitleId when a constant has no second title.
     */
    public static final int WITHOUT_SECOND = -1;

    MenuChild(MenuParent parent) {
        this.parent = parent;
    }

    private MenuParent parent;
    /**
     * Starts false and stays set until setDisabled changes it.
     */
    private boolean isDisabled;


    public MenuParent getParent() {
        return parent;
    }

    @Override
    public boolean isDisabled() {
        return isDisabled;
    }

    @Override
    public void setDisabled(boolean disabled) {
        isDisabled = disabled;
    }

    @Override
    public int[] getColor() {
        // Returns a new two-element array on each call: the child text colour first, then the
        // disabled text colour.
        return new int[]{R.color.main_menu_child_text_color, R.color.main_menu_disabled_text_color};
    }

    @StringRes
    public int getSecondTitleId() {
        return WITHOUT_SECOND;
    }

    @Override
    public int getTextColor() {
        return R.color.main_menu_child_text_color;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public boolean isParent() {
        return false;
    }
}
