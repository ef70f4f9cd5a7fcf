package com.valsaren.android.in_car.menu.pages;

import android.content.Context;

import com.valsaren.android.DeveloperSettings;
import com.valsaren.android.base.hud.controllers.BaseHudController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The pages of the in-car menus. Each page holds up to {@link #BUTTONS_ON_PAGE} buttons; a page
 * with one after it ends with Next, and a page after the first starts with Back.
 */
public final class PageGenerator {

    public static final int BUTTONS_ON_PAGE = 3;

    private PageGenerator() {
    }

    /**
     * The main menu: the route's actions while there is a route, then where to go, the settings
     * and the store.
     */
    public static List<PageContainer> generateMainMenuPages(Context context) {
        List<Buttons> buttons = new ArrayList<>();
        if (BaseHudController.hasRoute) {
            buttons.add(Buttons.ROUTE_OVERVIEW);
            buttons.add(Buttons.CANCEL_ROUTE);
        }
        buttons.addAll(Arrays.asList(Buttons.NAVIGATE_TO, Buttons.NEARBY, Buttons.HOME, Buttons.WORK,
                Buttons.RECENTS, Buttons.FAVOURITES, Buttons.PREFERENCES, Buttons.UPGRADES,
                Buttons.INSTALLED, Buttons.DEFAULT_MODE));
        return generatePages(context, buttons);
    }

    /**
     * The searches: Google search only in the 4G mode, whose search set has it.
     */
    public static List<PageContainer> generateNavigateToPages(Context context) {
        List<Buttons> buttons = new ArrayList<>(Arrays.asList(Buttons.ADDRESS, Buttons.PLACES,
                Buttons.CONTACTS, Buttons.RECENTS, Buttons.FAVOURITES, Buttons.W3W, Buttons.FOURSQUARE,
                Buttons.TRIPADVISOR));
        if (DeveloperSettings.is4gMode()) {
            buttons.add(Buttons.GOOGLE);
        }
        return generatePages(context, buttons);
    }

    public static List<PageContainer> generateNearByPages(Context context) {
        return generatePages(context, Arrays.asList(Buttons.FUEL, Buttons.FOOD, Buttons.PARKING,
                Buttons.PLACES, Buttons.FOURSQUARE, Buttons.TRIPADVISOR));
    }

    private static List<PageContainer> generatePages(Context context, List<Buttons> buttons) {
        List<PageContainer> pages = new ArrayList<>();
        for (int first = 0; first < buttons.size(); first += BUTTONS_ON_PAGE) {
            int last = Math.min(first + BUTTONS_ON_PAGE, buttons.size());
            List<Buttons> pageButtons = new ArrayList<>();
            if (first > 0) {
                pageButtons.add(Buttons.BACK);
            }
            pageButtons.addAll(buttons.subList(first, last));
            if (last < buttons.size()) {
                pageButtons.add(Buttons.NEXT);
            }
            PageContainer page = new PageContainer(context);
            page.setButtons(pageButtons);
            pages.add(page);
        }
        return pages;
    }
}
