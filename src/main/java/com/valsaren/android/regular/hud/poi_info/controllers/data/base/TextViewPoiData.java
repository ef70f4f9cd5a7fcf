/*
 * Holds a title and a content text on top of the view data. Both stay null until they are set or
 * defaulted, and merging overwrites each one only with a non-null source value.
 */
package com.valsaren.android.regular.hud.poi_info.controllers.data.base;

import android.content.Context;

public class TextViewPoiData extends ViewPoiData {

    protected String title;
    protected String contentText;

    public String getTitle() {
        return title;
    }

    public String getContentText() {
        return contentText;
    }

    public TextViewPoiData setTitle(String title) {
        this.title = title;
        return this;
    }

    public TextViewPoiData setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }

    @Override
    public void mergeWith(PoiData src) {
        super.mergeWith(src);
        if (src instanceof TextViewPoiData) {
            TextViewPoiData cast = (TextViewPoiData) src;
            if (cast.title != null) {
                setTitle(cast.title);
            }
            if (cast.contentText != null) {
                setContentText(cast.contentText);
            }
        }
    }

    @Override
    public TextViewPoiData fillInDefault(Context context) {
        super.fillInDefault(context);
        // These are empty strings and not null, so merging a defaulted object into another
        // overwrites that object's title and text with empty text.
        title = "";
        contentText = "";

        return this;
    }
}
