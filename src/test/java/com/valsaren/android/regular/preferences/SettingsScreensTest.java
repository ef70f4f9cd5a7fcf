/*
 * Uses the phone's settings screens the way a user would. openTheSettings opens the main screen
 * and builds a PreferenceActivity showing SettingsFragment, and tap finds a row on the current
 * preference screen by its title and clicks it. A click opens a sub-screen in the same content
 * container, toggles a preference or opens its dialog. The toll test sets the car at one end of
 * the crossing, toggles avoid-tolls and asks the routing helper for a route to the other end, then
 * reads the route count and route info from the engine. The other tests check default summaries,
 * the device ID and about dialogs, switching the UI mode from developer settings, and refusal of a
 * bad reload URL.
 */
package com.valsaren.android.regular.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.ListView;
import android.widget.TextView;

import com.valsaren.android.MainScreen;
import com.valsaren.android.R;
import com.valsaren.android.UIMode;
import com.valsaren.android.base.common.UiModeManager;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.hud.dialogs.DeviceIdDialogFragment;
import com.valsaren.android.base.map.route.routing.RoutePlan;
import com.valsaren.android.base.map.route.routing.RoutingHelper;
import com.valsaren.android.in_car.preferences.dialogs.InCarAboutDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import navmiisdk.ValsarenControl;
import navmiisdk.ValsarenControl.MapCoord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The phone's settings, opened from the map's menu, used as a user uses them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    /** Both ends of the Dartford Crossing, a toll road of the engine stand-in's list. */
    private static final MapCoord DARTFORD_SOUTH = new MapCoord(0.259400, 51.465000);
    /**
     * MapCoord takes longitude then latitude. The north end lies about 0.013 degrees of latitude,
     * roughly 1.4 km, beyond the south one.
     */
    private static final MapCoord DARTFORD_NORTH = new MapCoord(0.260600, 51.478000);

    /**
     * The engine of the app opened in openTheSettings, read for route counts, route info and the
     * unique ID.
     */
    private ValsarenControl control;
    private PreferenceActivity settings;

    @Before
    public void openTheSettings() {
        MainScreen.open();
        control = MainScreen.app().getValsarenControl();
        // createIntent names the fragment to show; developerSettings uses the same activity class
        // with the developer fragment.
        settings = Robolectric.buildActivity(PreferenceActivity.class,
                PreferenceActivity.createIntent(MainScreen.app(), SettingsFragment.class)).setup().get();
    }

    @After
    public void tearDown() {
        // Destroys the engine after each test so the next one opens a fresh main screen.
        MainScreen.destroySdk();
    }

    @Test
    public void aTollRouteOptionTurnedOffInTheSettingsReachesTheNextRoute() {
        // The route planned later starts from this position at the crossing's south end.
        MainScreen.drive(DARTFORD_SOUTH, 0);
        // Route options is a sub-screen. Its row replaces the content, so the next tap finds the
        // toll row there.
        tap(settings, R.string.Options_RouteOptions);
        tap(settings, R.string.Options_AvoidTollRoads);
        // With tolls avoided and no untolled way across, the engine returns no route at all rather
        // than an untolled one.
        route();
        assertEquals("the only way is tolled", 0, control.getRoutesCount());

        // The same row tapped again turns the option back off, and the next route must use the
        // toll road.
        tap(settings, R.string.Options_AvoidTollRoads);
        route();
        assertTrue(control.getRouteInfo(0).hasTollRoads);
    }

    @Test
    public void theRowsShowTheValuesTheAppUsesBeforeAnyIsPicked() {
        // Summaries are read before any value is picked, so they show the defaults the app falls
        // back to.
        PreferenceFragment screen = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.content);
        assertEquals("Kilometres", screen.findPreference(settings.getString(R.string.setting_key_default_unit_distance)).getSummary());
        assertEquals("km/h", screen.findPreference(settings.getString(R.string.setting_key_default_unit_speed)).getSummary());
        assertEquals("Always", screen.findPreference(settings.getString(R.string.setting_key_valsaren_speed_camera_alert_mode)).getSummary());
        // The tap puts the route options fragment into R.id.content, so the screen is looked up
        // again; the old reference would still point at the first screen.
        tap(settings, R.string.Options_RouteOptions);
        screen = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.content);
        assertEquals("Fastest", screen.findPreference(settings.getString(R.string.setting_key_valsaren_route_optimization)).getSummary());
    }

    @Test
    public void theDeviceIdAndAboutDialogsShowTheEnginesIdAndTheVersion() {
        tap(settings, R.string.Options_MyDeviceId);
        // tap has already idled, so the dialog fragment's transaction is committed and the tag
        // lookup finds it.
        DialogFragment deviceId = (DialogFragment) settings.getFragmentManager().findFragmentByTag(DeviceIdDialogFragment.TAG);
        assertEquals(control.getUniqueID(), text(deviceId, R.id.content));
        // Also checked so that an empty ID shown as empty text could not satisfy the comparison
        // above.
        assertFalse(control.getUniqueID().isEmpty());
        deviceId.getView().findViewById(R.id.ok).performClick();
        // Lets the dismissal finish before the list is tapped again.
        MainScreen.idle(100);

        tap(settings, R.string.Options_About);
        // The about dialog is tagged with its class's simple name, unlike the device ID dialog,
        // which has its own TAG.
        assertTrue(text(settings.getFragmentManager().findFragmentByTag(InCarAboutDialogFragment.class.getSimpleName()), R.id.content).contains("2.0.15"));
    }

    @Test
    public void theDeveloperSettingUiModeSwitchesToInCarAndBack() {
        // The developer screen is a separate PreferenceActivity, not a sub-screen of the one
        // opened in openTheSettings.
        Activity developer = developerSettings();
        // Each tap flips the mode held by the UiModeManager singleton, first Regular to InCar,
        // then back.
        tap(developer, R.string.Options_DeveloperSettings_ChangeUiMode);
        assertEquals(UIMode.InCar, UiModeManager.getInstance().getUiMode());
        tap(developer, R.string.Options_DeveloperSettings_ChangeUiMode);
        assertEquals(UIMode.Regular, UiModeManager.getInstance().getUiMode());
    }

    @Test
    public void anInvalidReloadUrlIsRefusedAndTheOldOneKept() {
        Activity developer = developerSettings();
        EditTextPreference url = (EditTextPreference) ((PreferenceFragment) developer.getFragmentManager()
                .findFragmentById(R.id.content)).findPreference(developer.getString(R.string.setting_key_valsaren_reload_scheme_url));
        // A valid URL is entered first, so there is a known value that the refusal must keep.
        enter(developer, url, "https://maps.example.com/reload");
        // Refused by the preference, so both the stored text and the summary still show the
        // earlier URL.
        enter(developer, url, "not a url");
        assertEquals("https://maps.example.com/reload", url.getText());
        assertEquals("https://maps.example.com/reload", url.getSummary());
    }

    private static Activity developerSettings() {
        return Robolectric.buildActivity(PreferenceActivity.class,
                PreferenceActivity.createIntent(MainScreen.app(), DeveloperSettingsFragment.class)).setup().get();
    }

    /** Types the text in the preference's dialog, opened from its row, and presses OK. */
    private static void enter(Activity activity, EditTextPreference preference, String text) {
        // The row is found by the reload-scheme-URL title, so the preference passed in must be
        // that row's preference for its dialog to be the one opened.
        tap(activity, R.string.Options_DeveloperSettings_ReloadSchemeUrl);
        preference.getEditText().setText(text);
        ((AlertDialog) preference.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainScreen.idle(100);
    }

    private void route() {
        // Plans a route to the crossing's north end; the start is the position set by
        // MainScreen.drive.
        RoutingHelper.getInstance().createRoute(new RoutePlan.Builder(new PoiItem(DARTFORD_NORTH)).build());
        // Gives the engine time to answer before the route count or info is read.
        MainScreen.settle();
    }

    private static String text(android.app.Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** Taps the row of the settings screen shown with the given title. */
    static void tap(Activity activity, int title) {
        // Idles first so that a sub-screen or dialog from an earlier tap is committed before the
        // list is read.
        MainScreen.idle(100);
        PreferenceFragment screen = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.content);
        // A PreferenceFragment's rows sit in the ListView with android.R.id.list, and each adapter
        // item is a Preference. String.valueOf turns a null title into "null", which matches no
        // real title.
        ListView list = screen.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (activity.getString(title).equals(String.valueOf(((Preference) list.getAdapter().getItem(i)).getTitle()))) {
                // Passing a null view is enough for the list to deliver the click to the
                // preference at that position.
                list.performItemClick(null, i, i);
                MainScreen.idle(100);
                return;
            }
        }
        // Reached when no row has the title, including when the screen has no rows.
        throw new AssertionError("no row " + activity.getString(title));
    }
}
