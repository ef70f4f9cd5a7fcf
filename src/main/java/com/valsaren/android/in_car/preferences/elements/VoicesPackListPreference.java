/*
 * Settings entry for the voice pack choice. Its displayed value is the name of the selected pack
 * in the settings, and opening it hands off to a dedicated voice pack screen built from the same
 * settings object.
 */
package com.valsaren.android.in_car.preferences.elements;

import android.content.Context;
import android.support.annotation.StringRes;

import com.rentanex.android.navmiiviews.fragments.in_car.settings.InCarPreferenceFragment;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.ListPreference;

import navmiisdk.ValsarenSettings;

public class VoicesPackListPreference extends ListPreference
{
    private ValsarenSettings mSettings;

    public VoicesPackListPreference( @StringRes int title, ValsarenSettings settings )
    {
        super( null, title );

        mSettings = settings;
    }

    @Override
    public Object getValue( Context context )
    {
        ValsarenSettings.VoicePack[] packs            = mSettings.getVoicePacks();
        int                        selectedVoicePackIndex = mSettings.getSelectedVoicePackIndex();

        // An index outside the array, for example -1, or 3 when there are three packs, yields an
        // empty string instead of throwing.
        if ( selectedVoicePackIndex >= 0 && selectedVoicePackIndex < packs.length )
        {
            return packs[ selectedVoicePackIndex ].name;
        }
        else
        {
            return "";
        }
    }

    @Override
    public InCarPreferenceFragment createScreen( Context context )
    {
        InCarPreferenceFragment screen = InCarVoicePacksPreferenceFragment.newInstance( mSettings, getSharedPreferences() );
        screen.setTitle( getTitle( context ) );

        return screen;
    }
}
