/*
 * Static helpers that set the disabled flag on menu items and notify a menu listener.
 */
package com.valsaren.android.regular.menu;

import com.valsaren.android.regular.menu.view.elements.MenuItem;

public class MenuHelper {

    public static void loadDefault(){
        // Parents not named here keep whatever flag they already had.
        disable(MenuParent.MyRoute);
        disable(MenuParent.ShareMyRide);
        disable(MenuParent.MyTrips);
        //enable by default
        enable(MenuParent.FavouritePlaces);
        enable(MenuParent.RecentDestinations);
    }

    public static void disable(MenuItem menuItem) {
        menuItem.setDisabled(true);
    }

    public static void enable(MenuItem menuItem) {
        menuItem.setDisabled(false);
    }

    public interface OnMenuUpdateListener {
        void menuUpdated();
    }

    public static void notifyUpdateMenu(OnMenuUpdateListener onMenuUpdateListener){
        // The listener must be non-null, and it is called on the caller's thread.
        onMenuUpdateListener.menuUpdated();
    }

}
