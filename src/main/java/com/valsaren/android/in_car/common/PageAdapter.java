/*
 * Shows a list of PageView objects as RecyclerView items, one page per position. setPages links
 * each page back to this adapter together with its index, so a page can request a rebind of its
 * own position. onBindViewHolder then asks the page for its view, lets it refresh its data, and
 * places the view in the holder's container.
 */
package com.valsaren.android.in_car.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valsaren.android.in_car.hud.poi_info.full_info.PoiInfoPageContainer;
import com.valsaren.components.helpers.PagedGridAdapter;

import java.util.Iterator;
import java.util.List;

public class PageAdapter extends PagedGridAdapter<PageAdapter.ViewHolder> {
    private List<PageView> mPages;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Holders are recycled, so the previous child is removed first; this also detaches a
        // page's cached view that was last shown in this same container, letting getView reuse it
        // instead of inflating a new one.
        holder.pageContainer.removeAllViews();

        Context context = holder.pageContainer.getContext();
        PageView pageView = mPages.get(position);
        View view = pageView.getView(context);
        pageView.notifyUpdateData(view);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        holder.pageContainer.addView(view, params);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PoiInfoPageContainer pageContainer = new PoiInfoPageContainer(parent.getContext());
        return new ViewHolder(pageContainer);
    }

    @Override
    public int getItemCount() {
        // Before the first setPages call there is no list, and the adapter reports zero items.
        if (mPages == null) return 0;
        return mPages.size();
    }

    public void setPages(List<PageView> pages) {
        // Old pages are unlinked so their later notifyDataChanged calls do nothing. The identity
        // check skips this when the same list is passed again, since clearing it would empty the
        // new list too. The old list is emptied through its iterator, so it must support removal.
        if (mPages != null && mPages != pages) {
            Iterator<PageView> iterator = mPages.iterator();
            while (iterator.hasNext()) {
                PageView pageView = iterator.next();
                pageView.setAdapter(null);
                pageView.setIndex(-1);
                iterator.remove();
            }
        }
        mPages = pages;
        // pages must not be null. indexOf returns the first match, so a page listed twice keeps
        // the index of its first position, e.g. in [a, b, a] page a gets index 0.
        for (PageView pageView : mPages) {
            pageView.setAdapter(this);
            pageView.setIndex(mPages.indexOf(pageView));
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the container so a bind can swap its single child view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ViewGroup pageContainer;

        public ViewHolder(ViewGroup pageContainer) {
            super(pageContainer);
            this.pageContainer = pageContainer;
        }
    }
}
