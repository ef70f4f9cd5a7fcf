/*
 * Lets the user pick songs to add to a playlist. It lists the songs of the manager's selected
 * playlist in an adapter that starts in edit mode. Each tap toggles the song in insertSongs
 * through onUpdateEditMode. The check menu item adds every picked song to the playlist at the
 * intent's index and closes the screen. Search, action mode, delete, edit and the insert button
 * are all turned off here.
 */
package com.valsaren.android.regular.control_center.media;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.valsaren.android.R;
import com.valsaren.android.regular.control_center.media.elements.Playlist;
import com.valsaren.android.regular.control_center.media.elements.Song;
import com.valsaren.android.regular.control_center.media.elements.playlist.PlaylistAdapter;
import com.valsaren.android.regular.control_center.media.elements.playlist.content.AddFloatingActionButton;
import com.valsaren.android.regular.control_center.media.elements.playlist.content.FolderItem;
import com.valsaren.android.regular.control_center.media.elements.playlist.content.PlaylistItem;
import com.valsaren.android.regular.control_center.media.elements.playlist.content.SongItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SongsActivity extends SimpleMediaActivity {

    /**
     * Songs picked so far, in tap order; tapping a song again removes it.
     */
    private List<PlaylistItem> insertSongs = new ArrayList<>();

    public static void start(Context context, int playlistID) {
        context.startActivity(createIntent(context, playlistID));
    }

    public static Intent createIntent(Context context, int playlistID) {
        Intent intent = new Intent(context, SongsActivity.class);
        // Stored under SELECTED_POSITION, so the base onCreate copies it into position, which
        // later indexes getListOfPlaylist.
        intent.putExtra(SELECTED_POSITION, playlistID);
        return intent;
    }

    @NotNull
    @Override
    public PlaylistAdapter getAdapter() {
        PlaylistAdapter adapter = new PlaylistAdapter(data, false);
        adapter.setOnPlaylistItemClickListener(this);
        // Starts in edit mode so that taps select rows instead of playing them.
        adapter.setEditMode();
        return adapter;
    }

    @Override
    public List<PlaylistItem> getData() {
        List<PlaylistItem> songItem = new ArrayList<>();
        // Copies the rows one by one only to widen List<SongItem> to List<PlaylistItem>.
        for (SongItem item : getSongs()) {
            songItem.add(item);
        }
        return songItem;
    }

    @Override
    public String getToolBarStringTitle() {
        return getString(R.string.Player_Songs);
    }

    @Override
    public boolean isActionModeEnabled() {
        return false;
    }

    @Override
    public boolean isDeleteOptionActive() {
        return false;
    }

    @Override
    public boolean isEditOptionActive() {
        return false;
    }

    @Override
    public void onSongClick(SongItem songItem, int position) {

    }

    @Override
    public void onNextSong(int songID, int songPosition) {

    }

    @Override
    public void onFolderClick(FolderItem folderItem, int position) {

    }

    @Override
    public void onUpdateEditMode(@Nullable PlaylistItem item) {
        super.onUpdateEditMode(item);
        // A null item comes from the base edit-mode refresh and does not change the picks.
        if (item == null) return;
        if (insertSongs.contains(item)) {
            insertSongs.remove(item);
        } else {
            insertSongs.add(item);
        }
    }

    @Override
    protected void onPostInflateOptionsMenu(Menu menu) {
        super.onPostInflateOptionsMenu(menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        MenuItem checkItem = menu.findItem(R.id.check);
        // Replaces the base menu defaults: search is hidden and the check action is shown.
        searchItem.setVisible(false);
        checkItem.setVisible(true);
        checkItem.setOnMenuItemClickListener(menuItem -> {
            // position indexes a list with the main playlist at 0, so 0 targets the main playlist
            // and 1 the first custom playlist.
            Playlist playlist = getListOfPlaylist().get(getPosition());
            List<Song> id = getPlaylistManager().getMainPlaylist().getOriginalPlaylist();
            if (!insertSongs.isEmpty()) {
                for (PlaylistItem item : insertSongs) {
                    // Each picked row's adapter position indexes the main playlist's original song
                    // list, so a row at position 3 adds id.get(3).
                    int songID = getCurrentAdapter().getItemPosition(item);
                    playlist.addSong(this, id.get(songID));
                }
            }
            // Closes the screen whether or not any song was picked.
            finish();
            return true;
        });
    }

    private List<Playlist> getListOfPlaylist() {
        Playlist[] customPlaylist = getPlaylistManager().getAllPlaylists();
        Playlist mainPlaylist = getPlaylistManager().getMainPlaylist();
        List<Playlist> playlistList = new ArrayList<>(Arrays.asList(customPlaylist));
        // The main playlist goes first, in the same order getFolders uses, so the indexes match
        // the playlist screen.
        playlistList.add(0, mainPlaylist);
        return playlistList;
    }

    @Override
    protected void onInitInsertButton(AddFloatingActionButton insert) {
        // The insert button is disabled and hidden, and flagged so it is not shown again.
        insert.setEnabled(false);
        insert.setVisibility(View.GONE);
        insert.hide();
        insert.setNeedToShow(false);
    }
}
