/*
 * Wraps a TextToSpeech engine that is supplied through the constructor or setTTS. speak queues
 * text only when an engine is present, setInitStatus(true) has been called and speech is enabled.
 * The utterance holds transient, duck-allowed audio focus that is requested at its start and
 * released when it finishes or fails. setLanguage turns a language tag into a Locale, falls back
 * to TTSHelper.DEFAULT_LOCALE when TTSHelper does not list the tag as supported, records the
 * choice in TTSHelper and forwards its language code to ValsarenControl.
 */
package com.valsaren.android.base.common.tts;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.valsaren.android.base.common.LocaleUtils;
import com.valsaren.android.base.common.logs.LOG;

import java.util.HashMap;
import java.util.Locale;

import navmiisdk.ValsarenControl;

import org.jetbrains.annotations.NotNull;

public class Speaker {

    /**
     * The same listener object is passed to both requestAudioFocus and abandonAudioFocus, which is
     * how the platform matches a release to its request.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocus;
    private TextToSpeech mTTS;
    private float mVolume;

    private boolean mInit;
    /**
     * True when the text to voice option is enabled
     */
    private boolean isTextToSpeechEnabled;

    public Speaker() {
        // No External TextToSpeech
        this.audioFocus = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };
    }

    public Speaker(TextToSpeech tts) {
        mTTS = tts;
        this.audioFocus = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };
    }

    /**
     * Method to be called when audio should be produced
     *
     * @param s - the string to read
     */
    @SuppressWarnings("deprecation")
    public void speak(final String s, @NotNull final Context context) {

        // Returns silently when any precondition fails; nothing is queued for later.
        if ((mTTS == null) || !isInit() || !isTextToSpeechEnabled()) return;

        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // The engine keeps a single progress listener, so each call replaces the previous one. The
        // callbacks react only to the fixed utterance ID used below.
        mTTS.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {

                if (TextUtils.equals(utteranceId, "ValsarenTTSUniqueID")) {
                    LOG.D("Speaker", "Start");
                    // Focus is taken when speech actually starts rather than when it is queued, so
                    // other audio is not ducked while the utterance waits its turn.
                    audioManager.requestAudioFocus(audioFocus, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
                }

            }

            @Override
            public void onDone(String utteranceId) {

                if (TextUtils.equals(utteranceId, "ValsarenTTSUniqueID")) {
                    LOG.D("Speaker", "Done");
                    audioManager.abandonAudioFocus(audioFocus);
                }

            }

            @Override
            public void onError(String utteranceId) {

                if (TextUtils.equals(utteranceId, "ValsarenTTSUniqueID")) {
                    LOG.D("Speaker", "Error");
                    audioManager.abandonAudioFocus(audioFocus);
                }

            }
        });

        // From API 21 the utterance ID that the progress callbacks receive is the fourth speak
        // argument. Volume travels in the Bundle as a float.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bundle bundle = new Bundle();
            bundle.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, mVolume);
            bundle.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "");
            // QUEUE_ADD appends after anything already being spoken instead of interrupting it.
            mTTS.speak(processText(s), TextToSpeech.QUEUE_ADD, bundle, "ValsarenTTSUniqueID");
        } else {
            // The pre-21 overload carries both the volume (as a string) and the utterance ID
            // inside the parameter map.
            HashMap<String, String> myHashAlarm = new HashMap<>();
            myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_VOLUME,
                    String.valueOf(mVolume));
            myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
                    "ValsarenTTSUniqueID");
            mTTS.speak(processText(s), TextToSpeech.QUEUE_ADD, myHashAlarm);
        }

    }

    /**
     * Method to add processing to the text read
     *
     * @param s - the string to read
     */
    private String processText(String s) {
        return s;
    }

    /**
     * Method to enable / disable the text to voice
     */
    public void setTextToSpeechEnabled(boolean shouldEnableTextToSpeech) {

        isTextToSpeechEnabled = shouldEnableTextToSpeech;

    }

    /**
     * Method to query whether the text to voice is currently on or off
     *
     * @return isTextToSpeechEnabled
     */
    public boolean isTextToSpeechEnabled() {

        return isTextToSpeechEnabled;

    }

    /**
     * For example, "en_US" becomes "en-US" and is parsed as a tag. A locale that is not in
     * TTSHelper's supported set, or an empty string, resolves to DEFAULT_LOCALE.
     */
    public void setLanguage(ValsarenControl valsarenControl, String language) {
        if (mTTS == null || valsarenControl == null) return;

        language = language.replaceAll("_", "-");

        Locale locale = TTSHelper.DEFAULT_LOCALE;
        if (!TextUtils.isEmpty(language)) {
            locale = LocaleUtils.forLanguageTag(language);
            if (!getHelper().isSupportedLocale(locale)) {
                locale = TTSHelper.DEFAULT_LOCALE;
            }
        }

        // Logs both the normalised requested tag and the language code actually chosen, so
        // fallbacks show up in analytics.
        Answers.getInstance().logCustom(new CustomEvent(TTSHelper.TAG)
                .putCustomAttribute(
                        "Set language", "target = "
                                + language + ", final = "
                                + locale.getLanguage()));

        // Errors from the engine or the helper are reported to Crashlytics. The control below
        // still receives the chosen language even when this step throws.
        try {
            setLanguage(locale);
        } catch (IllegalArgumentException | NullPointerException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        valsarenControl.setTextToSpeechLocale(locale.getLanguage());
    }


    /**
     * mTTS must be non-null. The engine is set first, so TTSHelper records the locale only if the
     * engine call returns without throwing.
     */
    public void setLanguage(Locale language) throws IllegalStateException, NullPointerException {
        mTTS.setLanguage(language);
        getHelper().setCurrentLocale(language);
    }

    /**
     * The language comes from getCurrentLocale, which falls back to DEFAULT_LOCALE when none has
     * been recorded.
     */
    public String getLanguage() {
        if (getHelper() == null) {
            return "";
        }
        return getHelper().getCurrentLocale().getLanguage();
    }

    public TTSHelper getHelper() {
        return TTSHelper.getInstance();
    }

    /**
     * Only switching to null stops and shuts down the previous engine. An IllegalStateException
     * from an engine that is already shut down is ignored.
     */
    public void setTTS(TextToSpeech TTS) {
        if (null != mTTS && (null == TTS)) {
            try {
                mTTS.stop();
                mTTS.shutdown();
            } catch (IllegalStateException e) {
            }

        }
        mTTS = TTS;
    }

    public void setVolume(float volume) {
        mVolume = volume;
    }

    public float getVolume() {
        return mVolume;
    }

    public TextToSpeech getTTS() {
        return mTTS;
    }

    /**
     * speak refuses to queue text until this has been set to true.
     */
    public void setInitStatus(boolean status) {
        mInit = status;
    }

    public boolean isInit() {
        return mInit;
    }

    /**
     * Lets components that own a Speaker expose it through one accessor.
     */
    public interface SpeakerHolder {

        /**
         * Will return the Speaker object
         */
        public Speaker getSpeaker();
    }
}
