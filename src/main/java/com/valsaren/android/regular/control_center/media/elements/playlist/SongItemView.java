package com.valsaren.android.regular.control_center.media.elements.playlist;

import android.content.Context;

/**
 * The row of a song.
 */
public class SongItemView extends PlaylistItemView {

    public SongItemView(Context context) {
        super(context);
    }
}
