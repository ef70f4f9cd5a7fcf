/*
 * Looks up and shows the what3words address of a map coordinate, and hides the whole view when
 * there is none. setLocation clears the words, then asks the what3words helper only when a
 * location is given, the helper is initialized and the setting is on. The result is kept for
 * getWords and written to the text view. Because setVisibility goes through the base view, each
 * show or hide is also reported to the section holding this view.
 */
package com.valsaren.android.regular.hud.poi_info.content_elements.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.controllers.w3w.W3wPosition;
import com.rentanex.android.navmiiviews.controllers.w3w.W3wSearchHelperProvider;
import com.valsaren.android.R;
import com.valsaren.android.base.common.utils.PreferencesUtils;
import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.what3words.javawrapper.Coordinates;

import navmiisdk.ValsarenControl;

/**
 * The what3words address of a place, after the red what3words slashes. Shown only while the
 * what3words setting is on and the what3words engine knows the place.
 */
public class What3WordsRedPoiView extends PoiView {
    private TextView wordsView;
    private String words;

    public What3WordsRedPoiView(Context context) {
        super(context);
    }

    public What3WordsRedPoiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public What3WordsRedPoiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public What3WordsRedPoiView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_what3words_red_poi;
    }

    @Override
    public void onCreateView(View view) {
        wordsView = (TextView) view.findViewById(R.id.what3words_text);
    }

    /**
     * The three words of the place last shown, or null when none is shown.
     */
    @Nullable
    public String getWords() {
        return words;
    }

    public void setLocation(@Nullable ValsarenControl.MapCoord location) {
        // Cleared first, so a skipped or failed lookup never leaves the previous place's words
        // behind; e.g. a null location gives null words and a hidden view.
        words = null;
        if (location != null && W3wSearchHelperProvider.isInitialized()
                && PreferencesUtils.getBoolean(PreferencesUtils.createSharedPreferences(getContext()), SettingsKeys.What3WordsEnabled)) {
            // The helper returns its answer directly; a null position leaves words null, and the
            // view is then hidden.
            W3wPosition position = W3wSearchHelperProvider.getInstance().get3WordsFromSdk(new Coordinates(location.lat, location.lon));
            if (position != null) {
                words = position.threeWordAddr();
            }
        }
        // setText(null) shows empty text, and the view is hidden in that case anyway.
        wordsView.setText(words);
        setVisibility(words == null ? GONE : VISIBLE);
    }
}
