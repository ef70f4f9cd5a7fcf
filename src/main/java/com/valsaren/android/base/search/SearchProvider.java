/*
 * Base class for a search backend. createRequest builds a SearchRequest holding a query, a
 * location and a callback, and start hands the request to the subclass's performRequest. The
 * backend reports partial lists through onItemAdded, which holds at most one delayed delivery
 * pending, and the final list through onCompleted, which sorts and delivers it. Both are ignored
 * once the request is cancelled.
 */
package com.valsaren.android.base.search;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SearchProvider {
    /**
     * The request most recently started through startSearch; requests started directly are not
     * tracked here.
     */
    private SearchRequest mCurrentSearchRequest;

    public interface SearchCancelListener {
        void onCancel();
    }

    public interface SearchCallback {
        void onCompleted(@NonNull List<PoiItem> result);
        void onItemAdded(@NonNull List<PoiItem> result);
    }

    public final SearchRequest createRequest(String query, double lat, double lon, @NonNull SearchCallback callback) {
        return new SearchRequest(query, lat, lon, callback);
    }

    /**
     * Copies query, location and callback into a new, unstarted request. This is how a cancelled
     * request is re-run, since its own cancel flag cannot be reset.
     */
    public final SearchRequest createRequest(SearchRequest other) {
        return new SearchRequest(other.mQuery, other.mLat, other.mLon, other.mCallback);
    }

    public final SearchRequest startSearch(String query, double lat, double lon, @NonNull SearchCallback callback) {
        final SearchRequest request = createRequest(query, lat, lon, callback);
        // The previous request is cancelled before the new one starts, so its later callbacks are
        // ignored.
        this.cancelCurrentRequest();
        mCurrentSearchRequest = request;
        mCurrentSearchRequest.start();
        return request;
    }

    public void cancelCurrentRequest() {
        if (mCurrentSearchRequest == null) return;

        mCurrentSearchRequest.cancel();
    }

    protected abstract void performRequest(@NonNull SearchRequest request);

    public class SearchRequest {
        private static final long DEBOUNCE_MS = 1000;
        private final AtomicBoolean mSearchCanceled = new AtomicBoolean(false);
        private final String mQuery;
        private final double mLat;
        private final double mLon;
        private final SearchCallback mCallback;
        private boolean mCompleted = false;
        private SearchCancelListener mCancelListener = null;
        /**
         * Bound to the Looper of the constructing thread, so delayed partial deliveries run on
         * that thread. A request must be built on a thread that has a Looper.
         */
        private final Handler handler = new Handler();
        private boolean isTaskActivated = false;
        private List<PoiItem> lastResults = new ArrayList<>();

        private  SearchRequest(final String query, final double lat, final double lon, @NonNull SearchCallback callback) {
            mQuery = query;
            mLat = lat;
            mLon = lon;
            mCallback = callback;
        }

        public void setCancelListener(final SearchCancelListener listener) {
            mCancelListener = listener;
        }

        /**
         * Marks the request cancelled and completed, calls the cancel listener at most once, and
         * drops any pending partial delivery.
         */
        public void cancel() {
            mSearchCanceled.set(true);
            mCompleted = true;
            if (mCancelListener != null) {
                mCancelListener.onCancel();
                mCancelListener = null;
            }
            handler.removeCallbacksAndMessages(null);
        }

        public boolean isCanceled() {
            return mSearchCanceled.get();
        }

        public boolean isCompleted() {
            return mCompleted;
        }

        public String getQuery() {
            return mQuery;
        }

        public double getLat() {
            return mLat;
        }

        public double getLon() {
            return mLon;
        }

        public void onItemAdded(@NonNull final List<PoiItem> results) {
            // Only the latest list is kept while a delivery is pending. Example: lists at 0 ms and
            // 400 ms produce one delivery at about 1000 ms carrying the 400 ms list, copied so
            // later changes by the provider do not affect it.
            if (isCanceled() || mCompleted) return;
            lastResults = results;
            if (!isTaskActivated) {
                handler.postDelayed(
                        () -> {
                            mCallback.onItemAdded(new ArrayList<>(lastResults));
                            isTaskActivated = false;
                        }, DEBOUNCE_MS);
                isTaskActivated = true;
            }
        }

        public void onCompleted(@NonNull final List<PoiItem> results) {
            onCompleted(results, true);
        }

        public void onCompleted(@NonNull final List<PoiItem> results, final boolean resort) {
            // Clearing the listener first means a later cancel() will not call it.
            mCancelListener = null;
            mCompleted = true;
            if (!isCanceled()) {
                if (resort) {
                    PoiItemHelper.sortPoiItems(results, getLat(), getLon());
                }
                // The pending partial delivery is removed so it cannot arrive after the final
                // result.
                handler.removeCallbacksAndMessages(null);
                mCallback.onCompleted(results);
            }
        }

        public void start() {
            // Clears partial results left from an earlier run before the backend starts.
            lastResults = new ArrayList<>();
            performRequest(this);
        }
    }
}
