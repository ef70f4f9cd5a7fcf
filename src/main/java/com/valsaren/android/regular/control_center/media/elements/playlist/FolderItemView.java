/*
 * Playlist row view that takes all its behaviour from PlaylistItemView.
 */
package com.valsaren.android.regular.control_center.media.elements.playlist;

import android.content.Context;

/**
 * The row of a playlist.
 */
public class FolderItemView extends PlaylistItemView {

    public FolderItemView(Context context) {
        super(context);
    }
}
