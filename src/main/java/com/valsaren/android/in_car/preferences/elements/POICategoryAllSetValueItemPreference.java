package com.valsaren.android.in_car.preferences.elements;

import android.support.annotation.StringRes;

import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.CheckBoxPreference;

import java.util.ArrayList;
import java.util.List;

import navmiisdk.ValsarenSettings;

/**
 * The check box heading a list of POI categories: checked while every category of the list is
 * shown on the map, and setting it shows or hides them all.
 */
public class POICategoryAllSetValueItemPreference extends CheckBoxPreference
{
    private final ValsarenSettings mSettings;
    private List<POICategoryItemPreference> mChildPreferences = new ArrayList<>();

    public POICategoryAllSetValueItemPreference( ValsarenSettings settings, @StringRes int title )
    {
        super( null, title );

        mSettings = settings;
    }

    /**
     * A category checked or unchecked on its own changes whether all are shown, so this row is
     * refreshed with it.
     */
    public void setChildPreferences( List<POICategoryItemPreference> preferences )
    {
        mChildPreferences = preferences;
        for ( POICategoryItemPreference preference : preferences )
        {
            preference.setOnValueChangedListener( ( changed, newValue ) -> notifyDataChanged() );
        }
    }

    @Override
    public boolean getPersistedBoolean( boolean defaultReturnValue )
    {
        for ( POICategoryItemPreference preference : mChildPreferences )
        {
            if ( !mSettings.getPoiCategoryDisplayedOnMap( preference.getCategory().id ) )
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean persistBoolean( boolean value )
    {
        for ( POICategoryItemPreference preference : mChildPreferences )
        {
            preference.setCheckBox( value );
        }

        notifyDataChanged();
        notifyOnValueChanged( value );

        return true;
    }
}
