package com.valsaren.android.base.preferences.converters;

import android.content.Context;

import com.rentanex.android.navmiiviews.controllers.settings.settings_converter.SettingsConverter;
import com.valsaren.android.base.preferences.manager.SettingsKeys;

/**
 * The converters of the application's settings: the settings chosen from lists are shown as
 * text but kept as numbers.
 */
public final class SettingsConverterFactory {

    private static final SettingsKeys[] INT_LIST_SETTINGS = {
            SettingsKeys.UnitDistance,
            SettingsKeys.UnitSpeed,
            SettingsKeys.VehicleType,
            SettingsKeys.SpeedLimitAlertMode,
            SettingsKeys.SoundBeeperMode,
    };

    private SettingsConverterFactory() {
    }

    public static SettingsConverter createInstance(Context context) {
        SettingsConverter converter = new SettingsConverter(context.getApplicationContext());
        for (SettingsKeys key : INT_LIST_SETTINGS) {
            converter.put(key.key(), new IntTextConverter());
        }
        return converter;
    }

    /**
     * A number kept as int and shown as its decimal text.
     */
    private static final class IntTextConverter extends SettingsConverter.ValueConverter<Object, Object> {
        @Override
        public Object convertToSetting(Object value) {
            return value instanceof String ? Integer.valueOf((String) value) : value;
        }

        @Override
        public Object convertToPreference(Object value) {
            return value instanceof Integer ? String.valueOf(value) : value;
        }
    }
}
