/*
 * Gives each in-car menu button three Android resources: the view id, the title string and the
 * icon drawable. PageGenerator builds pages from lists of these constants. It places BACK and NEXT
 * itself at page edges, so those two act as paging buttons rather than entries of a menu list. The
 * getters return resource ids only, so callers resolve the text and image against their own
 * resources.
 */
package com.valsaren.android.in_car.menu.pages;

import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;

import com.valsaren.android.R;

/**
 * The buttons of the in-car menu pages: the id a click reports, the title and the icon.
 */
public enum Buttons {
    /**
     * The order of the pages comes from the lists built in PageGenerator, not from the order of
     * these constants.
     */
    NAVIGATE_TO(R.id.button_navigate_to, R.string.InCar_MainMenu_NavigateTo, R.drawable.in_car_menu_item_navigate_to),
    NEARBY(R.id.button_nearby, R.string.InCar_MainMenu_Nearest, R.drawable.in_car_menu_item_nearby),
    HOME(R.id.button_home, R.string.InCar_MainMenu_Home, R.drawable.in_car_menu_item_home),
    WORK(R.id.button_work, R.string.InCar_MainMenu_Work, R.drawable.in_car_menu_item_work),
    RECENTS(R.id.button_recents, R.string.Search_Common_Recents, R.drawable.in_car_menu_item_recents),
    FAVOURITES(R.id.button_favourites, R.string.Search_Common_Favourites, R.drawable.in_car_menu_item_favourites),
    PREFERENCES(R.id.button_preferences, R.string.Global_Questions_Settings, R.drawable.in_car_menu_item_preferences),
    UPGRADES(R.id.button_upgrades, R.string.InCar_MainMenu_Upgrades, R.drawable.in_car_menu_item_upgrades),
    INSTALLED(R.id.button_installed, R.string.InCar_MainMenu_Installed, R.drawable.in_car_menu_item_installed),
    DEFAULT_MODE(R.id.button_default_mode, R.string.InCar_MainMenu_PhoneMode, R.drawable.in_car_menu_item_default_mode),
    ROUTE_OVERVIEW(R.id.button_route_overview, R.string.InCar_MainMenu_RouteOverview, R.drawable.in_car_menu_item_route_overview),
    CANCEL_ROUTE(R.id.button_cancel_route, R.string.InCar_MainMenu_CancelRoute, R.drawable.in_car_menu_item_cancel_route),
    ADDRESS(R.id.button_address, R.string.Search_Common_StreetsAndCities, R.drawable.in_car_menu_item_address),
    PLACES(R.id.button_places, R.string.Search_Common_Places, R.drawable.in_car_menu_item_places),
    CONTACTS(R.id.button_contacts, R.string.Search_Common_Contacts, R.drawable.in_car_menu_item_contacts),
    W3W(R.id.button_w3w, R.string.Search_Common_What3Words, R.drawable.in_car_menu_item_w3w),
    GOOGLE(R.id.button_google, R.string.Search_Common_Google, R.drawable.in_car_menu_item_google),
    FOURSQUARE(R.id.button_foursquare, R.string.Search_Common_Foursquare, R.drawable.in_car_menu_item_foursquare),
    TRIPADVISOR(R.id.button_tripadvisor, R.string.Search_Common_TripAdvisor, R.drawable.in_car_menu_item_tripadvisor),
    /**
     * FUEL, FOOD and PARKING take in_car_* drawables rather than the in_car_menu_item_* icons used
     * by every other button here.
     */
    FUEL(R.id.button_fuel, R.string.InCar_MainMenu_Fuel, R.drawable.in_car_fuel),
    FOOD(R.id.button_food, R.string.InCar_MainMenu_Food, R.drawable.in_car_food),
    PARKING(R.id.button_parking, R.string.InCar_MainMenu_Parking, R.drawable.in_car_parking),
    /**
     * BACK and NEXT appear in none of the lists passed to generatePages; it adds BACK before every
     * page after the first and NEXT after every page but the last.
     */
    BACK(R.id.button_back, R.string.InCar_MainMenu_Back, R.drawable.in_car_menu_item_back),
    NEXT(R.id.button_next, R.string.InCar_MainMenu_Next, R.drawable.in_car_menu_item_next);

    /**
     * The resource annotations let Android lint flag a resource of the wrong kind passed to the
     * constructor or used from the getters.
     */
    @IdRes
    private final int id;
    @StringRes
    private final int titleId;
    @DrawableRes
    private final int iconId;

    Buttons(@IdRes int id, @StringRes int titleId, @DrawableRes int iconId) {
        this.id = id;
        this.titleId = titleId;
        this.iconId = iconId;
    }

    /**
     * The view id set in the constructor, not the enum's ordinal.
     */
    public int getId() {
        return id;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getIconId() {
        return iconId;
    }
}
