/*
 * Keeps one RoutePlan as Gson JSON under a single shared-preferences key, so a plan can be
 * restored later. save serialises it and overwrites the value, and clear writes an empty string.
 * load treats a null or empty value as no plan and otherwise deserialises the JSON.
 */
package com.valsaren.android.base.map.route.routing;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valsaren.android.base.GsonSingleton;
import com.valsaren.android.base.common.utils.PreferencesUtils;
import com.valsaren.android.base.map.route.Backup;
import com.valsaren.android.base.preferences.manager.SettingsKeys;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RouteStorage implements Backup<RoutePlan> {

    @NotNull
    private SharedPreferences sharedPreferences;

    public RouteStorage(@NotNull Context context) {
        sharedPreferences = PreferencesUtils.createSharedPreferences(context);
    }

    @Nullable
    @Override
    public RoutePlan load() {
        final String routeAsJson = PreferencesUtils.getString(sharedPreferences, SettingsKeys.StorageDataWaypointKey);
        return TextUtils.isEmpty(routeAsJson) ? null :
                fromJson(routeAsJson);
    }

    @Override
    public boolean save(@NotNull RoutePlan data) {
        saveToPreferences(toJson(data));
        return true;
    }

    @Override
    public void clear() {
        // Stores an empty string instead of removing the key, and load reads that back as null.
        saveToPreferences(null);
    }

    private void saveToPreferences(@Nullable String routeAsJson) {
        if(routeAsJson == null)
            routeAsJson = "";
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        sharedPreferences.edit().putString(SettingsKeys.StorageDataWaypointKey.key(), routeAsJson).apply();
    }

    @Nullable
    private String toJson(@NotNull RoutePlan routePlan){
        return GsonSingleton.getInstance().toJson(routePlan);
    }

    @Nullable
    private RoutePlan fromJson(@NotNull String json){
        // Gson rebuilds the plan straight from the JSON fields, without going through Builder.
        return GsonSingleton.getInstance().fromJson(json, RoutePlan.class);
    }
}
