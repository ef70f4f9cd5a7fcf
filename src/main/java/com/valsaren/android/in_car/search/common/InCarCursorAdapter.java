package com.valsaren.android.in_car.search.common;

import android.database.Cursor;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * RecyclerView adapter over a Cursor. Rows are converted lazily and cached by adapter position
 * until the cursor is swapped.
 */
public abstract class InCarCursorAdapter<VH extends RecyclerView.ViewHolder, RT> extends SearchPagedGridAdapter<VH> implements View.OnClickListener {

    private String mIdColumnName = "_id";
    private Cursor mCursor;
    private int mRowIdColumn;
    private DataSetObserver mDataSetObserver = new NotifyingDataSetObserver();
    private boolean mDataValid;
    /**
     * Keyed by adapter position. Only swapCursor clears it, so cached items describe the rows of
     * the cursor that was current when they were converted.
     */
    private HashMap<Integer, RT> mCacheItems = new HashMap<>();

    public InCarCursorAdapter() {
        this("_id");
    }

    public InCarCursorAdapter(String idColumnName) {
        mIdColumnName = idColumnName;
    }

    public Cursor getCursor() {
        return mCursor;
    }

    @Override
    public int getItemCount() {
        // Shows an empty list when no cursor is set or the data was invalidated.
        if (mDataValid && mCursor != null) {
            return mCursor.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        if (mDataValid && mCursor != null) {
            if (mCursor.moveToPosition(position)) {
                // Reads the id column resolved in swapCursor. A position the cursor cannot move to
                // yields 0.
                return mCursor.getLong(mRowIdColumn);
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Compares by identity and only finds items already fetched through getItem. Anything else
     * gives NO_POSITION.
     */
    public int getPosition(RT item) {
        for (Map.Entry<Integer, RT> entry : mCacheItems.entrySet()) {
            if (entry.getValue() == item) {
                return entry.getKey();
            }
        }
        return RecyclerView.NO_POSITION;
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        // The argument is ignored and stable ids are always on. They come from the id column.
        super.setHasStableIds(true);
    }

    /**
     * Called from {@link RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder, int)} to bind the view
     * with the data associated with the position in the cursor
     *
     * @param viewHolder {@link RecyclerView.ViewHolder} to bind the data to
     * @param data       type to bind to the view
     */
    public abstract void onBindViewHolder(VH viewHolder, RT data);

    /**
     * Called from {@link RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder, int)} to convert cursor item
     * to type.
     */
    public abstract RT onConvertData(Cursor cursor);

    @Override
    public void onBindViewHolder(VH viewHolder, int i) {
        super.onBindViewHolder(viewHolder, i);
        if (!mDataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        } else {
            // Null here means the cursor could not move to position i.
            RT data = getItem(i);
            if (data == null) {
                throw new IllegalStateException("couldn't move cursor to position " + i);
            } else {
                onBindViewHolder(viewHolder, data);
            }
        }
    }

    /**
     * A cached item is returned without touching the cursor. Otherwise a cursor must be set. A
     * converter that returns null is treated as an error, and the failed item is not cached.
     */
    public RT getItem(int position) {
        RT rt = mCacheItems.get(position);
        if (rt == null) {
            if (mCursor.moveToPosition(position)) {
                rt = onConvertData(mCursor);
                if (rt == null) {
                    throw new IllegalStateException("convert cursor to item failed for position " + position);
                }
                mCacheItems.put(position, rt);
            } else {
                return null;
            }
        }
        return rt;
    }

    /**
     * Change the underlying cursor to a new cursor. If there is an existing cursor it will be
     * closed.
     *
     * @param cursor The new cursor to be used
     */
    @SuppressWarnings("unused")
    public void changeCursor(Cursor cursor) {
        Cursor old = this.swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    /**
     * Swap in a new Cursor, returning the old Cursor.  Unlike
     * {@link #changeCursor(Cursor)}, the returned old Cursor is <em>not</em>
     * closed.
     *
     * @param newCursor The new cursor to be used.
     * @return Returns the previously set Cursor, or null if there was not one.
     */
    public Cursor swapCursor(Cursor newCursor) {
        // Swapping in the current cursor is a no-op and returns null, so changeCursor never closes
        // the cursor still in use.
        if (newCursor == this.mCursor) {
            return null;
        }
        // Cached items belong to the old rows, so they must go before positions are reused.
        mCacheItems.clear();
        Cursor oldCursor = this.mCursor;
        if (oldCursor != null && this.mDataSetObserver != null) {
            oldCursor.unregisterDataSetObserver(this.mDataSetObserver);
        }

        this.mCursor = newCursor;
        if (this.mCursor != null) {
            if (this.mDataSetObserver != null) {
                this.mCursor.registerDataSetObserver(this.mDataSetObserver);
            }

            // Throws if the id column is missing. By that point the new cursor is already stored
            // and the cache cleared.
            this.mRowIdColumn = newCursor.getColumnIndexOrThrow(mIdColumnName);
            this.mDataValid = true;
            this.notifyDataSetChanged();
        } else {
            // mDataValid is false, so getItemId never reads this -1.
            this.mRowIdColumn = -1;
            this.mDataValid = false;
            this.notifyDataSetChanged();
        }

        return oldCursor;
    }

    private class NotifyingDataSetObserver extends DataSetObserver {
        private NotifyingDataSetObserver() {
        }

        public void onChanged() {
            super.onChanged();
            InCarCursorAdapter.this.mDataValid = true;
            InCarCursorAdapter.this.notifyDataSetChanged();
        }

        public void onInvalidated() {
            super.onInvalidated();
            InCarCursorAdapter.this.mDataValid = false;
            InCarCursorAdapter.this.notifyDataSetChanged();
        }
    }
}
