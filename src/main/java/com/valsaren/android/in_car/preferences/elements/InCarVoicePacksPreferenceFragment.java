/*
 * Offers the SDK's voice packs as a radio group stored under the VoicePack key. Each pack's value
 * is its array index written as a string. Choosing one parses that string back to an int and
 * passes it to the SDK as the selected pack. onBuildPreference reads the settings that newInstance
 * sets, so a fragment made some other way has no settings to list from.
 */
package com.valsaren.android.in_car.preferences.elements;

import android.content.SharedPreferences;

import com.rentanex.android.navmiiviews.fragments.in_car.settings.InCarPreferenceFragment;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.controller.PreferenceBuilder;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.RadioPreferenceGroup;
import com.valsaren.android.base.preferences.manager.SettingsKeys;

import navmiisdk.ValsarenSettings;

/**
 * The voice packs of the SDK to choose the guidance voice from: the one chosen is kept as the
 * voice pack setting and selected in the SDK, and the screen closes.
 */
public class InCarVoicePacksPreferenceFragment extends InCarPreferenceFragment
{
    private ValsarenSettings mSettings;

    public static InCarVoicePacksPreferenceFragment newInstance( ValsarenSettings settings, SharedPreferences sharedPreferences )
    {
        InCarVoicePacksPreferenceFragment fragment = new InCarVoicePacksPreferenceFragment();
        fragment.mSettings = settings;
        fragment.mSharedPreferences = sharedPreferences;
        // Set before the fragment is shown, so one choice is enough to close the screen.
        fragment.setCloseFragmentAfterOneClickEnabled( true );

        return fragment;
    }

    @Override
    public void onBuildPreference( PreferenceBuilder builder )
    {
        RadioPreferenceGroup group = builder.createRadioGroup( SettingsKeys.VoicePack.key() );
        ValsarenSettings.VoicePack[] packs = mSettings.getVoicePacks();
        // The value of each radio box is the pack's position: three packs give the values "0", "1"
        // and "2".
        for ( int index = 0; index < packs.length; index++ )
        {
            group.radioBox( String.valueOf( index ), packs[ index ].name );
        }
        // newValue is one of the index strings given to radioBox, so the String cast and parseInt
        // give back a position in the array read above.
        group.setOnValueChangedListener( ( preference, newValue ) ->
                mSettings.setSelectedVoicePackIndex( Integer.parseInt( (String) newValue ) ) );
    }
}
