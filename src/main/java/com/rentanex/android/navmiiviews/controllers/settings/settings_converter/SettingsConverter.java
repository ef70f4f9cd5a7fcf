/*
 * Maps preference keys to converters that translate values between a setting's form and its stored
 * preference form, and falls back to a shared identity converter for keys with no entry.
 * Registering a converter through put hands it this object's Context, which the converter can then
 * read through its own getContext.
 */
package com.rentanex.android.navmiiviews.controllers.settings.settings_converter;

import android.content.Context;

import java.util.HashMap;

public class SettingsConverter {
    
    private final HashMap<String, ValueConverter> mConverters = new HashMap<>();
    private static final ValueConverter mDefaultConverter = new ValueConverter() {
        @Override
        public Object convertToPreference(Object value) {
            return value;
        }
        
        @Override
        public Object convertToSetting(Object value) {
            return value;
        }
    };
    
    private Context mContext;
    
    public SettingsConverter(Context context) {
        mContext = context;
    }
    
    /**
     * Unknown keys get the identity converter, which returns values unchanged, so callers never
     * receive null.
     */
    public ValueConverter getConverter(String preferenceKey) {
        ValueConverter converter = mConverters.get(preferenceKey);
        if (converter == null) {
            return mDefaultConverter;
        }
        return converter;
    }
    
    /**
     * A later put for the same key replaces the earlier converter, and the converter must be
     * non-null because its context is set first.
     */
    public void put(String preferenceKey, ValueConverter converter) {
        converter.setContext(mContext);
        mConverters.put(preferenceKey, converter);
    }
    
    public Context getContext() {
        return mContext;
    }
    
    public static abstract class ValueConverter<SV, PV> {
        private Context mContext;
        
        void setContext(Context context) {
            mContext = context;
        }
        
        public Context getContext() {
            return mContext;
        }
        
        public abstract SV convertToSetting(PV value);
        
        public abstract PV convertToPreference(SV value);
    }
}
