/*
 * Base screen for the media lists, hosting a PlaylistFragment from the layout and driving it with
 * data, an adapter and option flags supplied by subclasses. onCreate reads the SELECTED_POSITION
 * extra and builds the data and adapter. It then wires the fragment through initData and restores
 * edit mode and selections from saved state. Action mode switches, delete and edit hooks, and a
 * name search all work on the fragment's current adapter. The player and playlist manager are
 * fetched as singletons from the application context on each call.
 */
package com.valsaren.android.regular.control_center.media;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.valsaren.android.R;
import com.valsaren.android.base.SimpleActivity;
import com.valsaren.android.regular.control_center.media.action_mode.ActivityMode;
import com.valsaren.android.regular.control_center.media.audio.MusicConverter;
import com.valsaren.android.regular.control_center.media.elements.Playlist;
import com.valsaren.android.regular.control_center.media.elements.Song;
import com.valsaren.android.regular.control_center.media.elements.playlist.PlaylistAdapter;
import com.valsaren.android.regular.control_center.media.elements.playlist.content.AddFloatingActionButton;
import com.valsaren.android.regular.control_center.media.elements.playlist.content.FolderItem;
import com.valsaren.android.regular.control_center.media.elements.playlist.content.PlaylistItem;
import com.valsaren.android.regular.control_center.media.elements.playlist.content.SongItem;
import com.valsaren.android.regular.control_center.media.new_impl.IMusicPlayer;
import com.valsaren.android.regular.control_center.media.new_impl.IPlaylistManager;
import com.valsaren.android.regular.control_center.media.new_impl.MusicPlayer;
import com.valsaren.android.regular.control_center.media.new_impl.PlaylistManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class SimpleMediaActivity extends SimpleActivity implements PlaylistAdapter.OnPlaylistItemClickListener,
        PlaylistFragment.OnActionModeListener, PlaylistAction {

    /**
     * Bundle keys: ACTION_MODE and SELECTED_ITEMS are written in onSaveInstanceState and read back
     * in onCreate.
     */
    protected static final String ACTION_MODE = "ActionMode";
    protected static final String SELECTED_ITEMS = "SelectedItems";
    protected static final String SELECTED_SONGS = "SelectedSongs";
    /**
     * Intent extra read in onCreate; SongsActivity stores the target playlist index under it.
     */
    protected static final String SELECTED_POSITION = "SelectedPosition";
    /**
     * Value that position keeps when no SELECTED_POSITION extra was passed.
     */
    protected static final int IDLE_POSITION = -1;

    private PlaylistFragment playlistFragment;
    private AddFloatingActionButton insert;
    protected PlaylistAdapter adapter;
    /**
     * Filled in onCreate before getAdapter runs, so subclass adapters can be built over it.
     */
    protected List<PlaylistItem> data = new ArrayList<>();
    protected int position = IDLE_POSITION;

    /**
     * Looked up through the application context on each call rather than cached in a field.
     */
    public final IMusicPlayer getAudioManager() {
        return MusicPlayer.getInstance(getApplicationContext());
    }

    public final IPlaylistManager getPlaylistManager() {
        return PlaylistManager.getInstance(getApplicationContext());
    }

    @NotNull
    public final List<FolderItem> getFolders() {
        // The main playlist always comes first, followed by the custom playlists in manager order,
        // so index 0 is the main playlist and index i > 0 is custom playlist i - 1.
        List<Playlist> playlist = new ArrayList<>();
        playlist.add(getPlaylistManager().getMainPlaylist());
        List<Playlist> customPlaylists = new ArrayList<>();
        Collections.addAll(customPlaylists, getPlaylistManager().getAllPlaylists());
        if (!customPlaylists.isEmpty()) {
            playlist.addAll(customPlaylists);
        }
        return MusicConverter.getConvertedFolderItems(playlist);
    }

    @NotNull
    public final List<SongItem> getSongs() {
        // Converts the songs of the manager's currently selected playlist into list rows.
        return MusicConverter.getPlaylistSongItems(new ArrayList<Song>(Arrays.asList(getPlaylistManager().getSelectedPlaylistSongs())));
    }

    public FolderItem getSelectedFolder(int index) {
        // Rebuilds the whole folder list on each call; an index outside it throws
        // IndexOutOfBoundsException.
        return getFolders().get(index);
    }

    public List<SongItem> getPlaylistSongs(int index) {
        return MusicConverter.getPlaylistSongItems(new ArrayList<Song>(Arrays.asList(getPlaylistManager().getPlaylistSongs(index))));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_media_playlist;
    }

    @StringRes
    public int getToolBarTitle() {
        // -1 is the marker that tells onResume to use getToolBarStringTitle instead of a resource
        // id.
        return -1;
    }

    public String getToolBarStringTitle() {
        return "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called from onCreate, initData, search and subclass code, so each call must build a new list
     * from current state.
     */
    public abstract List<PlaylistItem> getData();

    @CallSuper
    @Override
    public void onDeleteContentData() {
        // Subclasses call this first, which resets the adapter's mode before they remove their
        // selected rows.
        getCurrentAdapter().setDefaultMode();
    }

    @CallSuper
    @Override
    public void onEditContentData() {

    }

    public abstract boolean isActionModeEnabled();

    public abstract boolean isDeleteOptionActive();

    public abstract boolean isEditOptionActive();

    public int getPosition() {
        return position;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A subclass that returns a real string resource from getToolBarTitle takes precedence
        // over the string title.
        if (getToolBarTitle() == -1) {
            setTitle(getToolBarStringTitle());
        } else {
            setTitle(getToolBarTitle());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onChangeUIMode(ActivityMode mode) {
        // Edit starts the fragment's edit mode and refreshes it with no item; Default ends it and
        // drops all selections.
        switch (mode) {
            case Edit:
                playlistFragment.startEditMode();
                playlistFragment.onUpdateEditMode(null);
                break;
            case Default:
                playlistFragment.finishEditMode();
                getCurrentAdapter().clearSelections();
                break;
        }
    }

    @Override
    public void onUpdateEditMode(@Nullable PlaylistItem item) {
        playlistFragment.onUpdateEditMode(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the selected item ids and whether action mode is active, so onCreate can restore
        // both after recreation.
        outState.putIntArray(SELECTED_ITEMS, selectedElements());
        outState.putBoolean(ACTION_MODE, playlistFragment.isActionModeActive());
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // Search is shown and check is hidden by default. onPostInflateOptionsMenu runs after
        // these calls, so a subclass can flip them, as SongsActivity does.
        menu.findItem(R.id.action_search).setVisible(true);
        menu.findItem(R.id.check).setVisible(false);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView((menu.findItem(R.id.action_search)));
        onPostInflateOptionsMenu(menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        searchView.setSearchableInfo(searchManager.getSearchableInfo(this.getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                updateListByQuery(query);
                // Returning false leaves the SearchView's default submit handling in place;
                // filtering happens only on submit.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing only acts when the field is cleared, which restores the full list.
                if (TextUtils.isEmpty(newText)) {
                    updateListByQuery("");
                }
                return false;
            }
        });
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search restores the full list; returning true allows the
                // collapse.
                updateListByQuery("");
                return true;
            }
        });
        return true;
    }

    @CallSuper
    protected void onPostInflateOptionsMenu(Menu menu) {

    }

    @NotNull
    public abstract PlaylistAdapter getAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays -1 when the starting intent carries no SELECTED_POSITION extra.
        position = getIntent().getIntExtra(SELECTED_POSITION, position);
        // data must be set before getAdapter, since the subclass adapters are built over it.
        data = getData();
        adapter = getAdapter();

        insert = (AddFloatingActionButton) findViewById(R.id.insert);
        onInitInsertButton(insert);
        // Later calls such as getCurrentAdapter and onChangeUIMode go through this fragment.
        playlistFragment = (PlaylistFragment) getFragmentManager().findFragmentById(getContentId());
        playlistFragment.setOnActionModeListener(this);
        playlistFragment.setPlaylistIdentifier(position);
        // initData calls getData and getAdapter again, so the fragment receives a fresh list and
        // adapter rather than the data and adapter fields.
        initData(playlistFragment);

        if (savedInstanceState != null) {
            boolean isActionModeActive = savedInstanceState.getBoolean(ACTION_MODE);
            int[] actionModeSelected = savedInstanceState.getIntArray(SELECTED_ITEMS);
            // Selections are restored only if action mode was active when the state was saved.
            if (isActionModeActive) {
                playlistFragment.startEditMode();
                playlistFragment.setSelectedItems(actionModeSelected);
            }
        }
    }

    protected void onInitInsertButton(AddFloatingActionButton insert) {

    }

    /**
     * Hands the fragment a new list and adapter, then the three option flags from the subclass.
     */
    protected void initData(PlaylistFragment playlistFragment) {
        playlistFragment.setData(getData());
        playlistFragment.setAdapter(getAdapter());
        playlistFragment.setDeleteOptionActive(isDeleteOptionActive());
        playlistFragment.setEditOptionActive(isEditOptionActive());
        playlistFragment.setActionModeEnabled(isActionModeEnabled());
    }

    protected PlaylistAdapter getCurrentAdapter() {
        return playlistFragment.getCurrentAdapter();
    }

    protected int[] selectedElements() {
        List<Integer> intList = getCurrentAdapter().getSelectedItemsId();
        // Unboxes the selected ids into an int array for the Bundle; an empty selection gives an
        // empty array.
        int[] result = new int[intList.toArray().length];
        for (int i = 0; i < result.length; i++) {
            result[i] = intList.get(i);
        }
        return result;
    }

    protected void updateListByQuery(String query) {
        List<PlaylistItem> originalList = new ArrayList<>(getData());
        List<PlaylistItem> list = new ArrayList<>();

        for (PlaylistItem element : originalList) {
            // Case-insensitive substring match: the query "rock" keeps a row named "Classic Rock".
            // An empty query keeps every row.
            if (element.getName().toLowerCase().contains(query.toLowerCase())) {
                list.add(element);
            }
        }
        // An empty query reloads the full list and turns off the empty state. Otherwise the empty
        // state follows whether any row matched, and only the matches are shown.
        if (TextUtils.isEmpty(query)) {
            playlistFragment.updateContent(false);
            getCurrentAdapter().setData(getData());
            getCurrentAdapter().notifyDataSetChanged();
        } else {
            playlistFragment.updateContent(list.isEmpty());
            getCurrentAdapter().setData(list);
        }
    }

    /**
     * hide removes the view from layout with GONE, while show makes it VISIBLE again.
     */
    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }
}
