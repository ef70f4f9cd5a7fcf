/*
 * Fragment that shows playlist items in a single-column RecyclerView with a separate divider for
 * position 0, an empty-state text, an insert button and a toolbar that hosts a contextual action
 * mode. The host supplies the adapter, the items, the playlist identifier and the action-mode
 * flags through setters, and setAdapter and setData each take effect only once. startEditMode
 * opens the action mode, forwards its edit and delete buttons to the OnActionModeListener and
 * hides the insert button until the mode ends. While resumed, player updates for the playlist
 * given by playlistIdentifier move the adapter's playing marker; the subscription is cleared on
 * pause, and the instance is retained across configuration changes.
 */
package com.valsaren.android.regular.control_center.media;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.R;
import com.valsaren.android.base.common.logs.LOG;
import com.valsaren.android.regular.control_center.media.action_mode.ActivityMode;
import com.valsaren.android.regular.control_center.media.elements.playlist.PlaylistAdapter;
import com.valsaren.android.regular.control_center.media.elements.playlist.content.AddFloatingActionButton;
import com.valsaren.android.regular.control_center.media.elements.playlist.content.PlaylistItem;
import com.valsaren.android.regular.control_center.media.new_impl.AudioInfo;
import com.valsaren.android.regular.control_center.media.new_impl.IMusicPlayer;
import com.valsaren.android.regular.control_center.media.new_impl.IPlaylistManager;
import com.valsaren.android.regular.control_center.media.new_impl.MusicPlayer;
import com.valsaren.android.regular.control_center.media.new_impl.PlaylistManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class PlaylistFragment extends Fragment {

    /**
     * Interface callback for some user actions
     */
    public interface OnActionModeListener {

        /**
         * Called when user has pressed on editing button
         */
        void onEditContentData();

        /**
         * Called when user has pressed on deleting button
         */
        void onDeleteContentData();
    }

    /**
     * Link for updating data
     */
    protected PlaylistAdapter adapter;

    /**
     * Container of all info
     */
    protected RecyclerView content;

    /**
     * Replaced by setData only while it is still empty.
     */
    protected List<PlaylistItem> data = new ArrayList<>();

    /**
     * Holds the player subscription made in onResume; clear() in onPause unsubscribes it while
     * keeping the container usable for the next resume.
     */
    private CompositeSubscription subscription = new CompositeSubscription();

    /**
     * Cleared when the edit action is chosen in action mode
     */
    private boolean needClear = true;

    /**
     * Currently running action mode, if any
     */
    private ActionMode actionMode;

    /**
     * Whether the action mode is currently shown
     */
    private boolean isActionModeActive;

    /**
     * Text shown when the list is empty
     */
    private TextView noItems;

    /**
     * Toolbar used to start the action mode
     */
    private Toolbar toolBar;

    /**
     * Playlist whose playback updates are shown
     */
    private int playlistIdentifier;

    /**
     * Whether edit option will be shown
     */
    private boolean editOptionActive;

    /**
     * Whether delete option will be shown
     */
    private boolean deleteOptionActive;

    /**
     * Whether action mode may be started
     */
    private boolean actionModeEnabled;

    /**
     * Hidden while the action mode is active and shown again when it ends.
     */
    private AddFloatingActionButton insert;

    /**
     * Listener to handle some user actions
     */
    private OnActionModeListener listener;

    public static PlaylistFragment newInstance() {
        return new PlaylistFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the adapter, data and flags across configuration changes,
        // while the views are recreated in onCreateView.
        setRetainInstance(true);
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_playlist, container, false);
        noItems = (TextView) view.findViewById(R.id.no_items);
        toolBar = (Toolbar) view.findViewById(R.id.toolbar);
        insert = (AddFloatingActionButton) view.findViewById(R.id.insert);
        content = (RecyclerView) view.findViewById(R.id.list);
        // A grid with a span count of 1 lays the items out in a single column.
        content.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        content.addItemDecoration(new FirstSpecificItemDecoration(
                getActivity(),
                R.drawable.divider_playlist_first,
                R.drawable.divider_playlist
        ));
        // adapter may still be null here; for a retained instance, this reattaches the kept
        // adapter to the new RecyclerView.
        content.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Updates at AudioInfo.DEFAULT are dropped, then debounce passes an update only after 50
        // ms without a newer one, so updates at 0, 20 and 40 ms yield only the 40 ms one, at about
        // 90 ms. Because debounce emits on a computation thread by default, the second observeOn
        // brings the result back to the main thread before the adapter is touched.
        subscription.add(
                getAudioManager()
                        .updateCurrentAudioFileEvent().filter(audioInfo -> {
                    return audioInfo.position != AudioInfo.DEFAULT;
                }).observeOn(AndroidSchedulers.mainThread())
                    .debounce(50, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(audioInfo -> {
                        LOG.D("MusicPlayer", "song position " + Integer.toString(audioInfo.position) + " / playlist position " + Integer.toString(audioInfo.playlist));
                        LOG.D("PlaylistFragment", "Selected playlist position " + Integer.toString(playlistIdentifier));
                        LOG.D("PlaylistFragment", adapter == null ? "adapter null" : "adapter not null");
                        // Updates can arrive before setAdapter has been called, and a null adapter
                        // skips them.
                        if (adapter == null) {
                            return;
                        }
                        // For a matching playlist, the song position becomes the current row and
                        // gets the reported play state.
                        if (audioInfo.playlist == playlistIdentifier) {
                            adapter.setNextItemPlay(audioInfo.position);
                            adapter.setPlayPause(audioInfo.isPlaying, audioInfo.position);
                        }
                        // With identifier -1, the row at the update's playlist index is marked
                        // instead of the song position; both branches run when the update's
                        // playlist is also -1.
                        if (playlistIdentifier == -1) {
                            adapter.setNextItemPlay(audioInfo.playlist);
                            adapter.setPlayPause(audioInfo.isPlaying, audioInfo.playlist);
                        }
                    }).subscribe());
    }

    @Override
    public void onPause() {
        super.onPause();
        subscription.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the application's reference watcher, which then watches
        // whether it is still kept alive.
        ValsarenApplication.getRefWatcher(getActivity()).watch(this);
    }

    public void setAdapter(final PlaylistAdapter adapter) {
        // Only the first adapter is taken and later calls are ignored; content must already exist,
        // so call this after onCreateView.
        if (this.adapter != null) {
            return;
        }
        this.adapter = adapter;
        content.setAdapter(adapter);
    }

    public void setData(final List<PlaylistItem> data) {
        // Once the list holds items, later lists are ignored; the caller's list is kept as is.
        if (!this.data.isEmpty()) {
            return;
        }
        this.data = data;
    }

    public PlaylistAdapter getCurrentAdapter() {
        // Returns what the RecyclerView holds, which is null until an adapter is attached.
        return (PlaylistAdapter) content.getAdapter();
    }

    protected void updateContent(boolean isEmpty) {
        // Exactly one of the list and the empty text is visible.
        if (isEmpty) {
            content.setVisibility(View.GONE);
            noItems.setVisibility(View.VISIBLE);
        } else {
            content.setVisibility(View.VISIBLE);
            noItems.setVisibility(View.GONE);
        }
    }

    protected void onStartActionMode() {
        // The need-to-show flag is cleared along with hiding, and onFinishActionMode sets it again
        // before showing.
        insert.setNeedToShow(false);
        insert.hide();
    }

    protected void onFinishActionMode() {
        insert.setNeedToShow(true);
        insert.show();
    }

    /**
     * Inflate menu for editing mode. Title would be shown and editing and deleting buttons
     */
    protected void startEditMode() {
        // A new callback is made on each call; its onCreateActionMode sets the active flag, edit
        // UI mode and hidden insert button, and onDestroyActionMode undoes them.
        ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.menu_playlist_edit, menu);
                // The title shows the number of selected items, for example "3" with three
                // selected.
                mode.setTitle(Integer.toString(getCurrentAdapter().getSelectedItems().size()));
                MenuItem itemEdit = menu.findItem(R.id.action_edit);
                MenuItem itemDelete = menu.findItem(R.id.action_delete);
                if (!isDeleteOptionActive()) {
                    itemDelete.setVisible(false);
                }
                if (!isEditOptionActive()) {
                    itemEdit.setVisible(false);
                }
                isActionModeActive = true;
                onStartActionMode();
                getCurrentAdapter().setCurrentUIMode(ActivityMode.Edit);
                return true;
            }


            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework that the menu was not changed after
                // creation.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    // Delete notifies the listener first and then ends the mode, which clears the
                    // selection; edit notifies the listener and leaves the mode open.
                    case R.id.action_delete:
                        notifyDeleteContentData();
                        mode.finish();
                        break;
                    case R.id.action_edit:
                        notifyEditContentData();
                        needClear = false;
                        break;
                }
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Runs however the mode ends, whether by a menu button, back or finishEditMode,
                // and returns the adapter to its default mode with no selection.
                getCurrentAdapter().setDefaultMode();
                getCurrentAdapter().clearSelections();
                isActionModeActive = false;
                onFinishActionMode();
            }
        };
        // No mode starts when action mode is disabled or before onCreateView has found the
        // toolbar.
        if (!isActionModeEnabled())
            return;
        if (toolBar == null)
            return;
        actionMode = toolBar.startActionMode(actionModeCallback);
    }

    public boolean isActionModeActive() {
        return isActionModeActive;
    }

    public void setNeedClear(boolean needClear) {
        this.needClear = needClear;
    }

    public boolean isEditOptionActive() {
        return editOptionActive;
    }

    public boolean isDeleteOptionActive() {
        return deleteOptionActive;
    }

    public boolean isActionModeEnabled() {
        return actionModeEnabled;
    }

    public void setEditOptionActive(boolean editOptionActive) {
        this.editOptionActive = editOptionActive;
    }

    public void setDeleteOptionActive(boolean deleteOptionActive) {
        this.deleteOptionActive = deleteOptionActive;
    }

    public void setActionModeEnabled(boolean actionModeEnabled) {
        this.actionModeEnabled = actionModeEnabled;
    }

    public void setOnActionModeListener(@Nullable OnActionModeListener listener) {
        this.listener = listener;
    }

    public void notifyEditContentData() {
        if (listener != null) {
            listener.onEditContentData();
        }
    }

    public void notifyDeleteContentData() {
        if (listener != null) {
            listener.onDeleteContentData();
        }
    }

    public void finishEditMode() {
        if (actionMode != null)
            actionMode.finish();
    }

    /**
     * Update edit mode when selecting or deselecting items
     */
    public void onUpdateEditMode(@Nullable PlaylistItem item) {
        // The title tracks the selection count, and when it reaches 0 the mode is finished, which
        // runs onDestroyActionMode.
        int size = getCurrentAdapter().getSelectedItems().size();
        if (actionMode != null) {
            actionMode.setTitle(Integer.toString(size));
            if (size == 0)
                actionMode.finish();
        }
    }

    public void setSelectedItems(int[] selected) {
        // Each value is an adapter position passed to setSelected, so an adapter must already be
        // attached.
        for (int value : selected) {
            getCurrentAdapter().setSelected(value);
        }
    }

    public final IMusicPlayer getAudioManager() {
        // Both managers come from getInstance with the application context; getActivity() must be
        // non-null, so use these only while the fragment is attached.
        return MusicPlayer.getInstance(getActivity().getApplicationContext());
    }

    public final IPlaylistManager getPlaylistManager() {
        return PlaylistManager.getInstance(getActivity().getApplicationContext());
    }

    public void setPlaylistIdentifier(int playlist) {
        // Compared with each update's playlist index in onResume; a value of -1 switches the
        // handling to marking rows by playlist index.
        this.playlistIdentifier = playlist;
    }
}
