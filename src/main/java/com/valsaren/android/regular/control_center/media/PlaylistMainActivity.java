/*
 * Shows the main playlist and the custom playlists as folder rows, and lets the user open, add,
 * rename or edit, and delete them. The rows come from getData, which the base class calls in
 * onCreate and which this class calls again on resume, after an edit and after an add. The
 * selected playlist's row is flagged as current, with its playing state taken from the shared
 * player. Adds and deletes go through the shared playlist manager first, and then the fragment's
 * adapter is updated to match.
 */
package com.valsaren.android.regular.control_center.media;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valsaren.android.R;
import com.valsaren.android.regular.control_center.media.elements.Playlist;
import com.valsaren.android.regular.control_center.media.elements.playlist.PlaylistAdapter;
import com.valsaren.android.regular.control_center.media.elements.playlist.content.AddFloatingActionButton;
import com.valsaren.android.regular.control_center.media.elements.playlist.content.FolderItem;
import com.valsaren.android.regular.control_center.media.elements.playlist.content.PlaylistItem;
import com.valsaren.android.regular.control_center.media.elements.playlist.content.SongItem;
import com.valsaren.android.regular.control_center.media.playlist_dialog.AddPlaylistDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PlaylistMainActivity extends SimpleMediaActivity {

    /**
     * Holds the edit dialog last opened by onEditContentData; it is replaced on each edit.
     */
    private PlaylistEditFragment dialog;

    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, PlaylistMainActivity.class);
    }

    @NotNull
    @Override
    public PlaylistAdapter getAdapter() {
        // Built over the inherited data field, which the base onCreate fills before it calls this.
        // The activity is set as listener so that folder taps reach onFolderClick.
        PlaylistAdapter adapter = new PlaylistAdapter(data, true);
        adapter.setOnPlaylistItemClickListener(this);
        return adapter;
    }

    @Override
    public List<PlaylistItem> getData() {
        List<PlaylistItem> returnList = new ArrayList<>();
        returnList.addAll(getFolders());
        for (PlaylistItem playlistItem : returnList) {
            // A row's index in the combined list is compared with the manager's selected position;
            // getFolders puts the main playlist at index 0, so a selected position of 2 marks the
            // second custom playlist.
            if (returnList.indexOf(playlistItem) == getPlaylistManager().getSelectedPlaylistPosition()) {
                // Only the selected row gets these flags; its playing flag mirrors whether audio
                // is running right now.
                playlistItem.setPlaying(getAudioManager().isAudioPlaying());
                playlistItem.setCurrentPlaying(true);
            }
        }
        return returnList;
    }

    public String getToolBarStringTitle() {
        return getString(R.string.QuickMenu_Playlist);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the rows on every return to this screen, so playlists changed on other screens
        // show up.
        getCurrentAdapter().callForUpdate(getData());
    }

    @Override
    public boolean isActionModeEnabled() {
        return true;
    }

    @Override
    public boolean isDeleteOptionActive() {
        return true;
    }

    @Override
    public boolean isEditOptionActive() {
        return true;
    }

    @Override
    public void onDeleteContentData() {
        super.onDeleteContentData();
        for (PlaylistItem item : getCurrentAdapter().getSelectedItems()) {
            // Rows with id -1 are skipped, so they are never removed from storage, the manager or
            // the adapter.
            if (item.getId() == -1) continue;
            Playlist.deletePlaylist(this, item.getId());
            // The manager is given the row's adapter position, which is read before the next line
            // removes the row.
            getPlaylistManager().removePlaylist(getCurrentAdapter().getItemPosition(item));
            getCurrentAdapter().removeItem(item);
        }
    }

    @Override
    public void onEditContentData() {
        super.onEditContentData();
        // With no selection the dialog is not opened.
        if (getCurrentAdapter().getSelectedItems().isEmpty()) return;
        dialog = PlaylistEditFragment.newInstance();
        dialog.setData(selectedElements());
        // Once the edit is confirmed, selections are cleared, the rows are rebuilt and the
        // edit-mode display is refreshed with no item.
        dialog.setOnEditClickListener(() -> {
            getCurrentAdapter().clearSelections();
            getCurrentAdapter().callForUpdate(getData());
            onUpdateEditMode(null);
        });
        dialog.show(getFragmentManager(), "PlaylistEditFragment");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSongClick(SongItem item, int songPosition) {
        //nothing to do
    }

    @Override
    public void onNextSong(int songID, int songPosition) {
        getCurrentAdapter().setNextItemPlay(songID);
    }

    @Override
    public void onFolderClick(FolderItem folderItem, int playlistID) {
        // The id passed by the adapter is forwarded to PlaylistActivity, which shows that
        // playlist.
        PlaylistActivity.start(this, playlistID);
    }

    @Override
    protected void onInitInsertButton(AddFloatingActionButton insert) {
        // This screen keeps the insert button visible, unlike SongsActivity.
        insert.setVisibility(View.VISIBLE);
        insert.setOnClickListener(v -> {
            AddPlaylistDialogFragment dialog = AddPlaylistDialogFragment.newInstance();
            dialog.setOnButtonClickListener(new AddPlaylistDialogFragment.AddPlaylistDialogFragmentButtonListener() {
                @Override
                public void onAddPlaylist(String name) {
                    // The playlist is stored through the manager, then the whole row list is
                    // re-read, and the insert is announced at the manager's selected position.
                    getPlaylistManager().addPlaylist(getApplicationContext(), name);
                    getCurrentAdapter().setData(getData());
                    getCurrentAdapter().notifyItemInserted(getPlaylistManager().getSelectedPlaylistPosition());
                }

                @Override
                public void onCancel() {
                }
            });
            dialog.show(getFragmentManager(), dialog.getTag());
        });
    }
}
