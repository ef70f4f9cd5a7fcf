/*
 * RecyclerView adapter that takes item count, view types and per-row data from a
 * SectionedSearchAdapter, and relays that adapter's change callbacks as RecyclerView notifications
 * at the same positions. For each view type it creates one of four holders: a quick-access header
 * with six buttons, section headers showing a searcher's progress or result count, result rows,
 * and show-more rows. Clicks are routed to three caller-supplied listeners.
 * setSectionedSearchAdapter must be called before the RecyclerView asks for counts, because most
 * methods dereference it. The positions set through setCurrentPosition and setGpsPosition are read
 * by the header buttons and the result holders.
 */
package com.valsaren.android.regular.search.adapters;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.BaseClickableViewHolder;
import com.valsaren.android.in_car.search.common.models.ResultHelper;
import com.valsaren.android.regular.search.SearchId;
import com.valsaren.android.regular.search.SearchItemViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import navmiisdk.ValsarenControl;

/**
 * Adapter to hold the main view content for top category search
 */
public class SearchAdapter extends RecyclerView.Adapter<BaseClickableViewHolder> {
    private static String TAG = "SearchAdapter";
    /**
     * Gates the range-change log lines in the section adapter listener; with false, none are
     * written.
     */
    private static boolean DBG = false;

    /**
     * Identifies which quick-access header button was pressed; getButtonById maps view ids to
     * these values.
     */
    public enum whatButton {HOME,WORK,PARK,FUEL,RESTAURANT,CAFEBAR};

    private Context mContext = null;
    private SectionedSearchAdapter mSectionedSearchAdapter = null;
    private final SearchItemListener mItemListener;
    private final SearchSectionListener mSectionListener;
    private final SearchHeaderClickListener mSearchHeaderClickListener;
    /**
     * Latitude and longitude from setCurrentPosition, 0 until set. Header button clicks and result
     * holders read them.
     */
    private double mCurrentLat = 0, mCurrentLon = 0;
    /**
     * Set as a side effect of getPoiItems to the clicked result's index in the returned list, and
     * read right after by the item click listener.
     */
    private int currentIndex;
    /**
     * Handed to result holders through getGpsPosition; it is null until setGpsPosition is called.
     */
    private ValsarenControl.MapCoord gpsPosition;
    public SearchAdapter(Context context, SearchItemListener listener, SearchSectionListener sectionListener, SearchHeaderClickListener headerClickListener) {
        mContext = context;
        this.mItemListener = listener;
        this.mSectionListener = sectionListener;
        this.mSearchHeaderClickListener = headerClickListener;
    }



    /**
     * Lets callers check this before anything that reads the section adapter, such as
     * getItemCount.
     */
    public boolean hasSectionedSearchAdapter() {
        return mSectionedSearchAdapter != null;
    }

    public void setSectionedSearchAdapter(SectionedSearchAdapter sectionedSearchAdapter) {
        mSectionedSearchAdapter = sectionedSearchAdapter;
        // Replaces any earlier listener. Positions pass through unchanged, so section adapter
        // positions must equal RecyclerView positions.
        mSectionedSearchAdapter.setSectionAdapterListener(new SectionedSearchAdapter.SectionAdapterListener() {
            @Override
            public void onDataSetChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                if (DBG) Log.d(TAG, "onItemRangeInserted " + positionStart + " " + itemCount);
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                if (DBG) Log.d(TAG, "onItemRangeRemoved " + positionStart + " " + itemCount);
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                if (DBG) Log.d(TAG, "onItemRangeChanged " + positionStart + " " + itemCount);
                notifyItemRangeChanged(positionStart, itemCount);
            }
        });
        // A whole new data source, so every row is rebound.
        notifyDataSetChanged();
    }

    public void setCurrentPosition(double lat, double lon) {
        this.mCurrentLat = lat;
        this.mCurrentLon = lon;
    }

    public void setGpsPosition(ValsarenControl.MapCoord gpsPosition){
        this.gpsPosition = gpsPosition;
    }

    @Override
    public int getItemCount() {
        return mSectionedSearchAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mSectionedSearchAdapter.getItemType(position);
    }

    public int getResultCount(SearchId searcherId) {
        return mSectionedSearchAdapter.getSearcherResultCount(searcherId);
    }

    @Override
    public BaseClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // The layout comes from getResourceId, and getViewHolder must build the holder that
        // matches the same view type.
        View itemView = layoutInflater.inflate(getResourceId(viewType), parent, false);

        return getViewHolder(itemView, viewType);
    }

    /**
     * A contacts row is selected by its address string, but only when it has a non-empty address.
     * Any other row sends the neighbouring results together with the clicked index.
     */
    private final BaseClickableViewHolder.ClickListener mItemClickListener = new BaseClickableViewHolder.ClickListener() {
        @Override
        public void onClick(int position) {
            if (mItemListener == null) {
                return;
            }

            if(mSectionedSearchAdapter.getSearcherIdAndStateAtIndex(position).first == SearchId.CONTACTS) {
                if (getPoiItems(position) != null && mSectionedSearchAdapter.getResultAtIndex(position) != null &&
                        !mSectionedSearchAdapter.getResultAtIndex(position).displayedAddress.isEmpty()) {
                    mItemListener.onItemSelected(mSectionedSearchAdapter.getResultAtIndex(position).displayedAddress);
                }
            }else {
                // Java evaluates arguments left to right, so getPoiItems runs first and sets
                // currentIndex for this click before it is read.
                mItemListener.onItemSelected(getPoiItems(position), currentIndex);
            }
        }
    };

    /**
     * Collects the unbroken run of results around position, stopping each way at the first row
     * with no result. Earlier results are appended nearest-first. Example: header at 0 and results
     * at 1 to 4, clicking 3 gives [r2, r1, r3, r4] with currentIndex 2.
     */
    private List<PoiItem> getPoiItems(int position){
        int allItemsCount = mSectionedSearchAdapter.getItemCount();
        List<PoiItem> items = new ArrayList<>();

        PoiItem clickedPoiItem = mSectionedSearchAdapter.getResultAtIndex(position);

        //add elements before
        for(int i = position - 1; i >= 0; i--){
            PoiItem poiItem = mSectionedSearchAdapter.getResultAtIndex(i);
            if(poiItem == null){
                break;
            }
            items.add(poiItem);
        }

        items.add(clickedPoiItem);
        currentIndex = items.indexOf(clickedPoiItem);

        //add element after
        for(int i = position + 1 ; i < allItemsCount; i++){
            PoiItem poiItem = mSectionedSearchAdapter.getResultAtIndex(i);

            if(poiItem == null){
                break;
            }
            items.add(poiItem);
        }

        // ResultHelper may return a reordered list, so the index is looked up again. indexOf gives
        // -1 if the clicked item is no longer in it.
        List<PoiItem> list = ResultHelper.processResult(items,currentIndex);
        currentIndex = list.indexOf(clickedPoiItem);

        return list;
    }

    public interface SearchItemListener {
        void onItemSelected(String address);
        void onItemSelected(List<PoiItem> items, int position);
    }

    public interface SearchHeaderClickListener{
        boolean onHeaderClickItem(whatButton button,ValsarenControl.MapCoord mapCoord);
    }

    /**
     * Opens the section belonging to the searcher that owns the tapped header row.
     */
    private final BaseClickableViewHolder.ClickListener mHeaderClickListener = new BaseClickableViewHolder.ClickListener() {
        @Override
        public void onClick(int position) {
            if (mSectionListener == null) {
                return;
            }

            SearchId searcherId = mSectionedSearchAdapter.getSearcherIdAndStateAtIndex(position).first;
            mSectionListener.onSectionSelected(searcherId);
        }
    };

    /**
     * Same lookup as the header click, but it uses the overload with isCommonSearch false.
     */
    private final BaseClickableViewHolder.ClickListener showMoreClickListener = new BaseClickableViewHolder.ClickListener() {
        @Override
        public void onClick(int position) {
            if (mSectionListener == null) {
                return;
            }
            SearchId searcherId = mSectionedSearchAdapter.getSearcherIdAndStateAtIndex(position).first;
            mSectionListener.onSectionSelected(searcherId,false);
        }
    };

    public interface SearchSectionListener {
        void onSectionSelected(SearchId searcherId);
        void onSectionSelected(SearchId searcherId, boolean isCommonSearch);
    }

    @Override
    public void onBindViewHolder(BaseClickableViewHolder holder, int position) {
        // Each holder pulls its own data for the position from the section adapter inside
        // onBindView.
        BaseClickableViewHolder viewHolder = holder;

        viewHolder.onBindView(position);
    }

    public class SectionHeaderViewHolder extends BaseClickableViewHolder {
        ProgressBar mProgressBar = null;
        TextView mTextView1 = null, mTextView2 = null;
        ImageView mImageView = null;
        View mRoot = null;

        public SectionHeaderViewHolder(View root) {
            super(root, mHeaderClickListener);

            mRoot = root;
            mTextView1 = (TextView) root.findViewById(R.id.textView1);
            mTextView2 = (TextView) root.findViewById(R.id.textView2);
            mImageView = (ImageView) root.findViewById(R.id.imageView1);
            mProgressBar = (ProgressBar) root.findViewById(R.id.progress_bar);
        }

        @Override
        public void onBindView(int position) {
            // Pair is used raw here, so both parts need casts; the first part is the searcher id
            // and the second is its state.
            Pair searcherIdAndState = mSectionedSearchAdapter.getSearcherIdAndStateAtIndex(position);
            SearchId searcherId = (SearchId) searcherIdAndState.first;
            int searcherState = (Integer) searcherIdAndState.second;
            int searchResultCount = mSectionedSearchAdapter.getSearcherResultCount(searcherId);
            // Searcher state: 1 - updating, 2 - has results
            mRoot.setActivated(searcherState == 2);
            mImageView.setImageResource(SearchId.getSearcherIconRes(searcherId));
            mTextView1.setText(SearchId.getSearcherNameRes(searcherId));
            // The spinner shows only while updating, and the count only in state 2. Any other
            // state hides both.
            mProgressBar.setVisibility(searcherState == 1 ? View.VISIBLE : View.GONE);
            mTextView2.setVisibility(searcherState == 2 ? View.VISIBLE : View.GONE);

            if (searcherState == 2) {
                // Formats the count with the default locale's digits.
                mTextView2.setText(String.format(Locale.getDefault(), "%d", searchResultCount));
            }
        }
    }

    public class HeaderViewHolder extends BaseClickableViewHolder implements View.OnClickListener{

        public HeaderViewHolder(View root) {
            // The base class gets no click listener; each of the six buttons reports its click to
            // onClick below.
            super(root, null);

            LinearLayout home = (LinearLayout) root.findViewById(R.id.home);
            LinearLayout work = (LinearLayout) root.findViewById(R.id.work);
            LinearLayout park = (LinearLayout) root.findViewById(R.id.parking);
            LinearLayout fuel = (LinearLayout) root.findViewById(R.id.fuel);
            LinearLayout restaurant = (LinearLayout) root.findViewById(R.id.restaurant);
            LinearLayout cafebar = (LinearLayout) root.findViewById(R.id.cafebar);

            home.setOnClickListener(this);
            work.setOnClickListener(this);
            park.setOnClickListener(this);
            fuel.setOnClickListener(this);
            restaurant.setOnClickListener(this);
            cafebar.setOnClickListener(this);
        }

        /**
         * Nothing to bind: the buttons are static and read the current position only when clicked.
         */
        @Override
        public void onBindView(int position) {
        }

        @Override
        public void onClick(View v) {
            whatButton button = getButtonById(v.getId());
            if (button != null && mSearchHeaderClickListener != null) {
                // Longitude comes first in the coordinate. The values come from
                // setCurrentPosition, so they are 0,0 if it was never called.
                mSearchHeaderClickListener.onHeaderClickItem(button, new ValsarenControl.MapCoord(mCurrentLon, mCurrentLat));
            }
        }

        /**
         * An unknown id gives null, which onClick ignores.
         */
        @Nullable
        private whatButton getButtonById(@IdRes int id) {
            switch (id) {
                case R.id.home:
                    return whatButton.HOME;
                case R.id.work:
                    return whatButton.WORK;
                case R.id.parking:
                    return whatButton.PARK;
                case R.id.fuel:
                    return whatButton.FUEL;
                case R.id.restaurant:
                    return whatButton.RESTAURANT;
                case R.id.cafebar:
                    return whatButton.CAFEBAR;
                default:
                    return null;
            }
        }
    }

    public class ShowMoreViewHolder extends BaseClickableViewHolder {

        public ShowMoreViewHolder(View root) {
            // Binds nothing; taps go to showMoreClickListener.
            super(root, showMoreClickListener);
        }

        @Override
        public void onBindView(int position) {
        }
    }

    // View types: item, section header, show more, other - header
    private static int getResourceId(int type) {
        // Any other type inflates the header layout, including TYPE_HEADER.
        int result = R.layout.search_header;
        switch (type) {
            case SectionedSearchAdapter.TYPE_ITEM : {
                result = R.layout.search_item;
                break;
            }
            case SectionedSearchAdapter.TYPE_SHOW_MORE : {
                result = R.layout.search_show_more_item;
                break;
            }
            case SectionedSearchAdapter.TYPE_SECTION_HEADER : {
                result = R.layout.search_section_header;
                break;
            }
        }
        return result;
    }

    private BaseClickableViewHolder getViewHolder(View itemView, int viewType) {
        if (viewType == SectionedSearchAdapter.TYPE_SECTION_HEADER) {
            return new SectionHeaderViewHolder(itemView);
        } else if (viewType == SectionedSearchAdapter.TYPE_ITEM) {
            return new SearchItemViewHolder(itemView, mItemClickListener,null, new SearchItemViewHolder.SearchInfoProvider() {
                @NonNull
                @Override
                public PoiItem getPoiItem(int position) {
                    PoiItem item = mSectionedSearchAdapter.getResultAtIndex(position);
                    // Returns an empty PoiItem for rows without a result, so callers always get a
                    // non-null item.
                    return item != null? item : new PoiItem();
                }

                @Override
                public SearchId getItemType(int position) {
                    return mSectionedSearchAdapter.getCategoryType(position);
                }

                @Override
                public Context getContext() {
                    return mContext;
                }

                @Override
                public double getCurrentLatitude() {
                    return mCurrentLat;
                }

                @Override
                public double getCurrentLongitude() {
                    return mCurrentLon;
                }

                @NonNull
                @Override
                public List<PoiItem> getPoiItems(int position) {
                    // Builds a window of at most 10 results: the selected one first, then earlier
                    // rows nearest-first, then later rows. Near either end, the window widens on
                    // the other side. Example with 20 rows: position 2 gives [p2, p1, p0, p3..p9],
                    // and position 18 gives [p18, p17..p10, p19].
                    int allItemsCount = mSectionedSearchAdapter.getItemCount();
                    // Computed as 6 - position and clamped at 0, so rows near the start extend the
                    // right limit.
                    int maxRightIndex = 5 - position + 1;
                    maxRightIndex = maxRightIndex > 0 ? maxRightIndex : 0;
                    // Computed as 6 - count + position and clamped at 0, so rows near the end
                    // extend the left limit.
                    int maxLeftIndex = 5 - allItemsCount + position + 1;
                    maxLeftIndex = maxLeftIndex > 0 ? maxLeftIndex : 0;

                    List<PoiItem> items = new ArrayList<>(11);

                    PoiItem selectedItem = mSectionedSearchAdapter.getResultAtIndex(position);
                    items.add(selectedItem);

                    // Unlike the click path's getPoiItems, this loop does not stop at rows without
                    // a result; it adds whatever getResultAtIndex returns.
                    for (int i = position - 1; items.size() < 10 && i >= 0 && i > (position - 5 - maxLeftIndex); i--) {
                        items.add(mSectionedSearchAdapter.getResultAtIndex(i));
                    }

                    for (int i = position + 1; items.size() < 10 && i < allItemsCount && i < position + 5 + maxRightIndex; i++) {
                        items.add(mSectionedSearchAdapter.getResultAtIndex(i));
                    }

                    return items;
                }

                @Override
                public ValsarenControl.MapCoord getGpsPosition() {
                    // May be null until setGpsPosition is called.
                    return gpsPosition;
                }

                @Override
                public long getRecentDate(int position) {
                    // Rows in this adapter carry no recent date, so 0 is returned for every
                    // position.
                    return 0;
                }
            }, true);
        } else if (viewType == SectionedSearchAdapter.TYPE_SHOW_MORE) {
            return new ShowMoreViewHolder(itemView);
        } else if (viewType == SectionedSearchAdapter.TYPE_HEADER) {
            return new HeaderViewHolder(itemView);
        }

        return null;
    }

}
