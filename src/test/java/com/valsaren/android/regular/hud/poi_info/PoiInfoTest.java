/*
 * Opens the full main screen with the phone HUD fragment, places the position on the map and acts
 * as a user would: tapping places on the map, opening the POI info sheet and clicking its rows,
 * dialogs and buttons. The tests then check the texts shown, the favourites stored, the route
 * planned and the intents started. Taps go through real touch events at computed points, and
 * settle runs queued work and frames after each step so views, dialogs and the slide-up reach
 * their final state. The view helper searches the slide-up first and falls back to the whole
 * screen.
 */
package com.valsaren.android.regular.hud.poi_info;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valsaren.android.MainScreen;
import com.valsaren.android.R;
import com.valsaren.android.base.MainActivity;
import com.valsaren.android.base.common.poi.FavouritesHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.hud.contents_v2.elements.PoiInfoContent;
import com.valsaren.android.base.map.elements.StartLocationPin;
import com.valsaren.android.base.map.route.routing.RoutingHelper;
import com.valsaren.android.regular.hud.RegularHudFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import navmiisdk.ValsarenControl.MapCoord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The POI info of the phone HUD, as a user opens it on the main screen and uses its rows. */
@RunWith(RobolectricTestRunner.class)
public class PoiInfoTest {
    private static final MapCoord BRANDENBURGER_TOR = new MapCoord(13.377704, 52.516275);
    private static final MapCoord ALEXANDERPLATZ = new MapCoord(13.413215, 52.521918);
    private static final MapCoord CAFE_AM_TOR = new MapCoord(13.379200, 52.516800);

    private MainActivity activity;
    private RegularHudFragment hud;

    @Before
    public void openTheMap() {
        activity = MainScreen.open().get();
        // The HUD fragment is the one in the HUD container; it gives access to map elements,
        // contents and the POI list setter.
        hud = (RegularHudFragment) activity.getFragmentManager().findFragmentById(R.id.hud_container);
        // Places the current position with speed 0 before any tap.
        MainScreen.drive(ALEXANDERPLATZ, 0);
    }

    /** The start pin is the process's, as the app keeps it: the next test's app starts without. */
    @After
    public void tearDown() {
        StartLocationPin.removePin(hud.getMapElementsManager());
        MainScreen.destroySdk();
    }

    @Test
    public void tappingAPlaceShowsItsNameAddressAndWhat3words() {
        tapOnMap(CAFE_AM_TOR);
        assertEquals("Cafe am Tor", text(R.id.name_text));
        assertEquals("Cafe", text(R.id.important_text));
        assertEquals("Pariser Platz, Berlin", text(R.id.primary_text));
        openTheSheet();
        // Only the form is checked: three lowercase words joined by dots.
        assertTrue(text(R.id.what3words_text).matches("[a-z]+\\.[a-z]+\\.[a-z]+"));
    }

    @Test
    public void addToFavouritesLeavesThePlaceInTheDatabase() {
        tapOnMap(CAFE_AM_TOR);
        openTheSheet();
        view(R.id.favourite_check).performClick();
        settle();
        // The favourite checkbox opens a dialog; its favourite button stores the place, checked
        // against the POI the info shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.favorite).performClick();
        settle();

        PoiItem cafe = shownPlace();
        assertTrue(FavouritesHelper.isFavourites(cafe, null));
        assertEquals("Cafe am Tor", FavouritesHelper.valueOf(cafe, null).name);
    }

    @Test
    public void setAsHomeStoresHomeAndTheNextInfoOfThePlaceSaysSo() {
        tapOnMap(BRANDENBURGER_TOR);
        assertEquals("1, Pariser Platz", text(R.id.name_text));
        setAsHome();
        // Confirming the dialog stores a favourite that can then be found under this fixed id.
        assertNotNull(FavouritesHelper.getFavoriteById(11173));

        // Back closes the info; tapping the same place again shows it under the name Home with the
        // favourite box checked.
        activity.onBackPressed();
        settle();
        tapOnMap(BRANDENBURGER_TOR);
        assertEquals("Home", text(R.id.name_text));
        assertTrue(((CheckBox) view(R.id.favourite_check)).isChecked());
    }

    @Test
    public void settingTheHomeAgainOnlySaysItIsHomeAlready() {
        tapOnMap(BRANDENBURGER_TOR);
        setAsHome();
        // Keeps the dialog from the first setting to prove the second attempt opens none.
        Dialog asked = ShadowDialog.getLatestDialog();

        view(R.id.set_as_home).performClick();
        settle();
        assertEquals(activity.getString(R.string.Alert_LocationAlreadySetAsHome), ShadowToast.getTextOfLatestToast());
        // Reference equality: the latest dialog is still the first one, so the second click only
        // showed the toast.
        assertTrue(asked == ShadowDialog.getLatestDialog());
    }

    @Test
    public void routeFromHereStartsTheNextRouteThere() {
        tapOnMap(BRANDENBURGER_TOR);
        view(R.id.route_from_here).performClick();
        settle();

        // The earlier place was set as the route's start; the pulse button on the second place
        // opens a list dialog whose first item plans the route to it.
        tapOnMap(CAFE_AM_TOR);
        view(R.id.pulse_button).performClick();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        settle();

        PoiItem start = RoutingHelper.getInstance().getRoute().plan().startLocation;
        // Coordinates are compared with a tolerance of 1e-6 degrees.
        assertEquals(BRANDENBURGER_TOR.lat, start.location.lat, 1e-6);
        assertEquals(BRANDENBURGER_TOR.lon, start.location.lon, 1e-6);
        assertEquals("Cafe am Tor", RoutingHelper.getInstance().getRoute().plan().finishLocation.name);
    }

    @Test
    public void whatsNearbyShowsTheNearestCafeFuelAndParkingAndOpensThem() {
        tapOnMap(BRANDENBURGER_TOR);
        openTheSheet();

        assertEquals("Cafe am Tor", rowTitle(R.id.cafe));
        assertEquals("Tankstelle Invalidenstrasse", rowTitle(R.id.fuel));
        assertEquals("Parkhaus Alexa", rowTitle(R.id.parking));
        // Clicking a nearby row opens that place's own info, so the header name changes.
        view(R.id.fuel).performClick();
        settle();
        assertEquals("Tankstelle Invalidenstrasse", text(R.id.name_text));
    }

    @Test
    public void aSearchResultsNumberIsDialledAndItsPicturesOpen() {
        PoiItem shop = new PoiItem(CAFE_AM_TOR);
        shop.name = "Kiosk am Tor";
        shop.setPhoneNumbers(Collections.singletonList("+49 30 1234567"));
        shop.setImageUrls(Arrays.asList("http://localhost/1.png", "http://localhost/2.png"));
        // Opens the POI info for a list given directly, with no map tap, starting at item 0.
        hud.setPoiItemsArray(Collections.singletonList(shop), 0, true);
        settle();

        assertEquals("+49 30 1234567", rowTitle(R.id.call));
        view(R.id.call).performClick();
        // The call row starts a dial intent with a tel: URI, which opens the dialer with the
        // number rather than calling it.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+49 30 1234567", dial.getDataString());

        ((ViewGroup) view(R.id.images)).getChildAt(1).performClick();
        settle();
        // Tapping the second image (child 1) opens a pager over both images positioned at index 1;
        // back removes the pager from the screen.
        ViewPager pictures = (ViewPager) view(R.id.view_pager);
        assertEquals(2, pictures.getAdapter().getCount());
        assertEquals(1, pictures.getCurrentItem());
        activity.onBackPressed();
        settle();
        assertNull(activity.findViewById(R.id.view_pager));
    }

    @Test
    public void anEniroCompanyShowsItsOwnInfoAndItsNumberIsDialled() {
        PoiItem company = new PoiItem(CAFE_AM_TOR);
        company.name = "Tor Buchhandlung";
        company.setPhoneNumbers(Collections.singletonList("+49 30 7654321"));
        // With company data set, the info uses another layout with a title and action rows instead
        // of the rows of the other tests.
        company.eniroData = new PoiItem.EniroData();
        company.eniroData.companyData = new PoiItem.EniroCompanyData();
        hud.setPoiItemsArray(Collections.singletonList(company), 0, true);
        settle();

        assertEquals("Tor Buchhandlung", text(R.id.title));
        ViewGroup actions = (ViewGroup) view(R.id.actions);
        // The first action row carries the phone number as its title and dials it when clicked.
        assertEquals("+49 30 7654321", ((TextView) actions.getChildAt(0).findViewById(R.id.title)).getText().toString());
        actions.getChildAt(0).performClick();
        assertEquals("tel:+49 30 7654321", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private void setAsHome() {
        view(R.id.set_as_home).performClick();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** A single tap on the map view where the place is. */
    private void tapOnMap(MapCoord place) {
        // Centering the map on the place and tapping the middle of the map view puts the tap on
        // that place.
        MainScreen.app().getValsarenControl().setMapCenter(place);
        MainScreen.idle(100);
        View map = ((ViewGroup) activity.findViewById(R.id.map_view)).getChildAt(0);
        long down = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, map.getWidth() / 2, map.getHeight() / 2, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, map.getWidth() / 2, map.getHeight() / 2, 0));
        settle();
    }

    /** A tap on the POI info's header, which opens the sheet. */
    private void openTheSheet() {
        View slideUp = view(R.id.slide_up);
        int[] header = new int[2];
        int[] sheet = new int[2];
        view(R.id.name_text).getLocationInWindow(header);
        slideUp.getLocationInWindow(sheet);
        // Turns the header's window position into the slide-up's own coordinates and adds 5 px to
        // land inside the header; with the header at (40, 900) and the slide-up at (0, 850) the
        // tap goes to (45, 55).
        float x = header[0] - sheet[0] + 5;
        float y = header[1] - sheet[1] + 5;
        long down = SystemClock.uptimeMillis();
        slideUp.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        slideUp.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Lets the work started reach the screen, and the slide-up move where it goes. */
    private void settle() {
        MainScreen.idle(300);
        // Runs the activity's frames after the queued work so the slide-up's movement finishes
        // before the next check.
        MainScreen.frames(activity);
    }

    private PoiItem shownPlace() {
        // The shown place is the first item of the POI info content's list, found in the HUD's
        // contents by the content's tag.
        return ((PoiInfoContent) hud.getContents().get(PoiInfoContent.TAG)).getPoiItemList().get(0);
    }

    /** The view of the id in the slide-up, or elsewhere on the screen when the slide-up has none. */
    private View view(int id) {
        View found = activity.findViewById(R.id.slide_up).findViewById(id);
        found = found != null ? found : activity.findViewById(id);
        // The message is the id's resource name, so a failed lookup names the missing view.
        assertNotNull(activity.getResources().getResourceEntryName(id), found);
        return found;
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private String rowTitle(int id) {
        return ((TextView) view(id).findViewById(R.id.title)).getText().toString();
    }
}
