/*
 * Binds a list of folder and song PlaylistItems to a RecyclerView, creating a FolderItemView or
 * SongItemView from each item's type code. Selection is kept in two places that the code updates
 * together: the selected flag on each item and the position set in the MultiSelector.
 * removeSelected reads positions from the selector, while getSelectedItems reads the flags. Row
 * clicks pass through the ViewHolder, which toggles selection in Edit mode and otherwise forwards
 * folder or song clicks to the OnPlaylistItemClickListener. A long click moves Default mode to
 * Edit. Playback updates mark the current item and post the row refresh to the main looper.
 */
package com.valsaren.android.regular.control_center.media.elements.playlist;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valsaren.android.R;
import com.valsaren.android.regular.control_center.media.action_mode.ActivityMode;
import com.valsaren.android.regular.control_center.media.action_mode.MultiSelector;
import com.valsaren.android.regular.control_center.media.elements.Album;
import com.valsaren.android.regular.control_center.media.elements.playlist.content.FolderItem;
import com.valsaren.android.regular.control_center.media.elements.playlist.content.PlaylistItem;
import com.valsaren.android.regular.control_center.media.elements.playlist.content.SongItem;
import com.valsaren.android.regular.control_center.media.misc.PatternHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.ViewHolder> {
    /**
     * View type codes that getItemViewType takes from item.type; onCreateViewHolder throws for any
     * other value.
     */
    public static final int FOLDER = 0;
    public static final int SONG = 1;
    private List<PlaylistItem> data = new ArrayList<>();
    /**
     * Holds the positions checked by clicks and setSelected; these are indexes into data, and
     * removeSelected clears them after removing.
     */
    private MultiSelector selector = new MultiSelector();
    private MultiSelector playing = new MultiSelector();
    private PlaylistItemView.OnPlayPauseListener toggleListener;
    private OnPlaylistItemClickListener listener;
    /**
     * Read by the ViewHolder click handlers: in Edit a click toggles selection, otherwise it opens
     * the folder or song.
     */
    private ActivityMode currentMode = ActivityMode.Default;
    /**
     * Posts the play-state notifyItemChanged calls onto the main looper.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * When false, rows get no long-click listener, so a long press cannot start Edit mode.
     */
    private boolean selectable;

    /**
     * The list is kept by reference, not copied, so later changes the caller makes to items also
     * change the adapter's data.
     */
    public PlaylistAdapter(List<PlaylistItem> items, boolean selectable) {
        load(items);
        this.selectable = selectable;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        PlaylistItemView view = null;

        switch (viewType) {
            case FOLDER:
                view = new FolderItemView(parent.getContext());
                break;

            case SONG:
                view = new SongItemView(parent.getContext());
                break;
        }

        if (view == null) {
            throw new RuntimeException("Type for item not found");
        }

        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).type;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        PlaylistItem item = data.get(position);

        if (item != null) {
            holder.put(item);
            holder.setSelected(item.isSelected());
        }

        // Stores the bind-time position; the click handlers replace it with getAdapterPosition
        // before using it.
        holder.setPosition(position);

        holder.setSelectable(selectable);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setCurrentUIMode(ActivityMode activityMode) {
        this.currentMode = activityMode;
    }

    public void setData(List<PlaylistItem> items) {

        load(items);

        notifyDataSetChanged();
    }

    /**
     * Uses equals, and returns -1 when the item is absent.
     */
    public int getItemPosition(PlaylistItem item) {
        return data.indexOf(item);
    }

    public void removeItem(PlaylistItem item) {
        // The item must be present in data, because the index found here is passed straight to
        // data.remove.
        removeItem(getItemPosition(item));
    }

    public void removeItem(int itemId) {
        data.remove(itemId);

        notifyItemRemoved(itemId);
    }

    public void addItem(PlaylistItem item) {
        data.add(item);

        int position = data.indexOf(item);

        notifyItemInserted(position);
    }

    /**
     * Positions come from the item flags and indexOf, not from the selector.
     */
    public List<Integer> getSelectedItemsId() {

        List<Integer> result = new ArrayList<>();

        for (PlaylistItem item : getSelectedItems()) {

            int itemId = data.indexOf(item);

            result.add(itemId);
        }

        return result;
    }

    public List<PlaylistItem> getSelectedItems() {
        List<PlaylistItem> selected = new ArrayList<>();

        for (PlaylistItem item : data) {

            if (item.isSelected()) selected.add(item);
        }

        return selected;
    }

    /**
     * If the sizes differ, the whole list is replaced and every row is redrawn. With equal sizes,
     * each position is compared, and the new item replaces the old one only when its id differs,
     * its name differs under the same id, or its playing or current-playing state differs. For
     * example, same id and name with isPlaying going from false to true triggers one
     * notifyItemChanged. Positions that are unchanged keep the old object, so their selected flags
     * survive.
     */
    public void callForUpdate(List<PlaylistItem> items) {
        if (data.size() < items.size() || data.size() > items.size()) {
            setData(items);
        } else {

            // data.set replaces an element without changing the list's size, so the for-each loop
            // keeps iterating without a concurrent-modification error.
            for (PlaylistItem oldItem : data) {

                int itemId = data.indexOf(oldItem);
                PlaylistItem item = items.get(itemId);

                if (item.getId() != oldItem.getId()) {
                    data.set(itemId, item);
                    notifyItemChanged(itemId);
                }

                if (!TextUtils.equals(item.getName(), oldItem.getName()) && item.getId() == oldItem.getId()) {
                    data.set(itemId, item);
                    notifyItemChanged(itemId);
                }

                if (item.isPlaying() != oldItem.isPlaying() || item.isCurrentPlaying() != oldItem.isCurrentPlaying()) {
                    data.set(itemId, item);
                    notifyItemChanged(itemId);
                }
            }
        }
    }

    /**
     * Replaces the list by reference and leaves selector positions as they are.
     */
    protected void load(List<PlaylistItem> items) {

        data = items;
    }

    /**
     * Clears both the selector and each item's flag, refreshing only the rows that were selected.
     */
    public void clearSelections() {
        selector.clearSelections();

        for (PlaylistItem item : data) {

            int itemId = data.indexOf(item);

            if (item.isSelected()) {
                item.setSelected(false);

                notifyItemChanged(itemId);
            }
        }
    }

    public boolean isSelected(int position) {
        return selector.isItemSelected(position);
    }

    /**
     * First collects the items at the selector's positions, then removes each one by an equals
     * lookup, so earlier removals don't shift the indexes used while collecting. Example: selected
     * positions 1 and 3 in a five-item list collect B and D; removing B moves D to index 2, and
     * removeItem(D) finds it there.
     */
    public void removeSelected() {

        int size = selector.getSelectedItems().size() - 1;

        List<PlaylistItem> toRemove = new ArrayList<>();

        for (int i = 0; i <= size; i++) {
            int id = selector.getSelectedItems().get(i);

            toRemove.add(data.get(id));
        }

        for (PlaylistItem item : toRemove) {
            removeItem(item);
        }

        selector.clearSelections();
    }

    public void setDefaultMode() {
        this.currentMode = ActivityMode.Default;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        notifyDataSetChanged();
    }

    public void setEditMode() {
        this.currentMode = ActivityMode.Edit;
    }

    /**
     * Clears the current-playing flag on every item and then sets it on index id. The clearing
     * notifications fire at once, while the one for the new item is posted to the main looper.
     * With an empty list nothing more happens; otherwise id must be a valid index.
     */
    public void setNextItemPlay(int id) {
        for (PlaylistItem item : data) {

            int itemId = data.indexOf(item);

            if (item.isCurrentPlaying()) {
                item.setCurrentPlaying(false);

                notifyItemChanged(itemId);
            }
        }

        if (data.isEmpty()) return;

        PlaylistItem item = data.get(id);

        item.setCurrentPlaying(true);

        handler.post(() -> {
            notifyItemChanged(id);
        });
    }

    /**
     * Changes only the playing flag, since setNextItemPlay sets current-playing; id must be a
     * valid index.
     */
    public void setPlayPause(boolean isPlay, int id) {
        PlaylistItem item = data.get(id);
        item.setPlaying(isPlay);
        handler.post(() -> {
            notifyItemChanged(id);
        });
    }

    /**
     * Sets both the item flag and the selector entry; an id at or beyond the size is ignored.
     */
    public void setSelected(int id) {
        if (id >= data.size()) return;

        PlaylistItem item = data.get(id);
        if (item != null) {
            item.setSelected(true);
            selector.setItemChecked(id, true);
            notifyItemChanged(id);
        }
    }

    public void setOnPlayPauseClickListener(PlaylistItemView.OnPlayPauseListener listener) {
        this.toggleListener = listener;
    }

    public void setOnPlaylistItemClickListener(OnPlaylistItemClickListener listener) {
        this.listener = listener;
    }

    public void notifyFolderClick(FolderItem item, int position) {
        if (listener != null) listener.onFolderClick(item, position);
    }

    public void notifySongClick(SongItem item, int position) {
        if (listener != null) listener.onSongClick(item, position);
    }

    /**
     * The mode changes only when a listener is set, so without one a long click in Default selects
     * the item but stays in Default.
     */
    public void notifyChangeUIMode(ActivityMode mode) {
        if (listener != null) {
            listener.onChangeUIMode(mode);
            currentMode = mode;
        }
    }

    public void notifyUpdateEditMode(@Nullable PlaylistItem item) {
        if (listener != null) listener.onUpdateEditMode(item);
    }

    public interface OnPlaylistItemClickListener {
        void onFolderClick(FolderItem item, int position);

        void onSongClick(SongItem item, int position);

        void onChangeUIMode(ActivityMode mode);

        void onUpdateEditMode(@Nullable PlaylistItem item);
    }

    /**
     * Holds one row's bound item and last position, and routes clicks, long clicks and the view's
     * play/pause callback to the adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, PlaylistItemView.OnPlayPauseListener {
        protected PlaylistItemView view;
        protected PlaylistItem item;
        protected int position;
        protected boolean isSelectable;

        public ViewHolder(PlaylistItemView itemView) {
            super(itemView);

            view = itemView;
            view.setOnClickListener(this);

            // Play/pause from any row goes to the adapter-wide toggleListener, with no item or
            // position passed.
            view.setOnPlayPauseListener(this);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setSelectable(boolean selectable) {
            isSelectable = selectable;
            if (isSelectable) {
                view.setOnLongClickListener(this);
            } else {
                view.setOnLongClickListener(null);
            }
        }

        public void setSelected(boolean selected){
            view.setSelected(selected);
        }

        public void put(PlaylistItem item) {
            this.item = item;
            view.setSelected(item.isSelected());
            loadDataFrom(item);
        }

        @Override
        public void onClick(View v) {

            if (item == null) return;

            int adapterPosition = getAdapterPosition();
            // Ignores clicks on a row that is being removed or has not been laid out yet.
            if (adapterPosition == RecyclerView.NO_POSITION) return;
            position = adapterPosition;

            if (currentMode == ActivityMode.Edit) {

                // Entries with id -1, which loadDataFrom draws with the all-songs icon, cannot be
                // selected.
                if (item.getId() == -1L) return;

                // The view and the item flag are flipped together, then the selector gets the new
                // value, so all three stay in step.
                view.setSelected(!item.isSelected());
                item.setSelected(!item.isSelected());

                selector.setItemChecked(position, item.isSelected());

                notifyUpdateEditMode(item);
            } else {

                // The casts depend on getType matching the item's class.
                switch (item.getType()) {
                    case Song:
                        notifySongClick((SongItem) item, position);
                        break;

                    case Folder:
                        notifyFolderClick((FolderItem) item, position);
                        break;
                }
            }
        }

        @Override
        public void onPlayPause() {

            if (toggleListener != null) toggleListener.onPlayPause();
        }

        protected void loadDataFrom(PlaylistItem item){
            if(item == null) return;

            String date;
            switch (item.getType()) {
                case Folder:
                    FolderItem folderItem = (FolderItem) item;
                    // Regular folders show their formatted date as subtitle; the id -1 entry gets
                    // the all-songs icon and an empty subtitle.
                    if (folderItem.getId() != -1) {
                        view.setTitle(folderItem.getName());
                        view.setIcon(R.drawable.playlist_default_icon);
                        date = PatternHelper.getDate(folderItem.getDate());
                        view.setSubitle(date);
                        view.setFolder(true);
                    } else {
                        view.setTitle(folderItem.getName());
                        view.setIcon(R.drawable.playlist_all_songs_icon);
                        view.setSubitle("");
                        view.setFolder(true);
                    }

                    // The played icon replaces either folder icon only when the folder is both
                    // current and playing.
                    if (folderItem.isCurrentPlaying() && folderItem.isPlaying())
                        view.setIcon(R.drawable.playlist_played_icon);
                    break;
                case Song:
                    SongItem songItem = (SongItem) item;
                    // Runs a content resolver query each time a song row is bound.
                    String path = Album.getAlbumArt(view.getContext(), songItem.getAlbumId());

                    // TextUtils.isEmpty also covers a null path, so the placeholder shows for
                    // missing art.
                    if (TextUtils.isEmpty(path)) {
                        view.setIcon(R.drawable.cover_placeholder);
                    } else {
                        File img = new File(path);
                        view.setIcon(img);
                    }

                    view.setTitle(songItem.getSongName());
                    view.setSubitle(songItem.getArtist());
                    view.setFolder(false);

                    // Only the current song shows a sub icon: pause while playing, play while
                    // paused.
                    if (songItem.isCurrentPlaying()) {
                        int icon = songItem.isPlaying() ? R.drawable.ic_pause_white_48dp : R.drawable.ic_play_arrow_white_48dp;
                        view.setSubIcon(icon);
                        view.setSubIconVisibility(true);
                    } else {
                        view.setSubIconVisibility(false);
                    }
                    break;
            }
        }

        /**
         * Returns false for id -1 or a detached row, so the long click is reported unhandled. In
         * Default it selects the item and asks for Edit mode; in Edit it only adds the item to the
         * selection and never removes it.
         */
        @Override
        public boolean onLongClick(View v) {

            if (item == null) return false;

            if (item.getId() == -1L) return false;

            int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) return false;
            position = adapterPosition;

            switch (currentMode) {
                case Default: {
                    view.setSelected(true);
                    item.setSelected(true);
                    selector.setItemChecked(position, true);
                    notifyChangeUIMode(ActivityMode.Edit);
                }
                break;

                case Edit: {
                    view.setSelected(true);
                    item.setSelected(true);
                    selector.setItemChecked(position, true);
                    notifyUpdateEditMode(item);
                }
                break;
            }

            return true;
        }
    }
}
