package com.valsaren.android.base.common.tts;

import android.content.SharedPreferences;

import com.valsaren.android.base.common.utils.PreferencesUtils;
import com.valsaren.android.base.preferences.manager.SettingsKeys;

import navmiisdk.ValsarenControl;
import navmiisdk.ValsarenSettings;

/**
 * Applies the speech settings to the speaker and to the SDK.
 */
public final class SpeakerUtils {

    private SpeakerUtils() {
    }

    /**
     * With text to speech enabled the SDK hands guidance out as text for the speaker; otherwise
     * it plays its own voice pack.
     */
    public static void updateGuidanceOutput(SharedPreferences preferences, ValsarenControl valsarenControl, Speaker speaker) {
        boolean enabled = PreferencesUtils.getBoolean(preferences, SettingsKeys.TextToSpeechEnabled);
        speaker.setTextToSpeechEnabled(enabled);
        if (valsarenControl != null) {
            valsarenControl.setGuidanceOutput(enabled ? ValsarenControl.GuidanceOutput.Text : ValsarenControl.GuidanceOutput.Voice);
        }
    }

    /**
     * Sets the stored TTS locale; an empty one means the default locale.
     */
    public static void updateTTSLocale(SharedPreferences preferences, ValsarenControl valsarenControl, Speaker speaker) {
        speaker.setLanguage(valsarenControl, PreferencesUtils.getString(preferences, SettingsKeys.TTSLocale));
    }

    /**
     * The speaker follows the SDK's volume, and is silent while muted.
     */
    public static void updateVolume(Speaker speaker) {
        ValsarenSettings settings = ValsarenControl.getSettings();
        speaker.setVolume(settings.getMutedEnabled() ? 0 : settings.getVolume());
    }
}
