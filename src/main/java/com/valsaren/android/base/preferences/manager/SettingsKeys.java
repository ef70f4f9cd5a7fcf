/*
 * Enumerates every stored preference as a key string resource id, an optional default resource id
 * and a PreferencesTypes category. Constructors chain into the three-argument one, filling -1 for
 * no default and PreferencesTypes.Settings when no type is given. The instance methods resolve
 * through the Settings cache, so key() and the typed defaults return real values only after
 * Settings.init has run; the typed defaults hand the cached text to SharedPreferencesHelper
 * conversion helpers.
 */
package com.valsaren.android.base.preferences.manager;

import com.rentanex.android.navmiiviews.controllers.utils.SharedPreferencesHelper;
import com.valsaren.android.R;

public enum SettingsKeys {

    /**
     * Constants with just a key id get the Settings category and default id -1, so
     * Settings.initKey skips reading a default for them.
     */
    UnitDistance(R.string.setting_key_default_unit_distance),
    UnitSpeed(R.string.setting_key_default_unit_speed),
    WalkingMode(R.string.setting_key_valsaren_walking_mode),
    /**
     * A second resource id supplies the default text, which Settings.init reads from resources and
     * the typed default methods convert on demand.
     */
    VehicleType(R.string.setting_key_valsaren_vehicle_type,
            R.string.settings_default_values_vehicle_type),
    AvoidTollRoads(R.string.setting_key_valsaren_avoid_toll_roads),
    AvoidMotorways(R.string.setting_key_valsaren_avoid_motorways),
    UseTrafficInRouting(R.string.setting_key_valsaren_use_traffic_in_routing),
    SpeedCameraAlertDistance(R.string.setting_key_valsaren_speed_camera_alert_distance),
    SpeedCameraBeepSound(R.string.setting_key_valsaren_speed_camera_beep_sound),
    SpeedCameraVoiceWarning(R.string.setting_key_valsaren_speed_camera_voice_warning),
    SpeedCameraAlertMode(R.string.setting_key_valsaren_speed_camera_alert_mode),
    SafetyCamerasShowOnMap(R.string.setting_key_valsaren_safety_cameras_show_on_map),
    AutoDayNight(R.string.setting_key_valsaren_auto_day_night),
    AutoZoom(R.string.setting_key_valsaren_autozoom),
    What3WordsEnabled(R.string.setting_key_valsaren_what3words_enabled,
            R.string.settings_default_values_what3words_enabled),
    VoiceGuidanceInBackground(R.string.setting_key_valsaren_voice_guidance_in_background),
    TrafficOnMap(R.string.setting_key_valsaren_traffic_on_map),
    Horizon(R.string.setting_key_valsaren_horizon),
    TextToSpeechEnabled(R.string.setting_key_valsaren_text_to_speech_enabled,
            R.string.settings_default_values_tts_enabled),
    TextToSpeechLanguage(R.string.setting_key_valsaren_text_to_speech_language),
    TextToSpeechSettings(R.string.setting_key_valsaren_text_to_speech_settings),
    Volume(R.string.setting_key_valsaren_volume, R.string.settings_default_values_volume),
    VoicePack(R.string.setting_key_valsaren_voice_pack),
    MasterVolume(R.string.setting_key_valsaren_master_volume),
    Mute(R.string.setting_key_valsaren_mute),
    SpokenRouteUpdates(R.string.setting_key_valsaren_spoken_route_updates),
    DayCycleMode(R.string.setting_key_valsaren_day_cycle_mode),
    MapView(R.string.setting_key_valsaren_map_view, R.string.settings_default_values_map_view),
    TrafficEnabled(R.string.setting_key_valsaren_traffic_enabled),
    ProductPath(R.string.setting_key_downloaded_products_path),
    UselessTextToSpeech(R.string.setting_key_useless_text_to_speech),
    SoundAlert(R.string.setting_key_valsaren_sound_alert),
    RouteOptimization(R.string.setting_key_valsaren_route_optimization, R.string.settings_default_values_route_optimization),
    RouteColor(R.string.setting_key_valsaren_route_color, R.string.settings_default_values_route_color),
    RememberTollRoadChoice(R.string.settings_key_valsaren_remember_choice_toll_road,
            R.string.settings_default_values_remember_toll_road_choice),
    ResetShareMyRideState(R.string.settings_key_valsaren_reset_share_my_ride,
            R.string.settings_default_values_reset_share_my_ride),
    ShowRouteOverviewAfterCalculating(R.string.settings_key_valsaren_show_route_overview_after_calculating,
            R.string.settings_default_values_show_route_overview_after_calculating),
    SpeedLimitAlertMode(R.string.setting_key_valsaren_speed_limit_alert_mode,
            R.string.settings_default_values_speed_limit_alert_mode),
    SoundBeeperMode(R.string.setting_key_valsaren_sound_beeper_mode,
            R.string.settings_default_values_sound_beeper_mode),
    SafetyCamerasDownload(R.string.setting_key_valsaren_safety_cameras_download),
    PoiOnMap(R.string.setting_key_valsaren_poi_on_map),
    RoadEvents(R.string.setting_key_valsaren_road_events),
    TTSLocale(R.string.setting_key_valsaren_tts_locale),

    /**
     * The constants from here to NotFirstStart pass PreferencesTypes.Others; any constant without
     * an explicit type is in the Settings category.
     */
    StorageLastMapState(R.string.preferences_key_storage_last_map_state, PreferencesTypes.Others),
    StorageDataWaypointKey(R.string.preferences_key_storage_waypoint_data, PreferencesTypes.Others),
    ShareMyRideAlertsCount(R.string.preferences_key_storage_share_my_ride_alerts_count, PreferencesTypes.Others),
    /**
     * Uses the three-argument form, giving both a default and the Others category.
     */
    ControlCenterTimer(R.string.setting_key_valsaren_control_center_timer,
            R.string.settings_default_values_control_center_timer, PreferencesTypes.Others),
    ZoomLevelVisibility(R.string.setting_key_valsaren_zoom_level_visibility, PreferencesTypes.Others),
    UseExternalAssets(R.string.setting_key_valsaren_use_external_assets, PreferencesTypes.Others),
    NotFirstStart(R.string.preferences_key_not_first_start, PreferencesTypes.Others),

    /**
     * These four take only a key id, so they fall back to the Settings category despite following
     * the Others group.
     */
    OfflineTracking(R.string.preferences_key_offline_tracking),
    UseNmea(R.string.preferences_key_use_nmea),
    GpsFilter(R.string.preferences_key_gps_filter),
    SnappingDebug(R.string.preferences_key_snapping_debug),

    /**
     * ShowAdvert, InitWhat3Words, Promotions, CpuLoad and ShowScreenshotButton each carry both a
     * default and the Others category.
     */
    ShowAdvert(R.string.setting_key_valsaren_show_advert, R.string.settings_default_values_show_advert, PreferencesTypes.Others),
    InitWhat3Words(R.string.setting_key_valsaren_init_w3w,R.string.settings_default_values_initWhat3Words, PreferencesTypes.Others),
    Promotions(R.string.setting_key_valsaren_show_promo_at_start,R.string.settings_default_values_show_promo_at_start, PreferencesTypes.Others),
    /**
     * Has only a key id, so unlike its neighbours it is typed Settings and has no default.
     */
    PromotionsTime(R.string.setting_key_valsaren_show_promo_time_at_start),
    CpuLoad(R.string.setting_key_valsaren_show_cpu_load, R.string.settings_default_values_show_cpu_load, PreferencesTypes.Others),
    ShowScreenshotButton(R.string.setting_key_valsaren_show_screenshot_button,
            R.string.settings_default_values_show_screenshot_button, PreferencesTypes.Others),

    /**
     * None of the vehicle parameter and unit constants has a default, so their typed default
     * methods convert the uncached default text.
     */
    VehicleHeight(R.string.setting_key_valsaren_vehicle_params_height),
    VehicleLength(R.string.setting_key_valsaren_vehicle_params_length),
    VehicleWeight(R.string.setting_key_valsaren_vehicle_params_weight),
    VehicleMaxSpeed(R.string.setting_key_valsaren_vehicle_params_max_speed),
    VehicleNumberOfAxles(R.string.setting_key_valsaren_vehicle_params_number_of_axles),
    VehicleTurningRadius(R.string.setting_key_valsaren_vehicle_params_turning_radius),
    VehicleWeightPerAxle(R.string.setting_key_valsaren_vehicle_params_weight_per_axle),
    VehicleWidth(R.string.setting_key_valsaren_vehicle_params_width),
    VehicleCargoType(R.string.setting_key_valsaren_vehicle_params_cargo_type),
    VehicleHeightUnit(R.string.setting_key_valsaren_vehicle_params_height_unit),
    VehicleLengthUnit(R.string.setting_key_valsaren_vehicle_params_length_unit),
    VehicleWeightUnit(R.string.setting_key_valsaren_vehicle_params_weight_unit),
    VehicleMaxSpeedUnit(R.string.setting_key_valsaren_vehicle_params_max_speed_unit),
    VehicleTurningRadiusUnit(R.string.setting_key_valsaren_vehicle_params_turning_radius_unit),
    VehicleWeightPerAxleUnit(R.string.setting_key_valsaren_vehicle_params_weight_per_axle_unit),
    VehicleWidthUnit(R.string.setting_key_valsaren_vehicle_params_width_unit),

    DrawDebugInfo(R.string.preferences_key_draw_debug_info),

    FavouritesSortType(R.string.setting_key_valsaren_favourite_sorting, R.string.settings_default_values_favourite_sorting),
    TripAdvisorSortType(R.string.setting_key_valsaren_trip_advisor_sorting, R.string.settings_default_values_trip_advisor_sorting),

    RecordTripsBackground(R.string.setting_key_trip_should_record_in_background, R.string.settings_default_values_record_trip_background),
    TripRecordEnabled(R.string.setting_key_trip_record, R.string.settings_default_values_record_trip),

    /**
     * Both onboarding constants read the same default resource but are stored under separate keys.
     */
    ShowEniroOnboarding(R.string.setting_key_eniro_onboarding_show, R.string.settings_default_values_show_eniro_onboarding),
    ShowEniroOnboardingProducts(R.string.setting_key_eniro_onboarding_products_show, R.string.settings_default_values_show_eniro_onboarding),

    TutorialHudShown(R.string.setting_key_tutorial_hud, R.string.settings_default_values_tutorial_hud),
    TutorialHudSpeedoShown(R.string.setting_key_tutorial_speedometer, R.string.settings_default_values_tutorial_speedometer),
    TutorialMenuShown(R.string.setting_key_tutorial_menu, R.string.settings_default_values_tutorial_menu),
    TutorialControlShown(R.string.setting_key_tutorial_control, R.string.settings_default_values_tutorial_control),
    TutorialSlideUpDragShown(R.string.setting_key_tutorial_slideup_drag, R.string.settings_default_values_tutorial_slideup_drag),
    TutorialSlideUpAcrossShown(R.string.setting_key_tutorial_slideup_across, R.string.settings_default_values_tutorial_slideup_across),

    ShowProfileChanges(R.string.setting_key_valsaren_show_profile_changes, R.string.settings_default_values_show_profile_changes),

    /**
     * The default comes from a setting value resource rather than a settings_default_values
     * resource; Settings.initKey treats both alike because it only checks that the id is positive.
     */
    DayNightMode(R.string.setting_key_valsaren_day_night_mode, R.string.setting_value_day_night_mode_auto),

    LastShownStartupNotificationVersion(R.string.last_shown_startup_notification_version,
            R.string.settings_default_values_last_shown_startup_notification_version),

    /**
     * The semicolon ends the constant list; this declaration order is the order Settings.init
     * walks through values().
     */
    GdprPopupShown(R.string.gdpr_popup_shown, R.string.settings_default_values_gdpr_popup_shown);

    /**
     * Holds -1 when no default resource was given; Settings.initKey reads a default only when this
     * is positive.
     */
    private int mDefaultValueId = -1;
    /**
     * String resource id of the preference key, resolved by Settings.initKey with
     * Context.getString.
     */
    private int mKeyId;
    /**
     * Category of the preference; within this enum it is only stored and exposed through getType.
     */
    private PreferencesTypes mType;

    /**
     * Key-only form: delegates with the Settings category, which in turn delegates with -1 as the
     * default id.
     */
    SettingsKeys(int keyStringId) {
        this(keyStringId, PreferencesTypes.Settings);
    }

    /**
     * Typed form without a default: passes -1 so no default string is loaded.
     */
    SettingsKeys(int keyStringId, PreferencesTypes type){
        this(keyStringId, -1, type);
    }

    /**
     * Key-and-default form: places the constant in the Settings category.
     */
    SettingsKeys(int keyStringId, int defaultValueStringId) {
        this(keyStringId, defaultValueStringId, PreferencesTypes.Settings);
    }

    /**
     * Every other constructor ends here, so these three assignments are the only place the fields
     * are set.
     */
    SettingsKeys(int keyStringId, int defaultValueStringId, PreferencesTypes type) {
        mKeyId = keyStringId;
        mType = type;
        mDefaultValueId = defaultValueStringId;
    }

    /**
     * Returns the empty string from Settings.getKey until Settings.init has cached this constant.
     */
    public String key() {
        return Settings.getKey(this);
    }

    /**
     * The four typed default getters share one pattern: fetch the cached default text and let
     * SharedPreferencesHelper parse it to the requested type; what empty or unparsable text yields
     * depends on that helper.
     */
    public boolean booleanDefault() {
        return SharedPreferencesHelper.toBooleanDefault(Settings.getDefaultValue(this));
    }

    /**
     * Example: for Volume the text comes from its default resource; for UnitSpeed, declared
     * without a default, the helper receives the empty string.
     */
    public int intDefault() {
        return SharedPreferencesHelper.toIntDefault(Settings.getDefaultValue(this));
    }

    public float floatDefault() {
        return SharedPreferencesHelper.toFloatDefault(Settings.getDefaultValue(this));
    }

    /**
     * Even the string variant goes through the helper instead of returning the cached text
     * directly.
     */
    public String stringDefault() {
        return SharedPreferencesHelper.toStringDefault(Settings.getDefaultValue(this));
    }

    /**
     * Returned as the raw resource id; Settings.initKey is what resolves it to text.
     */
    public int getKeyId() {
        return mKeyId;
    }

    public PreferencesTypes getType() {
        return mType;
    }

    /**
     * -1 when the constant was declared without a default; Settings.initKey checks for a positive
     * id before resolving it.
     */
    public int getDefaultValueId() {
        return mDefaultValueId;
    }

}
