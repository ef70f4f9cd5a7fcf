package com.valsaren.android.regular.control_center.media.elements.playlist.content;

/**
 * A row of a media list: a playlist (folder) or a song, with its selection and playing state.
 */
public abstract class PlaylistItem {

    /**
     * In the order of PlaylistAdapter's view types FOLDER and SONG.
     */
    public enum Type {
        Folder,
        Song
    }

    /**
     * The adapter's view type, the ordinal of getType().
     */
    public final int type;
    private final long id;
    private final String name;
    private boolean selected;
    private boolean playing;
    private boolean currentPlaying;

    protected PlaylistItem(Type type, long id, String name) {
        this.type = type.ordinal();
        this.id = id;
        this.name = name;
    }

    public Type getType() {
        return Type.values()[type];
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isCurrentPlaying() {
        return currentPlaying;
    }

    public void setCurrentPlaying(boolean currentPlaying) {
        this.currentPlaying = currentPlaying;
    }
}
