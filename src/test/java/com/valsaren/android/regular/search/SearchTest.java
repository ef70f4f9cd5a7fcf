/*
 * Drives search from the map's search bar under Robolectric. openSearch moves the car with moveTo,
 * waits until the engine reports the new position and then opens the search screens. type enters a
 * query and sends the keyboard's search action. texts lays out the window and collects the visible
 * texts, and clickText clicks the nearest clickable ancestor of a matching text. Answers arrive
 * asynchronously, so await alternates MainScreen.settle with its condition. A place that is picked
 * lands in the HUD's POI info content, which shownPoiItems reads. Contacts is a small contacts
 * provider for the contact search, and every test ends by destroying the engine.
 */
package com.valsaren.android.regular.search;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.rentanex.android.navmiiviews.controllers.utils.Localizer;
import com.valsaren.android.MainScreen;
import com.valsaren.android.R;
import com.valsaren.android.base.MainActivity;
import com.valsaren.android.base.common.poi.FavouritesHelper;
import com.valsaren.android.base.common.poi.RecentsHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.hud.contents_v2.elements.PoiInfoContent;
import com.valsaren.android.regular.common.day_night.DayNightManager;
import com.valsaren.android.regular.hud.RegularHudFragment;
import com.valsaren.android.regular.menu.MenuParent;
import com.valsaren.android.regular.search.fragments.SearchControllerFragment;
import com.valsaren.android.regular.search.v2.SearchQuery;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import navmiisdk.ValsarenControl;
import navmiisdk.ValsarenControl.MapCoord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search, reached from the HUD's search bar as a user reaches it: the common search around Berlin,
 * Eniro's search around Stockholm, where Eniro searches.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Where the car is decides which search answers: Berlin, Stockholm or Helsinki, each given
     * longitude first.
     */
    private static final MapCoord BRANDENBURGER_TOR = new MapCoord(13.377704, 52.516275);
    private static final MapCoord SERGELS_TORG = new MapCoord(18.068581, 59.332580);
    private static final MapCoord ESPLANADI = new MapCoord(24.950000, 60.167500);

    /**
     * The map's activity. Every view, fragment and menu lookup in these tests goes through it.
     */
    private MainActivity activity;

    @Before
    public void openTheMap() {
        // Frames come as the clock moves on, so the POI info's endless pulse lets the looper idle.
        ShadowChoreographer.setPaused(true);
        // Opened once per test; each test then places the car with openSearch or MainScreen.drive.
        activity = MainScreen.open().get();
    }

    @After
    public void tearDown() {
        // Destroys the engine so no search state carries over into the next test.
        MainScreen.destroySdk();
    }

    @Test
    public void anAddressOfTheEnginesPlacesIsFoundAndAnUnknownOneIsNot() {
        openSearch(BRANDENBURGER_TOR);
        type("Alexanderplatz");
        await(() -> shows("Alexanderplatz"));
        // A query with no match must remove the earlier result, so each query replaces the list
        // instead of adding to it.
        type("Atlantis");
        await(() -> !shows("Alexanderplatz"));
        // The house number, postcode and city given with the street.
        type("Alexanderplatz 1, 10178 Berlin");
        await(() -> shows("Alexanderplatz"));
        // Result rows read number, street, city; clicking one shows the place in the HUD.
        clickText("1, Alexanderplatz, Berlin");
        await(() -> shownPoiItems().size() == 1);
        assertEquals("10178", shownPoiItems().get(0).address.postalCode);
    }

    @Test
    public void aCategoryNearbyListsItsPlacesNearestFirst() {
        openSearch(BRANDENBURGER_TOR);
        searchScreens().findViewById(R.id.parking).performClick();
        // Both results are awaited before the order is read, so a list that has only partly
        // arrived cannot fail the comparison.
        await(() -> shownPoiItems().size() == 2);
        assertEquals(Arrays.asList("Parkhaus Alexa", "Parkplatz Ostbahnhof"), names(shownPoiItems()));
    }

    @Test
    public void aFavouriteAndARecentAreFoundByTheirNames() {
        Localizer localizer = new Localizer(activity);
        PoiItem grandma = place("Parkhaus Alexa", 13.419500, 52.519400);
        // The query matches only this user-given name, not the place's own name.
        grandma.userGivenName = "Grandma's office";
        FavouritesHelper.addFavourites(grandma, localizer);
        // Favourites and recents are found by the texts they are kept with, their own names aside.
        PoiItem office = place("Old office", 13.369548, 52.525084);
        office.displayedAddress = "Office park 1, Berlin";
        RecentsHelper.addRecent(office, localizer);

        openSearch(BRANDENBURGER_TOR);
        type("office");
        await(() -> texts().contains("Grandma's office") && texts().contains("Old office"));
    }

    @Test
    public void theDrawersFavouritePlacesOpenTheFavourites() {
        FavouritesHelper.addFavourites(place("Parkhaus Alexa", 13.419500, 52.519400), new Localizer(activity));
        MainScreen.drive(BRANDENBURGER_TOR, 0);
        // The drawer's favourites item opens the search controller with the favourites searcher,
        // which the assertion reads back.
        activity.onMenuItemClick(MenuParent.FavouritePlaces);
        MainScreen.idle(500);
        await(() -> texts().contains("Parkhaus Alexa"));
        assertEquals(SearchId.FAVOURITES, ((SearchControllerFragment) activity.getFragmentManager()
                .findFragmentByTag(SearchControllerFragment.TAG)).getSearch().getSpecificSearcherId());
    }

    @Test
    public void aContactWithAnAddressIsFound() {
        // Granted at the platform level; the app's own request is answered by hand below.
        shadowOf(MainScreen.app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registers Contacts under the contacts authority, so the app's contact queries read its
        // table.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        openSearch(BRANDENBURGER_TOR);
        type("Mustermann");
        // The user allows the app to read the contacts when asked.
        ((SearchControllerFragment) activity.getFragmentManager().findFragmentByTag(SearchControllerFragment.TAG))
                .onRequestPermissionsResult(19386, new String[]{Manifest.permission.READ_CONTACTS},
                        new int[]{PackageManager.PERMISSION_GRANTED});
        await(() -> texts().contains("Erika Mustermann"));
        assertFalse("no address, not found", texts().contains("Max Mustermann"));
        clickText("Erika Mustermann");
        // Picking a contact searches its postal address, whose street then shows.
        await(() -> shows("Pariser Platz"));
        // The contact's postal address is searched, and its address row opens the place.
        clickText("1, Pariser Platz, Berlin");
        await(() -> shownPoiItems().size() == 1);
        assertEquals("Pariser Platz", shownPoiItems().get(0).address.street);
    }

    @Test
    public void foursquareVenuesComeFromTheServer() {
        openSearch(BRANDENBURGER_TOR);
        type("Kaffee");
        await(() -> texts().contains("Einstein Kaffee"));
    }

    @Test
    public void tripAdvisorRestaurantsSortAsChosen() {
        openSearch(BRANDENBURGER_TOR);
        // The tab is found by its localized title.
        clickText(activity.getString(R.string.Search_Common_TripAdvisor));
        searchScreens().findViewById(R.id.trip_advisor_restaurant).performClick();
        MainScreen.idle(500);
        await(() -> texts().contains("Curry 36"));
        // The order before any sort is picked.
        assertEquals(Arrays.asList("Lokal am Tor", "Restaurant Tim Raue", "Curry 36"), restaurants());

        searchScreens().findViewById(R.id.show_sort_dialog).performClick();
        MainScreen.idle(100);
        List<View> lists = new ArrayList<>();
        // The sort choices are in a popup window outside the search screens, so its content view
        // is searched for list views.
        views(shadowOf(MainScreen.app()).getLatestPopupWindow().getContentView(), 0, lists);
        for (View list : lists) {
            if (list instanceof ListView) {
                // The second choice: by rating.
                ((ListView) list).performItemClick(null, 1, 1);
            }
        }
        MainScreen.idle(100);
        // By rating, the first two swap.
        assertEquals(Arrays.asList("Restaurant Tim Raue", "Lokal am Tor", "Curry 36"), restaurants());
    }

    @Test
    public void eniroCompaniesAnswerFromTheServerAndASuggestionOpensItsDetails() {
        openSearch(SERGELS_TORG);
        type("Pizza");
        await(() -> texts().contains("Pizzeria Roma"));

        EditText input = input();
        input.requestFocus();
        // Only the text is set and no search action is sent: the suggestion comes from the text
        // change alone.
        input.setText("Sergel");
        await(() -> texts().contains("Cafe Sergel"));
        clickText("Cafe Sergel");
        await(() -> shownPoiItems().size() == 1);
        PoiItem company = shownPoiItems().get(0);
        assertEquals("Cafe Sergel", company.name);
        assertEquals(Arrays.asList("+46 8 100 100"), company.getPhoneNumbers());
        assertEquals(59.3323, company.location.lat, 1e-4);
    }

    @Test
    public void eniroPeopleAnswerFromTheServerAndOneOpens() {
        openSearch(SERGELS_TORG);
        // By her first and last name together.
        type("Anna Svensson");
        ((ViewPager) searchScreens().findViewById(R.id.viewpager)).setCurrentItem(1);
        // Her age, from her birthday and today's date in the device's time zone, follows her name.
        await(() -> shows("Anna Svensson, "));
        // Only the prefix is known in advance because of the age, so the full text is looked up
        // before clicking.
        for (String text : texts()) {
            if (text.startsWith("Anna Svensson, ")) {
                clickText(text);
                break;
            }
        }
        await(() -> shownPoiItems().size() == 1);
        assertEquals(Arrays.asList("+46 70 111 111"), shownPoiItems().get(0).getPhoneNumbers());
    }

    @Test
    public void eniroResultRowsAreReadableAtNight() {
        // Night mode and frames come before the search opens, so its screens are built in night
        // colours.
        DayNightManager.getInstance().setNightMode();
        MainScreen.frames(activity);
        openSearch(SERGELS_TORG);
        type("Svensson");
        ((ViewPager) searchScreens().findViewById(R.id.viewpager)).setCurrentItem(1);
        await(() -> shows("Anna Svensson, "));
        List<View> views = new ArrayList<>();
        views(searchScreens(), 0, views);
        for (View view : views) {
            if (view instanceof TextView && ((TextView) view).getText().toString().startsWith("Anna Svensson, ")) {
                View behind = view;
                // Climbs to the first ancestor that has a plain colour background, which is what
                // the text is drawn over.
                while (!(behind.getBackground() instanceof ColorDrawable)) {
                    behind = (View) behind.getParent();
                }
                double text = brightness(((TextView) view).getCurrentTextColor());
                double background = brightness(((ColorDrawable) behind.getBackground()).getColor());
                // Brightness runs from 0 to 1. White text (1.0) on black (0.0) passes, while mid
                // grey (0.5) on black does not.
                assertTrue(text + " on " + background, Math.abs(text - background) > 0.5);
                return;
            }
        }
        throw new AssertionError("no row");
    }

    @Test
    public void finnishCompaniesComeFromTheFinlandCompanySearch() {
        openSearch(ESPLANADI);
        type("Kahvila");
        await(() -> texts().contains("Kahvila Esplanadi"));
        // The company page keeps them when the search shows again, and elsewhere it has Eniro's.
        clickText("Kahvila Esplanadi");
        // Reopening the search at the same place must show the company just opened.
        openSearch(ESPLANADI);
        await(() -> texts().contains("Kahvila Esplanadi"));
        // In Stockholm the same company page is served by the other company search.
        moveTo(SERGELS_TORG);
        type("Pizza");
        await(() -> texts().contains("Pizzeria Roma"));
        clickText("Pizzeria Roma");
        openSearch(SERGELS_TORG);
        await(() -> texts().contains("Pizzeria Roma"));
    }

    @Test
    public void eniroFirstScreenListsTheQueriesKeptAndSearchesACategory() {
        openSearch(SERGELS_TORG);
        type("Apotek");
        // Clearing the input returns to the first screen, which lists the kept query.
        input().setText("");
        await(() -> texts().contains("Apotek"));
        clickText(activity.getString(R.string.Eniro_Search_Category_More));
        // Pharmacies search with their own query, "Pharmacy".
        clickText(activity.getString(R.string.Eniro_Search_Category_Pharmacies));
        await(() -> texts().contains("Apotek Klara"));
    }

    @Test
    public void anEmptyQueryIsNeitherSearchedNorKept() {
        openSearch(SERGELS_TORG);
        type("");
        // Reads every kept SearchQuery row; the empty query must leave the table empty.
        assertTrue(new Select().from(SearchQuery.class).execute().isEmpty());
        type("Pizza");
        List<SearchQuery> kept = new Select().from(SearchQuery.class).execute();
        assertEquals("Pizza", kept.get(0).query);
    }

    /** Phone contacts: one with a postal address, one without. */
    public static class Contacts extends ContentProvider {
        /**
         * In-memory database from SQLiteDatabase.create(null), living as long as the provider.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The app's projection and selection go straight to this table, so they must name
            // these columns.
            db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, display_name TEXT, data1 TEXT)");
            // The address holds a newline between street and postcode, as a postal address does.
            db.execSQL("INSERT INTO data (display_name, data1) VALUES ('Erika Mustermann', 'Pariser Platz 1\n10117 Berlin'), ('Max Mustermann', NULL)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI is ignored: every query under the authority reads the same table.
            return db.query("data", projection, selection, args, null, null, order);
        }

        @Override
        public String getType(Uri uri) {
            // Reading is all the search does, so the remaining operations return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static double brightness(int color) {
        // Weighted luma with weights 0.299, 0.587 and 0.114, divided by 255 into 0..1.
        return (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
    }

    /**
     * Builds the least a PoiItem needs here: name, location, and an address whose admin hierarchy
     * is Berlin.
     */
    private static PoiItem place(String name, double lon, double lat) {
        PoiItem item = new PoiItem();
        item.name = name;
        item.location = new MapCoord(lon, lat);
        item.address = new ValsarenControl.Address();
        item.address.adminHierarchy = "Berlin";
        return item;
    }

    private void openSearch(MapCoord at) {
        moveTo(at);
        activity.findViewById(R.id.search_bar_layout).performClick();
        // Waits for the search screens to open before anything is typed.
        MainScreen.idle(500);
    }

    private void moveTo(MapCoord at) {
        MainScreen.drive(at, 0);
        // The search opens around the position that the engine has taken, on its own thread.
        for (int step = 0; step < 10 && (control().getCurrentPosition() == null
                || control().getCurrentPosition().getDistanceTo(at) > 10); step++) {
            MainScreen.settle();
        }
    }

    private static ValsarenControl control() {
        return MainScreen.app().getValsarenControl();
    }

    private ViewGroup searchScreens() {
        return activity.findViewById(R.id.search_fragment_placeholder);
    }

    private EditText input() {
        List<View> inputs = new ArrayList<>();
        views(searchScreens(), R.id.search_input, inputs);
        // Several search inputs can be in the tree; the last one in depth-first order is used.
        return inputs.get(inputs.size() - 1).findViewById(R.id.edit_text);
    }

    private void type(String text) {
        EditText input = input();
        input.setText(text);
        // The search action submits the query as the keyboard's search key does.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        MainScreen.idle(100);
    }

    /** The texts the search screens show, laid out as on the phone. */
    private List<String> texts() {
        View screen = activity.getWindow().getDecorView();
        // Without measure and layout the lists create no rows and isShown is not current, so a
        // 1080 × 1920 window is laid out on each call.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        List<View> views = new ArrayList<>();
        views(searchScreens(), 0, views);
        List<String> texts = new ArrayList<>();
        for (View view : views) {
            // Edit texts are skipped, so the typed query never counts as a shown result.
            if (view instanceof TextView && !(view instanceof EditText) && view.isShown()) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    private boolean shows(String part) {
        for (String text : texts()) {
            if (text.contains(part)) {
                return true;
            }
        }
        return false;
    }

    private List<String> restaurants() {
        List<String> names = new ArrayList<>();
        for (String text : texts()) {
            if (Arrays.asList("Lokal am Tor", "Restaurant Tim Raue", "Curry 36").contains(text)) {
                names.add(text);
            }
        }
        return names;
    }

    /** The views under the view with the id, or all with 0. */
    private static void views(View view, int id, List<View> found) {
        // Collects, depth first with each parent before its children, every view in the subtree
        // whose id equals id, or every view when id is 0.
        if (id == 0 || view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** Clicks the row (the clickable view) that shows the text. */
    private void clickText(String text) {
        // Called for its layout, so the rows exist and isShown is current.
        texts();
        List<View> views = new ArrayList<>();
        views(searchScreens(), 0, views);
        for (View view : views) {
            if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
                View row = view;
                // Climbs to the first ancestor with a click listener, which is the row itself.
                while (!row.hasOnClickListeners()) {
                    row = (View) row.getParent();
                }
                row.performClick();
                MainScreen.idle(500);
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + texts());
    }

    private List<PoiItem> shownPoiItems() {
        RegularHudFragment hud = (RegularHudFragment) activity.getFragmentManager().findFragmentById(R.id.hud_container);
        PoiInfoContent content = (PoiInfoContent) hud.getContents().get(PoiInfoContent.TAG);
        // An empty list when no POI info is open, so waits on its size keep polling instead of
        // throwing.
        return content != null && content.getPoiItemList() != null ? content.getPoiItemList() : new ArrayList<>();
    }

    private static List<String> names(List<PoiItem> items) {
        List<String> names = new ArrayList<>();
        for (PoiItem item : items) {
            names.add(item.name);
        }
        return names;
    }

    private void await(BooleanSupplier condition) {
        // Up to 30 settle rounds; the final check fails with the texts shown at that moment.
        for (int step = 0; step < 30 && !condition.getAsBoolean(); step++) {
            MainScreen.settle();
        }
        assertTrue("shown: " + texts(), condition.getAsBoolean());
    }
}
