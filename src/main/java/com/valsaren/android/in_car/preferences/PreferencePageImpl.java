/*
 * Each constant describes one settings page by filling a PreferenceBuilder in its build method.
 * builder() makes a new builder and runs build on it on every call, and screenFactory() wraps the
 * constant itself in a screen factory. Main links to RouteOptions through a screen row, and its
 * Data rows open dialog fragments through dialogScreen. The developer group is built only while
 * testing mode is on.
 */
package com.valsaren.android.in_car.preferences;

import android.app.DialogFragment;
import android.support.annotation.StringRes;

import com.rentanex.android.navmiiviews.fragments.in_car.InCarBaseMenuFragment;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.controller.PreferenceBuilder;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.controller.ScreenFactory;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.page.PreferencePage;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.Preference;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.PreferenceGroup;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.PreferenceScreen;
import com.valsaren.android.DeveloperSettings;
import com.valsaren.android.R;
import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.in_car.preferences.dialogs.InCarAboutDialogFragment;
import com.valsaren.android.in_car.preferences.dialogs.InCarClearRecentsDialogFragment;
import com.valsaren.android.in_car.preferences.dialogs.InCarDeviceIdDialogFragment;
import com.valsaren.android.in_car.preferences.elements.POICategoryListPreference;
import com.valsaren.android.in_car.preferences.elements.VoicesPackListPreference;

import navmiisdk.ValsarenControl;
import navmiisdk.ValsarenSettings;

/**
 * The pages of the in-car settings. Their rows keep the same settings (SettingsKeys) as the phone
 * settings, and the SDK's own ones (POI categories on the map, the voice pack) in the SDK.
 */
public enum PreferencePageImpl implements PreferencePage {
    Main {
        @Override
        protected void build(PreferenceBuilder builder) {
            // Read once per build and passed to both SDK-backed rows, so the POI category and
            // voice pack rows act on the same settings object.
            ValsarenSettings settings = ValsarenControl.getSettings();

            PreferenceGroup navigation = builder.createGroup(null, R.string.Options_Navigation);
            // RouteOptions is declared below this constant; using it here is allowed because build
            // only runs after the enum has been initialised.
            navigation.screen(R.string.Options_RouteOptions, RouteOptions);
            // Distance and speed both use units_values as their value array; only their label
            // arrays differ.
            navigation.intList(SettingsKeys.UnitDistance.key(), R.string.Options_DistanceUnits,
                    R.array.units_distance, R.array.units_values);
            navigation.intList(SettingsKeys.UnitSpeed.key(), R.string.Options_SpeedUnits,
                    R.array.units_speed, R.array.units_values);
            // This check box and voice guidance pass the key's default explicitly.
            // SpokenRouteUpdates, the camera beep and the developer rows do not, so they take
            // whatever default the builder applies.
            navigation.checkBox(SettingsKeys.MapView.key(), R.string.Options_MapView3D,
                    SettingsKeys.MapView.booleanDefault());
            // The current categories are read from the SDK when the page is built and handed to
            // the row along with the settings object.
            navigation.add(new POICategoryListPreference(R.string.Options_PoiOnMap, settings,
                    settings.getPoiCategories()));

            PreferenceGroup sound = builder.createGroup(null, R.string.Options_Sound);
            sound.checkBox(SettingsKeys.TextToSpeechEnabled.key(), R.string.Options_VoiceGuidance,
                    SettingsKeys.TextToSpeechEnabled.booleanDefault());
            sound.add(new VoicesPackListPreference(R.string.Options_VoicePack, settings));
            sound.checkBox(SettingsKeys.SpokenRouteUpdates.key(), R.string.Options_SpokenRouteUpdates);
            sound.intList(SettingsKeys.SpeedLimitAlertMode.key(), R.string.Options_SpeedLimitAlert,
                    R.array.speed_limit_alert_mode, R.array.alert_mode_values,
                    SettingsKeys.SpeedLimitAlertMode.intDefault());

            PreferenceGroup cameras = builder.createGroup(null, R.string.Options_SafetyCameras);
            cameras.list(SettingsKeys.SpeedCameraAlertMode.key(), R.string.Options_SafetyCamerasAlert,
                    R.array.speed_camera_alert_mode, R.array.speed_camera_alert_mode_values);
            cameras.checkBox(SettingsKeys.SpeedCameraBeepSound.key(), R.string.Options_SafetyCamerasBeep);
            // Shares alert_mode_values with the speed limit alert above, with its own label array.
            cameras.intList(SettingsKeys.SoundBeeperMode.key(), R.string.Options_SafetyCamerasBeeper,
                    R.array.sound_beeper_mode, R.array.alert_mode_values,
                    SettingsKeys.SoundBeeperMode.intDefault());

            PreferenceGroup data = builder.createGroup(null, R.string.Options_Data);
            // Each lambda ignores its argument and creates a new dialog fragment on every call.
            data.add(dialogScreen(R.string.Options_ClearRecents,
                    preferences -> InCarClearRecentsDialogFragment.newInstance()));
            data.add(dialogScreen(R.string.Options_MyDeviceId,
                    preferences -> InCarDeviceIdDialogFragment.newInstance()));
            data.add(dialogScreen(R.string.Options_About,
                    preferences -> InCarAboutDialogFragment.newInstance()));

            // Checked each time build runs, so a change of testing mode shows on the next call to
            // builder().
            if (DeveloperSettings.isTestingMode()) {
                PreferenceGroup developer = builder.createGroup(null, R.string.Options_DeveloperSettings);
                developer.checkBox(SettingsKeys.OfflineTracking.key(), R.string.Options_OfflineTracking);
                developer.checkBox(SettingsKeys.UseNmea.key(), R.string.Options_UseNmea);
                developer.checkBox(SettingsKeys.GpsFilter.key(), R.string.Options_GpsFilter);
                developer.checkBox(SettingsKeys.SnappingDebug.key(), R.string.Options_SnappingDebug);
            }
        }
    },
    RouteOptions {
        @Override
        protected void build(PreferenceBuilder builder) {
            builder.list(SettingsKeys.RouteOptimization.key(), R.string.Options_RouteOptimization,
                    R.array.route_optimization, R.array.route_optimization_values);
            builder.intList(SettingsKeys.VehicleType.key(), R.string.Options_VehicleType,
                    R.array.vehicle_type, R.array.vehicle_type_values, SettingsKeys.VehicleType.intDefault());
            builder.checkBox(SettingsKeys.AvoidTollRoads.key(), R.string.Options_AvoidTollRoads);
            builder.checkBox(SettingsKeys.AvoidMotorways.key(), R.string.Options_AvoidMotorways);
            builder.checkBox(SettingsKeys.UseTrafficInRouting.key(), R.string.Options_UseTrafficInRouting);
        }
    };

    /**
     * A fresh builder on each call means rebuilding a page never adds its rows a second time.
     */
    @Override
    public PreferenceBuilder builder() {
        PreferenceBuilder builder = Preference.createBuilder();
        build(builder);
        return builder;
    }

    @Override
    public ScreenFactory<InCarBaseMenuFragment> screenFactory() {
        return PreferenceScreen.createScreenFactory(this);
    }

    /**
     * Each constant supplies its rows here; builder() is the only caller in this enum.
     */
    protected abstract void build(PreferenceBuilder builder);

    /**
     * A row that opens a dialog over the settings.
     */
    private static PreferenceScreen dialogScreen(@StringRes int title, ScreenFactory<DialogFragment> dialog) {
        PreferenceScreen screen = new PreferenceScreen(title);
        // Unlike the RouteOptions row, which links to another page of this enum, this screen is
        // given a dialog factory as its starting screen.
        screen.setStartingScreen(dialog);
        return screen;
    }
}
