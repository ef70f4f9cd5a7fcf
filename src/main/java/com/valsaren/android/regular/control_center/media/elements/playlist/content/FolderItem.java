package com.valsaren.android.regular.control_center.media.elements.playlist.content;

/**
 * A playlist row; the main playlist's id is -1.
 */
public class FolderItem extends PlaylistItem {

    /**
     * Milliseconds since the epoch.
     */
    private final long date;

    public FolderItem(long id, String name, long date) {
        super(Type.Folder, id, name);
        this.date = date;
    }

    public long getDate() {
        return date;
    }
}
