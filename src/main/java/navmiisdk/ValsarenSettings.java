/*
 * Keeps the SDK's settings in memory, starting from the defaults below, and lets callers read and
 * change them. load opens a private preferences file and reads six values into the fields. save
 * writes those same six back. Walking mode, route colour and camera alert distance are read fresh
 * from the application's default preferences on every call. load must therefore run before save
 * and before those three getters. Before load, preferences is null and save throws; appPreferences
 * is also null, so those getters throw NullPointerException.
 */
package navmiisdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

/**
 * The SDK's settings, shared by the whole application through {@link ValsarenControl#getSettings()}.
 * Changes take effect at once; {@link #save()} keeps them for the next start.
 */
public class ValsarenSettings {
    /**
     * Name of the private preferences file that load opens; each saved value is stored there under
     * a key equal to its field name.
     */
    private static final String PREFERENCES_NAME = "ValsarenSettings";

    public enum VehicleType {
        Car, Motorcycle, Cycle, Truck, DeliveryTruck, RvLorry;

        /**
         * Maps an ordinal back to its constant, so 0 gives Car and 5 gives RvLorry; any value
         * outside 0..5 throws ArrayIndexOutOfBoundsException.
         */
        public static VehicleType FromInt(int value) {
            return values()[value];
        }
    }

    public enum RouteOptimization {
        Fastest, Shortest, Economical, Easy
    }

    public enum DistanceUnits {
        Kilometers, Miles
    }

    /**
     * A voice that guidance can speak with.
     */
    public static class VoicePack {
        public final String name;

        public VoicePack(String name) {
            this.name = name;
        }
    }

    /**
     * Stays null until load runs, which is how save tells that loading has not happened.
     */
    private SharedPreferences preferences;
    /** The application's settings, read by their keys where the SDK follows them. */
    private SharedPreferences appPreferences;
    private VehicleType vehicleType = VehicleType.Car;
    private boolean avoidTollRoads;
    /**
     * A volume of exactly 0 is what getMutedEnabled reports as muted.
     */
    private float volume = 1;
    private DistanceUnits distanceUnits = DistanceUnits.Kilometers;
    private float driving3DCursorRatio = 0.5f;
    /**
     * Holds category ids as decimal strings because preference string sets hold only strings, so
     * hiding category 12 adds "12"; any id not in the set is shown.
     */
    private final Set<String> hiddenPoiCategories = new HashSet<>();
    private POICategory[] poiCategories = new POICategory[0];
    private POICategory[] roadEventCategories = new POICategory[0];
    private POICategory[] speedCameraCategories = new POICategory[0];
    private VoicePack[] voicePacks = new VoicePack[0];
    private int selectedVoicePackIndex = -1;
    private boolean night;

    /**
     * Reads the saved settings; called once when the control is made.
     */
    void load(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        appPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // valueOf throws IllegalArgumentException if the saved string names no constant; with no
        // saved key, the current name is the default, so a fresh file keeps Car.
        vehicleType = VehicleType.valueOf(preferences.getString("vehicleType", vehicleType.name()));
        avoidTollRoads = preferences.getBoolean("avoidTollRoads", avoidTollRoads);
        volume = preferences.getFloat("volume", volume);
        distanceUnits = DistanceUnits.valueOf(preferences.getString("distanceUnits", distanceUnits.name()));
        driving3DCursorRatio = preferences.getFloat("driving3DCursorRatio", driving3DCursorRatio);
        // addAll merges the saved ids into the existing set instead of replacing it, so ids hidden
        // before load stay hidden; passing the set itself as the default adds nothing when the key
        // is absent.
        hiddenPoiCategories.addAll(preferences.getStringSet("hiddenPoiCategories", hiddenPoiCategories));
    }

    /**
     * Throws IllegalStateException before the control has been made.
     */
    public void save() {
        if (preferences == null)
            throw new IllegalStateException("Settings are not loaded");
        // Only these six values are written, and apply commits them in the background. The
        // in-memory fields are already current, so reads do not wait for the write.
        preferences.edit()
                .putString("vehicleType", vehicleType.name())
                .putBoolean("avoidTollRoads", avoidTollRoads)
                .putFloat("volume", volume)
                .putString("distanceUnits", distanceUnits.name())
                .putFloat("driving3DCursorRatio", driving3DCursorRatio)
                .putStringSet("hiddenPoiCategories", hiddenPoiCategories)
                .apply();
    }

    public VehicleType getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(VehicleType vehicleType) {
        this.vehicleType = vehicleType;
    }

    public boolean getWalkingMode() {
        // Read on every call, so a change the application makes to this key shows at once without
        // save; false when the key is absent.
        return appPreferences.getBoolean("setting_key_valsaren_walking_mode", false);
    }

    public boolean getAvoidTollRoads() {
        return avoidTollRoads;
    }

    public void setAvoidTollRoads(boolean avoidTollRoads) {
        this.avoidTollRoads = avoidTollRoads;
    }

    public boolean getMutedEnabled() {
        // Only an exact 0 counts as muted; any other value, however small, does not.
        return volume == 0;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setDistanceUnits(DistanceUnits distanceUnits) {
        this.distanceUnits = distanceUnits;
    }

    public void setDriving3DCursorRatio(float ratio) {
        driving3DCursorRatio = ratio;
    }

    /**
     * Whether the engine finds the sun down at the current position.
     */
    public boolean isNight() {
        return night;
    }

    public int getRouteLineColour() {
        return appPreferences.getInt("setting_key_valsaren_route_color", Color.BLUE);
    }

    /**
     * Metres ahead at which a safety camera is announced.
     */
    public double getSpeedCameraAlertDistance() {
        // The stored int is widened to double, with 500 metres when the key is absent.
        return appPreferences.getInt("setting_key_valsaren_speed_camera_alert_distance", 500);
    }

    public POICategory[] getPoiCategories() {
        return poiCategories;
    }

    public POICategory[] getRoadEventCategories() {
        return roadEventCategories;
    }

    public POICategory[] getSpeedCameraCategories() {
        return speedCameraCategories;
    }

    public boolean getPoiCategoryDisplayedOnMap(int categoryId) {
        return !hiddenPoiCategories.contains(String.valueOf(categoryId));
    }

    public void setPoiCategoryDisplayedOnMap(int categoryId, boolean displayed) {
        // Removing or adding in a set makes repeated calls harmless; the change is kept across
        // starts only after save.
        if (displayed)
            hiddenPoiCategories.remove(String.valueOf(categoryId));
        else
            hiddenPoiCategories.add(String.valueOf(categoryId));
    }

    /**
     * No category icons come with the engine's data, so there is none.
     */
    public Bitmap getPoiCategoryIcon(int categoryId) {
        return null;
    }

    public VoicePack[] getVoicePacks() {
        return voicePacks;
    }

    /**
     * -1 while no voice pack is chosen.
     */
    public int getSelectedVoicePackIndex() {
        return selectedVoicePackIndex;
    }

    public void setSelectedVoicePackIndex(int index) {
        selectedVoicePackIndex = index;
    }
}
