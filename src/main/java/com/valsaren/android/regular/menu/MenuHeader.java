package com.valsaren.android.regular.menu;

import com.valsaren.android.R;
import com.valsaren.android.regular.menu.view.elements.MenuItem;

/**
 * The menu's first row when its layout has no profile panel of its own: the profile panel as a
 * list item (type 0). It has no title and is never disabled.
 */
public class MenuHeader implements MenuItem {

    @Override
    public int getTitleId() {
        return 0;
    }

    @Override
    public boolean isParent() {
        return false;
    }

    @Override
    public boolean isDisabled() {
        return false;
    }

    @Override
    public void setDisabled(boolean state) {
    }

    @Override
    public int getTextColor() {
        return R.color.main_menu_main_text_color;
    }

    @Override
    public int[] getColor() {
        return new int[]{R.color.main_menu_main_text_color, R.color.main_menu_disabled_text_color};
    }

    @Override
    public int getType() {
        return 0;
    }
}
