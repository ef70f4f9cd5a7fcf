/*
 * Keeps an autocomplete list in step with typed text. Each text change cancels the running
 * SuggestionSearch and, for non-empty text, starts a new one near the map. Results come back
 * through SuggestionSearchListener.onCompleted, which rebuilds the cells of the bound
 * SimpleRecyclerView and then reapplies visibility. Visibility depends on three shared states:
 * edit-text focus, the last query, and whether cells exist. A tap on a cell reaches the outside
 * OnSuggestionClickListener through CellClickListener, carrying the query the cell was built with.
 * The view can be unbound and bound again, and while unbound, text changes are ignored.
 */
package com.valsaren.android.regular.search.v2.eniro;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleRecyclerView;
import com.jaychang.srv.SimpleViewHolder;
import com.rentanex.android.navmiiviews.views.ValsarenSdk;
import com.valsaren.android.R;
import com.valsaren.android.base.common.utils.EniroUtils;
import com.valsaren.android.regular.common.day_night.DayPeriod;
import com.valsaren.android.regular.search.v2.SearchParams;
import com.valsaren.android.regular.search.v2.searches.SearchListener;
import com.valsaren.android.regular.search.v2.searches.SearchType;
import com.valsaren.android.regular.search.v2.searches.eniro.suggestion.SuggestionSearch;
import com.valsaren.android.regular.search.v2.searches.eniro.suggestion.SuggestionSearchResponse;

import java.util.List;

import navmiisdk.ValsarenControl;

final class SuggestionManager {
    private final SuggestionSearch suggestionSearch;
    private final CellClickListener cellClickListener;

    /**
     * Null while no view is bound. Every method that touches it checks for null first, so search
     * results arriving after unbindView are simply not shown.
     */
    private SimpleRecyclerView recyclerView;
    private boolean editTextFocus;
    /**
     * Drives both visibility (empty means hidden) and the highlight text given to each new cell.
     */
    private String lastQuery;
    private OnSuggestionClickListener onSuggestionClickListener;

    SuggestionManager() {
        this.suggestionSearch = new SuggestionSearch(new SuggestionSearchListener());
        this.cellClickListener = new CellClickListener();
    }

    /**
     * Rebuilds the cells from the results the search still holds, so a view bound again shows the
     * previous suggestions without a new request.
     */
    void bindView(SimpleRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        updateList(suggestionSearch.getResults());
        updateVisibility();
    }

    void unbindView() {
        if (recyclerView != null) {
            recyclerView.removeAllCells();
            recyclerView = null;
        }
    }

    void onTextChanged(String query) {
        // Without a view the change is ignored entirely: lastQuery is not updated, and no search
        // is cancelled or started.
        if (recyclerView == null) {
            return;
        }

        this.lastQuery = query;

        // The running search is cancelled on every change, including a change to empty text.
        suggestionSearch.cancelSearch();

        // Empty text starts no search. The cells are cleared here, and updateVisibility below
        // hides the list because lastQuery is empty.
        if (TextUtils.isEmpty(query)) {
            if (recyclerView != null) {
                recyclerView.removeAllCells();
            }
        } else {
            final ValsarenControl valsarenControl = ValsarenSdk.getInstance().getValsarenControl();

            final ValsarenControl.MapCoord viewPoint;
            // When the map follows GPS the search is centred on the current position, otherwise on
            // the map centre, so the point matches what the map shows.
            if (valsarenControl.isMapViewSnappedToGps()) {
                viewPoint = valsarenControl.getCurrentPosition();
            } else {
                viewPoint = valsarenControl.getMapCenter();
            }

            final SearchParams params = SearchParams.builder(query)
                    .setLocation(viewPoint)
                    .setCountry(EniroUtils.getSearchCountry(viewPoint))
                    .build();
            suggestionSearch.startSearch(params);
        }

        // Visibility is refreshed now, before results exist; onCompleted refreshes it again once
        // they arrive.
        updateVisibility();
    }

    void setEditTextFocus(boolean editTextFocus) {
        this.editTextFocus = editTextFocus;
        updateVisibility();
    }

    boolean isEditTextFocus() {
        return editTextFocus;
    }

    void setOnSuggestionClickListener(OnSuggestionClickListener onSuggestionClickListener) {
        this.onSuggestionClickListener = onSuggestionClickListener;
    }

    boolean isSuggestionViewShown() {
        return recyclerView != null && recyclerView.getVisibility() == View.VISIBLE;
    }

    /**
     * Hidden when the field lacks focus or the query is empty. Otherwise it is shown if there are
     * cells or if it is already visible, so the old list stays up while a new search runs.
     * Example: focused, query "pi", no cells and currently GONE stays GONE until onCompleted adds
     * cells.
     */
    private void updateVisibility() {
        if (recyclerView != null) {
            if (!editTextFocus || TextUtils.isEmpty(lastQuery)) {
                recyclerView.setVisibility(View.GONE);
            } else if (recyclerView.getAllCells().size() != 0 || recyclerView.getVisibility() == View.VISIBLE) {
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces all cells. Each new cell captures the current lastQuery for highlighting and for
     * the click callback, and a null list leaves the view empty.
     */
    private void updateList(List<SuggestionSearchResponse.Suggestion> suggestions) {
        if (recyclerView != null) {
            recyclerView.removeAllCells();
            if (suggestions != null) {
                for (SuggestionSearchResponse.Suggestion item : suggestions) {
                    final SuggestionCell cell = new SuggestionCell(item, lastQuery);
                    cell.setOnCellClickListener(cellClickListener);
                    recyclerView.addCell(cell);
                }
            }
        }
    }

    /**
     * One row per suggestion, holding the query it was built with.
     */
    private static class SuggestionCell extends SimpleCell<SuggestionSearchResponse.Suggestion, SuggestionCell.ViewHolder> {
        private final String query;

        SuggestionCell(SuggestionSearchResponse.Suggestion suggestion, String query) {
            super(suggestion);

            this.query = query;
        }

        void setOnCellClickListener(OnSuggestionCellClickListener listener) {
            // Wraps the item-only click callback of SimpleCell so the listener also receives this
            // cell's query.
            setOnCellClickListener((SuggestionSearchResponse.Suggestion item) -> listener.onCellClicked(item, query));
        }

        @Override
        protected long getItemId() {
            // The suggestion's int hashCode is widened to the long row id.
            return getItem().hashCode();
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.view_suggestion;
        }

        @NonNull
        @Override
        protected ViewHolder onCreateViewHolder(ViewGroup parent, View cellView) {
            return new ViewHolder(cellView);
        }

        @Override
        protected void onBindViewHolder(ViewHolder holder, final int position, Context context, Object payload) {
            SuggestionSearchResponse.Suggestion suggestion = getItem();

            String title = suggestion.getDisplayedName();
            // The geo text is the subtitle by default. ENIRO_GEO rows clear it below, so their
            // subtitle view is hidden.
            String subtitle = suggestion.geo;

            // The icon is a theme attribute, not a drawable id, and is resolved through DayPeriod
            // with the view's context. A null type or an unlisted type gets the plain loop icon.
            @AttrRes int iconResId;
            if (suggestion.type != null) {
                switch (suggestion.type) {
                    case DB_SUGGEST:
                        iconResId = R.attr.search_icon_eniro_suggestion_loop_incactive;
                        break;
                    case ENIRO_GEO:
                        iconResId = R.attr.search_icon_eniro_suggestion_location;
                        subtitle = "";
                        break;
                    case ENIRO_PEOPLE:
                        iconResId = R.attr.search_icon_eniro_suggestion_person;
                        break;
                    case ENIRO_COMPANY:
                        iconResId = R.attr.search_icon_eniro_suggestion_business;
                        break;
                    default:
                        iconResId = R.attr.search_icon_eniro_suggestion_loop;
                }
            } else {
                iconResId = R.attr.search_icon_eniro_suggestion_loop;
            }

            holder.image.setImageDrawable(DayPeriod.getDrawable(holder.image.getContext(), iconResId));

            // The trimmed, lower-cased query is matched in a lower-cased copy of the title, and the
            // span is placed on the original title. The end is clamped to the title length so the span cannot overrun
            // it. Example: title "Pizza Hut", query "hut" gives from 6, to min(6+3, 9) = 9.
            int from = title.toLowerCase().indexOf(query.toLowerCase().trim());
            int to = Math.min(from + query.trim().length(), title.length());

            // There is no highlight when the query is not in the title (from is -1, and to is then
            // unused) or for DB_SUGGEST rows. A query of only spaces trims to empty, matches at 0
            // and gives an empty span from 0 to 0.
            if (from == -1 || suggestion.type == SearchType.DB_SUGGEST) {
                holder.title.setText(title);
            } else {
                @ColorInt int color = DayPeriod.getColor(holder.title.getContext(), R.attr.eniro_suggestion_text_color_highlighted);
                SpannableStringBuilder str = new SpannableStringBuilder(title);
                str.setSpan(new ForegroundColorSpan(color), from, to, 0);
                holder.title.setText(str);
            }
            // Visibility is set in both branches because row holders are reused for other
            // suggestions.
            if (TextUtils.isEmpty(subtitle)) {
                holder.subtitle.setVisibility(View.GONE);
            } else {
                holder.subtitle.setVisibility(View.VISIBLE);
                holder.subtitle.setText(subtitle);
            }
        }

        static class ViewHolder extends SimpleViewHolder {
            TextView title;
            TextView subtitle;
            ImageView image;

            public ViewHolder(View view) {
                super(view);

                title = (TextView) view.findViewById(R.id.title);
                subtitle = (TextView) view.findViewById(R.id.subtitle);
                image = (ImageView) view.findViewById(R.id.image);
            }
        }

        public interface OnSuggestionCellClickListener {
            void onCellClicked(SuggestionSearchResponse.Suggestion item, String query);
        }
    }

    /**
     * Only onCompleted matters here; the start and incremental callbacks are ignored, so the list
     * changes once per finished search.
     */
    private class SuggestionSearchListener implements SearchListener<SuggestionSearchResponse.Suggestion> {
        @Override
        public void onCompleted(SearchType type, List<SuggestionSearchResponse.Suggestion> results) {
            updateList(results);
            updateVisibility();
        }

        @Override
        public void onStarted(SearchType type, boolean loadRequired) {

        }

        @Override
        public void onItemsAdded(SearchType type, List<SuggestionSearchResponse.Suggestion> results) {
        }

        @Override
        public void onAllItemsLoaded(SearchType type, List<SuggestionSearchResponse.Suggestion> results) {
        }
    }

    /**
     * Reads the outside listener at tap time, so a listener set after the cells were built still
     * receives the tap; with none set, the tap is dropped.
     */
    private class CellClickListener implements SuggestionCell.OnSuggestionCellClickListener {
        @Override
        public void onCellClicked(SuggestionSearchResponse.Suggestion item, String query) {
            if (onSuggestionClickListener != null) {
                onSuggestionClickListener.onSuggestionClicked(item, query);
            }
        }
    }

    interface OnSuggestionClickListener {
        void onSuggestionClicked(SuggestionSearchResponse.Suggestion suggestion, String query);
    }
}
