/*
 * Checks how vehicle parameter wrappers convert between the units the user picks and the fixed
 * units the value is kept in. The first test builds an EditTextWithSpinnerPreference off-screen,
 * binds a speed wrapper to it and enters values through its dialog's text field and units spinner.
 * The wrapper then updates both its source value and the preference's text and summary. The second
 * test calls the length wrapper's conversions directly. The third test has UnitsKeeper save each
 * wrapper's chosen units to the default shared preferences under the parameter's key and load them
 * back.
 */
package com.valsaren.android.regular.preferences.vehicle_parameters.models.parameter_wrappers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.valsaren.android.MainScreen;
import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.regular.preferences.elements.EditTextWithSpinnerPreference;
import com.valsaren.android.regular.preferences.vehicle_parameters.models.units_keeper.UnitsKeeper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

/** Vehicle parameters entered in the units the user picks and kept in the settings' units. */
@RunWith(RobolectricTestRunner.class)
public class VehicleParametersTest {

    @Test
    public void aMaxSpeedEnteredInMphIsKeptInKmhAndShownInKmh() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The spinner's choices come from the units_speed array. As the summaries below show,
        // index 0 is km/h and index 1 is mph.
        EditTextWithSpinnerPreference preference = new EditTextWithSpinnerPreference(activity,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.entries, "@array/units_speed").build());
        // PreferenceManager has no public constructor, so it is created by reflection for this
        // activity.
        PreferenceManager manager = ReflectionHelpers.callConstructor(PreferenceManager.class,
                from(Activity.class, activity), from(int.class, 0));
        // Adding the preference to a screen attaches it to the manager, which its dialog and
        // storage need.
        manager.createPreferenceScreen(activity).addPreference(preference);
        SpeedParameterWrapper maxSpeed = new SpeedParameterWrapper();
        // The source value is set before binding, so the bound preference shows it in its current
        // units as "90 km/h".
        maxSpeed.setSourceValue(90);
        maxSpeed.bindPreference(preference);
        assertEquals("90 km/h", preference.getSummary());

        // 50 mph is entered in units 1 and kept in km/h: 50 × 1.609 ≈ 80.5, read as 80 through the
        // int cast. The summary stays in the units entered.
        enter(preference, "50", 1);
        assertEquals(80, (int) maxSpeed.getSourceValue());
        assertEquals("50 mph", preference.getSummary());
        // Empty text fails to convert, so the source value stays 80.
        enter(preference, "", 0);
        assertEquals("an empty entry is refused", 80, (int) maxSpeed.getSourceValue());

        // Switching the units rewrites both the text and the summary from the kept source value.
        maxSpeed.setUnits(0);
        assertEquals("80", preference.getText());
        assertEquals("80 km/h", preference.getSummary());
    }

    @Test
    public void lengthsInFeetAndInchesAreReadAsMetres() {
        LengthParameterWrapper height = new LengthParameterWrapper();
        // Units 1 reads feet and inches: 5′6″ is 66 in × 0.0254 = 1.6764 m, and the exact 1.68
        // shows that the result is rounded to two places.
        assertEquals(1.68f, height.convertFromPreference("5'6\"", 1), 0);
        // A plain number in units 1 is read as feet: 5 × 0.3048 = 1.524, rounded to 1.52.
        assertEquals(1.52f, height.convertFromPreference("5.0", 1), 0);
        // Units 0 takes metres as they are.
        assertEquals(1.5f, height.convertFromPreference("1.5", 0), 0);
        // Text that cannot be parsed gives null instead of throwing.
        assertNull(height.convertFromPreference("tall", 1));
        // Units 4 gives feet as a decimal: 1.68 / 0.3048 ≈ 5.512, shown as "5.51".
        assertEquals("5.51", height.convertToPreference(1.68f, 4));
    }

    @Test
    public void theUnitsKeeperKeepsEachParametersUnits() {
        UnitsKeeper keeper = new UnitsKeeper(PreferenceManager.getDefaultSharedPreferences(MainScreen.app()));
        SpeedParameterWrapper maxSpeed = new SpeedParameterWrapper();
        LengthParameterWrapper height = new LengthParameterWrapper();
        // Each wrapper is registered under its own unit key, so saveAll writes one entry per
        // parameter.
        keeper.putUnitsHolder(SettingsKeys.VehicleMaxSpeedUnit.key(), maxSpeed);
        keeper.putUnitsHolder(SettingsKeys.VehicleHeightUnit.key(), height);
        maxSpeed.setUnits(1);
        height.setUnits(4);
        keeper.saveAll();

        // The units are overwritten in memory only; loadAll must bring back what saveAll wrote.
        maxSpeed.setUnits(0);
        height.setUnits(0);
        keeper.loadAll();
        assertEquals(1, maxSpeed.getUnits());
        assertEquals(4, height.getUnits());
    }

    /** Types the text in the preference's dialog, picks the units and presses OK. */
    private static void enter(EditTextWithSpinnerPreference preference, String text, int units) {
        // onClick is protected on DialogPreference, so it is called by reflection to open the
        // dialog as a tap on the row would.
        ReflectionHelpers.callInstanceMethod(preference, "onClick");
        preference.getEditText().setText(text);
        // The units spinner is taken to be the last child of the layout holding the edit text.
        ViewGroup dialog = (ViewGroup) preference.getEditText().getParent();
        ((Spinner) dialog.getChildAt(dialog.getChildCount() - 1)).setSelection(units);
        ((AlertDialog) preference.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's handling finish before the wrapper is read.
        MainScreen.idle(100);
    }
}
