/*
 * Shows the songs of one playlist, chosen by the screen position in a list that puts the main
 * playlist at index 0 ahead of all other playlists. Rows are rebuilt on each resume, and the song
 * the playlist manager reports as selected is marked as current and given the player's playing
 * state. Clicking the selected song toggles the player, while clicking another song only asks the
 * manager to select it. While resumed, a subscription to the manager's song updater event starts
 * playback, and it is dropped in onPause.
 */
package com.valsaren.android.regular.control_center.media;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.valsaren.android.regular.control_center.media.elements.Playlist;
import com.valsaren.android.regular.control_center.media.elements.playlist.PlaylistAdapter;
import com.valsaren.android.regular.control_center.media.elements.playlist.PlaylistItemView;
import com.valsaren.android.regular.control_center.media.elements.playlist.content.AddFloatingActionButton;
import com.valsaren.android.regular.control_center.media.elements.playlist.content.FolderItem;
import com.valsaren.android.regular.control_center.media.elements.playlist.content.PlaylistItem;
import com.valsaren.android.regular.control_center.media.elements.playlist.content.SongItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Subscription;

public class PlaylistActivity extends SimpleMediaActivity implements PlaylistItemView.OnPlayPauseListener {

    private static final String SELECTED_POSITION = "SelectedPosition";

    private Subscription songUpdaterSubscription;

    public static void start(Context context, int position) {
        context.startActivity(createIntent(context, position));
    }

    public static Intent createIntent(final Context context, int position) {
        Intent intent = new Intent(context, PlaylistActivity.class);
        intent.putExtra(SELECTED_POSITION, position);
        return intent;
    }

    @NotNull
    @Override
    public PlaylistAdapter getAdapter() {
        PlaylistAdapter adapter;
        // The playlist at the screen position decides the adapter's second argument: an id of -1
        // gives false, and any other id gives true.
        if (getListOfPlaylist().get(getPosition()).getId() == -1) {
            adapter = new PlaylistAdapter(data, false);
        } else {
            adapter = new PlaylistAdapter(data, true);
        }
        adapter.setOnPlaylistItemClickListener(this);
        adapter.setOnPlayPauseClickListener(this);
        return adapter;
    }

    private List<Playlist> getListOfPlaylist() {
        Playlist[] playlists = getPlaylistManager().getAllPlaylists();
        Playlist single = getPlaylistManager().getMainPlaylist();
        List<Playlist> allData = new ArrayList<>(Arrays.asList(playlists));
        // Inserting the main playlist at index 0 shifts every other playlist up by one; when
        // getAllPlaylists() returns [A, B], the list is [main, A, B] and position 2 selects B.
        allData.add(0, single);
        return allData;
    }

    @Override
    public List<PlaylistItem> getData() {
        List<PlaylistItem> data = new ArrayList<>();
        int position = getPosition();
        data.addAll(getPlaylistSongs(position));
        for (PlaylistItem v : data) {
            // A row is marked only when its index and this screen's position both match the
            // manager's selected song and selected playlist, so the same song index in another
            // playlist stays unmarked.
            if (data.indexOf(v) == getPlaylistManager().getSelectedSongPosition() && position == getPlaylistManager().getSelectedPlaylistPosition()) {
                v.setPlaying(getAudioManager().isAudioPlaying());
                v.setCurrentPlaying(true);
            }
        }
        return data;
    }

    @Override
    public String getToolBarStringTitle() {
        return getSelectedFolder(getPosition()).getName();
    }

    @Override
    public void onDeleteContentData() {
        super.onDeleteContentData();
        // Built in the same main-first order as getListOfPlaylist(), so getPosition() refers to
        // the same playlist here.
        List<Playlist> allData = new ArrayList<>();
        allData.add(0, getPlaylistManager().getMainPlaylist());
        Playlist[] playlists = getPlaylistManager().getAllPlaylists();
        List<Playlist> list = Arrays.asList(playlists);
        allData.addAll(list);
        final PlaylistAdapter adapter = getCurrentAdapter();
        List<PlaylistItem> selectedItems = adapter.getSelectedItems();
        for (PlaylistItem v : selectedItems) {
            // Selected items with id -1 are kept and only reported with a toast; each other item
            // is removed from the stored playlist first and then from the adapter.
            if (v.getId() == -1) {
                Toast.makeText(this, "Can't delete all songs folder", Toast.LENGTH_SHORT).show();
            } else {
                Playlist.removeSongFromPlaylist(this, allData.get(getPosition()), v.getId());
                adapter.removeItem(v);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // last() emits only the final value once the updater event completes, so play() runs at
        // most once per subscription and only after completion.
        songUpdaterSubscription = getPlaylistManager().currentSongUpdaterEvent().last()
                .doOnNext(aInteger -> getAudioManager().play())
                .subscribe();

        // Rebuilding the rows on resume picks up selection and playback changes made while this
        // screen was paused.
        getCurrentAdapter().callForUpdate(getData());
    }

    @Override
    public void onPause() {
        // Unsubscribing stops the pending play() while the screen is not resumed, and nulling the
        // field lets a later pause skip this step.
        if (songUpdaterSubscription != null) {
            songUpdaterSubscription.unsubscribe();
            songUpdaterSubscription = null;
        }
        super.onPause();
    }

    @Override
    public void onEditContentData() {
        super.onEditContentData();
    }

    @Override
    public void onSongClick(final SongItem item, final int position) {
        // Toggling applies only to the song already selected in the playlist shown here; the
        // adapter then reads the player's state after the toggle, so its icon follows the actual
        // result.
        if (getPlaylistManager().getSelectedSongPosition() == position && getPlaylistManager().getSelectedPlaylistPosition() == getPosition()) {
            if (getAudioManager().isAudioPlaying()) {
                getAudioManager().pause();
            } else {
                getAudioManager().play();
            }
            getCurrentAdapter().setPlayPause(getAudioManager().isAudioPlaying(), getPlaylistManager().getSelectedSongPosition());
        } else {
            // For any other song, the manager is only told the new song and playlist positions,
            // and no playback call is made here.
            getPlaylistManager().setSelectedSong(position, getPosition());
        }
    }

    @Override
    public void onFolderClick(FolderItem item, int position) {

    }

    @Override
    public boolean isEditOptionActive() {
        return false;
    }

    @Override
    public boolean isDeleteOptionActive() {
        return true;
    }

    @Override
    protected void onInitInsertButton(AddFloatingActionButton insert) {
        insert.setVisibility(View.VISIBLE);
        insert.setOnClickListener(v -> SongsActivity.start(this, getPosition()));
        // For the playlist with id -1, the button is disabled, hidden at once and has its
        // need-to-show flag cleared, even though its click handler was already set.
        if (getSelectedFolder(getPosition()).getId() == -1) {
            insert.setEnabled(false);
            insert.setVisibility(View.GONE);
            insert.hide();
            insert.setNeedToShow(false);
        }
    }

    @Override
    public void onPlayPause() {
    }

    @Override
    public void onNextSong(int playlist, int current) {
        // Updates for other playlists are ignored, because the adapter's rows belong only to this
        // screen's playlist.
        if (getPosition() == playlist) {
            getCurrentAdapter().setNextItemPlay(current);
        }
    }

    @Override
    public boolean isActionModeEnabled() {
        return true;
    }

}
