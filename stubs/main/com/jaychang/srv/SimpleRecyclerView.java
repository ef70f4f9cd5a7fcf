/*
 * Replacement of the SimpleRecyclerView library (com.jaychang:simplerecyclerview), which is not
 * served: a vertical RecyclerView of cells, each bringing its own layout and binding. When the
 * list is scrolled to within the threshold of its end it asks its OnLoadMoreListener for more,
 * and while more are loading it shows the load-more view below the cells.
 */
package com.jaychang.srv;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SimpleRecyclerView extends RecyclerView {

    /** View type of the load-more row; cells take their layout id as their type. */
    private static final int LOAD_MORE_TYPE = -1;

    private final List<SimpleCell> cells = new ArrayList<>();
    private final CellAdapter adapter = new CellAdapter();
    @LayoutRes
    private int loadMoreLayout;
    private OnLoadMoreListener onLoadMoreListener;
    private int autoLoadMoreThreshold;
    private boolean loadingMore;

    public SimpleRecyclerView(Context context) {
        this(context, null);
    }

    public SimpleRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
                if (dy > 0 && onLoadMoreListener != null && !loadingMore
                        && last >= cells.size() - 1 - autoLoadMoreThreshold) {
                    onLoadMoreListener.onLoadMore(SimpleRecyclerView.this);
                }
            }
        });
    }

    public void addCell(SimpleCell cell) {
        cells.add(cell);
        adapter.notifyItemInserted(cells.size() - 1);
    }

    public void removeAllCells() {
        cells.clear();
        adapter.notifyDataSetChanged();
    }

    public List<SimpleCell> getAllCells() {
        return new ArrayList<>(cells);
    }

    /** The number of cells. */
    public int getItemCount() {
        return cells.size();
    }

    public void setLoadMoreView(@LayoutRes int layout) {
        loadMoreLayout = layout;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /** More are asked for when no more than this many cells are left below the last one shown. */
    public void setAutoLoadMoreThreshold(int threshold) {
        autoLoadMoreThreshold = threshold;
    }

    public void setLoadingMore(boolean loadingMore) {
        if (this.loadingMore != loadingMore) {
            this.loadingMore = loadingMore;
            adapter.notifyDataSetChanged();
        }
    }


    private class CellAdapter extends Adapter<SimpleViewHolder> {

        private boolean showsLoadMore() {
            return loadingMore && loadMoreLayout != 0;
        }

        @Override
        public int getItemCount() {
            return cells.size() + (showsLoadMore() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return position == cells.size() ? LOAD_MORE_TYPE : cells.get(position).getLayoutRes();
        }

        @Override
        public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == LOAD_MORE_TYPE) {
                return new SimpleViewHolder(LayoutInflater.from(parent.getContext()).inflate(loadMoreLayout, parent, false));
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            for (SimpleCell cell : cells) {
                if (cell.getLayoutRes() == viewType) {
                    return cell.onCreateViewHolder(parent, view);
                }
            }
            throw new IllegalStateException("No cell has the layout " + viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(SimpleViewHolder holder, int position) {
            if (position == cells.size()) {
                return;
            }
            SimpleCell cell = cells.get(position);
            cell.onBindViewHolder(holder, position, holder.itemView.getContext(), null);
            holder.itemView.setOnClickListener(view -> {
                int at = holder.getAdapterPosition();
                if (at != NO_POSITION && at < cells.size() && cells.get(at).getOnCellClickListener() != null) {
                    cells.get(at).getOnCellClickListener().onCellClicked(cells.get(at).getItem());
                }
            });
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewRecycled(SimpleViewHolder holder) {
            int at = holder.getAdapterPosition();
            if (at != NO_POSITION && at < cells.size()) {
                cells.get(at).onUnbindViewHolder(holder);
            }
        }
    }
}
