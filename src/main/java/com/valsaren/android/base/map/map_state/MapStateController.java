/*
 * Saves and restores the map camera (center, zoom, rotation and GPS snapping) as JSON in the
 * default shared preferences, read and written through the settings converters. save takes the
 * live state from the SDK control and stores it. load reads it back, parses it with Gson, and
 * applies it only if it differs from the live state. While a restore is applied, a BehaviorSubject
 * emits true and then false so subscribers can see it happening.
 */
package com.valsaren.android.base.map.map_state;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rentanex.android.navmiiviews.controllers.settings.MainSharedPreferences;
import com.rentanex.android.navmiiviews.views.ValsarenSdk;
import com.valsaren.android.base.common.logs.LOG;
import com.valsaren.android.base.common.utils.PreferencesUtils;
import com.valsaren.android.base.preferences.converters.SettingsConverterFactory;
import com.valsaren.android.base.preferences.manager.SettingsKeys;

import navmiisdk.ValsarenControl;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class MapStateController implements IMapStateController {

    private static MapStateController sInstance;

    /**
     * Created on first call; the constructor is private, so this is the only way to get the
     * controller.
     */
    public static IMapStateController getInstance() {
        if (sInstance == null) {
            sInstance = new MapStateController();
        }
        return sInstance;
    }

    private MapStateController() {
    }

    @NotNull
    private BehaviorSubject<Boolean> mapStateEvent = BehaviorSubject.create(false);

    @Override
    public void save(@NotNull Context context) {
        save(initStorage(context));
    }

    private void save(@NotNull SharedPreferences storage) {
        // serializeSpecialFloatingPointValues lets NaN or infinite values be written instead of
        // Gson throwing; apply() writes to disk asynchronously.
        String json = new GsonBuilder().serializeSpecialFloatingPointValues().create().toJson(createMapState());

        storage.edit().putString(SettingsKeys.StorageLastMapState.key(), json).apply();
    }

    @Override
    public void load(@NotNull Context context) {
        load(initStorage(context));
    }

    public void load(@NotNull SharedPreferences storage) {
        String jsonCurrentMapState = PreferencesUtils.getString(storage, SettingsKeys.StorageLastMapState);

        // An empty or missing entry means nothing was saved yet, and the map is left as it is.
        if (TextUtils.isEmpty(jsonCurrentMapState)) {
            return;
        }

        Gson gson = new Gson();

        MapState mapState = gson.fromJson(jsonCurrentMapState, MapState.class);

        applyMapState(getValsarenControl(), mapState);
    }

    @Override
    public Observable<Boolean> updatingMapStateEvent() {
        // Every emission, including the first false, is logged.
        return mapStateEvent
                .subscribeOn(Schedulers.computation())
                .doOnNext(aBoolean -> LOG.D("MapState", "updating map state"));
    }

    @NotNull
    private SharedPreferences initStorage(@NotNull Context context) {
        SharedPreferences delegate = PreferenceManager.getDefaultSharedPreferences(context);
        // Default preferences are wrapped so values go through the settings converters.
        return new MainSharedPreferences(delegate, SettingsConverterFactory.createInstance(context));
    }

    @NotNull
    private MapState createMapState() {
        return new MapState(getValsarenControl().getMapCenter(), getValsarenControl().isMapViewSnappedToGps(), getValsarenControl().getMapZoom(), getValsarenControl().getMapRotation());
    }

    /**
     * Returns without changes when the live state already matches. Otherwise snapping is set
     * first, and zoom, center and rotation are restored only when not snapped, each only if
     * finite, so a stored NaN leaves that setting unchanged.
     */
    private void applyMapState(@NotNull ValsarenControl valsarenControl, @NotNull MapState mapState) {
        if (!isEqualStates(valsarenControl, mapState)) {
            mapStateEvent.onNext(true);

            valsarenControl.setSnapToGps(mapState.isSnapped);

            if (!mapState.isSnapped) {
                if (isValueValid(mapState.zoom)) {
                    valsarenControl.setMapZoom(mapState.zoom);
                }

                if (isValueValid(mapState.location)) {
                    valsarenControl.setMapCenter(mapState.location);
                }

                if (isValueValid(mapState.rotation)) {
                    valsarenControl.setMapRotation(mapState.rotation);
                }
            }

            mapStateEvent.onNext(false);
        }
    }

    /**
     * Exact comparison of all five values; any difference, however small, makes the full state be
     * applied again.
     */
    private static boolean isEqualStates(ValsarenControl valsarenControl, @NotNull MapState mapState) {
        return !(valsarenControl.isMapViewSnappedToGps() != mapState.isSnapped) &&
                valsarenControl.getMapCenter().lat == mapState.location.lat &&
                valsarenControl.getMapCenter().lon == mapState.location.lon &&
                valsarenControl.getMapZoom() == mapState.zoom &&
                valsarenControl.getMapRotation() == mapState.rotation;

    }

    private static boolean isValueValid(ValsarenControl.MapCoord mapCoord) {
        return isValueValid(mapCoord.lat) && isValueValid(mapCoord.lon);
    }

    private static boolean isValueValid(double value) {
        return !Double.isInfinite(value) && !Double.isNaN(value);
    }

    /**
     * A finite check used to skip NaN or infinite stored values.
     */
    private static boolean isValueValid(float value) {
        return !Float.isInfinite(value) && !Float.isNaN(value);
    }

    @NotNull
    private ValsarenControl getValsarenControl() {
        return ValsarenSdk.getInstance().getValsarenControl();
    }
}
