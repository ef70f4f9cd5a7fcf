/*
 * Content entry for map errors that carries no data; getTag returns the class's simple name.
 */
package com.valsaren.android.base.map_reports;

import com.valsaren.android.base.hud.contents_v2.ContentManager;

public class MapErrorContent implements ContentManager.Content{

    public static final String TAG = MapErrorContent.class.getSimpleName();

    @Override
    public String getTag() {
        return TAG;
    }

}
