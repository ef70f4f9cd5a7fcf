package com.rentanex.android.navmiiviews.controllers.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.rentanex.android.navmiiviews.controllers.settings.settings_converter.SettingsConverter;

import java.util.Map;
import java.util.Set;

/**
 * Shared preferences whose values are stored as settings: a value written is turned into its
 * setting form by the key's converter, and a value read in another type than the stored one is
 * turned back into its preference form (e.g. a list preference's "2" for a stored int 2).
 */
@SuppressWarnings("unchecked")
public class MainSharedPreferences implements SharedPreferences {

    private final SharedPreferences delegate;
    private final SettingsConverter converter;

    public MainSharedPreferences(SharedPreferences delegate, SettingsConverter converter) {
        this.delegate = delegate;
        this.converter = converter;
    }

    /**
     * True when these preferences were made for the given context's application.
     */
    public boolean equalsContext(Context context) {
        return context != null && converter.getContext() == context.getApplicationContext();
    }

    private <T> T read(String key, T defValue, Class<?> type) {
        Object stored = delegate.getAll().get(key);
        if (stored == null) {
            return defValue;
        }
        if (type.isInstance(stored)) {
            return (T) stored;
        }
        return (T) converter.getConverter(key).convertToPreference(stored);
    }

    @Override
    public Map<String, ?> getAll() {
        return delegate.getAll();
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        return read(key, defValue, String.class);
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        return read(key, defValues, Set.class);
    }

    @Override
    public int getInt(String key, int defValue) {
        return read(key, defValue, Integer.class);
    }

    @Override
    public long getLong(String key, long defValue) {
        return read(key, defValue, Long.class);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return read(key, defValue, Float.class);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return read(key, defValue, Boolean.class);
    }

    @Override
    public boolean contains(String key) {
        return delegate.contains(key);
    }

    @Override
    public Editor edit() {
        return new MainEditor(delegate.edit());
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        delegate.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        delegate.unregisterOnSharedPreferenceChangeListener(listener);
    }

    private final class MainEditor implements Editor {
        private final Editor editor;

        MainEditor(Editor editor) {
            this.editor = editor;
        }

        // Stores the setting form of the value, in the type that form has.
        private Editor put(String key, Object value) {
            Object setting = converter.getConverter(key).convertToSetting(value);
            if (setting == null) {
                editor.remove(key);
            } else if (setting instanceof Integer) {
                editor.putInt(key, (Integer) setting);
            } else if (setting instanceof Long) {
                editor.putLong(key, (Long) setting);
            } else if (setting instanceof Float) {
                editor.putFloat(key, (Float) setting);
            } else if (setting instanceof Boolean) {
                editor.putBoolean(key, (Boolean) setting);
            } else if (setting instanceof Set) {
                editor.putStringSet(key, (Set<String>) setting);
            } else {
                editor.putString(key, setting.toString());
            }
            return this;
        }

        @Override
        public Editor putString(String key, @Nullable String value) {
            return put(key, value);
        }

        @Override
        public Editor putStringSet(String key, @Nullable Set<String> values) {
            return put(key, values);
        }

        @Override
        public Editor putInt(String key, int value) {
            return put(key, value);
        }

        @Override
        public Editor putLong(String key, long value) {
            return put(key, value);
        }

        @Override
        public Editor putFloat(String key, float value) {
            return put(key, value);
        }

        @Override
        public Editor putBoolean(String key, boolean value) {
            return put(key, value);
        }

        @Override
        public Editor remove(String key) {
            editor.remove(key);
            return this;
        }

        @Override
        public Editor clear() {
            editor.clear();
            return this;
        }

        @Override
        public boolean commit() {
            return editor.commit();
        }

        @Override
        public void apply() {
            editor.apply();
        }
    }
}
