/*
 * Runs a Retrofit search call off the main thread and delivers its results, as PoiItem lists, to a
 * SearchProvider.SearchRequest. Each request gets its own AsyncTask on the shared thread pool, so
 * several searches run in parallel rather than one after another. The task turns the response body
 * into items and sorts them, either with the given comparator or by the request's coordinates. It
 * then hands them back on the main thread unless the task or the request was cancelled.
 */
package com.valsaren.android.base.search;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.system_helpers.ConnectivityHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Response;

public abstract class RetrofitRequest {
    public static <T extends SearchResponse> void performRetrofitRequest(@NonNull SearchProvider.SearchRequest request, @NonNull Call<T> call) {
        RetrofitRequest.performRetrofitRequest(request, call, null);
    }

    public static <T extends SearchResponse> void performRetrofitRequest(@NonNull SearchProvider.SearchRequest request, @NonNull Call<T> call, @Nullable Comparator<PoiItem> customComparator) {
        new AsyncRetrofitTask<>(request, call, customComparator).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private final static class AsyncRetrofitTask<T extends SearchResponse> extends AsyncTask<Void, Void, ArrayList<PoiItem>> implements SearchProvider.SearchCancelListener {
        private final SearchProvider.SearchRequest mRequest;
        private final Call<T> mCall;
        @Nullable
        private final Comparator<PoiItem> mComparator;

        public AsyncRetrofitTask(@NonNull SearchProvider.SearchRequest request, @NonNull Call<T> call, @Nullable Comparator<PoiItem> comparator) {
            super();
            mRequest = request;
            mCall = call;
            mComparator = comparator;

            // Registering here lets a cancel on the request stop this task's result from being
            // delivered.
            mRequest.setCancelListener(this);
        }

        @NonNull
        @Override
        protected ArrayList<PoiItem> doInBackground(Void... voids) {
            // No connection, an IOException, a missing response or a null body each yield an empty
            // list, and Retrofit also gives a null body for unsuccessful HTTP codes.
            if (!ConnectivityHelper.getInstance().getHasConnection()) {
                return new ArrayList<>();
            } else {
                Response<T> response = null;
                try {
                    response = mCall.execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (response == null) {
                    return new ArrayList<>();
                }

                T searchResponse = response.body();

                if (searchResponse == null) {
                    return new ArrayList<>();
                }

                ArrayList<PoiItem> items = searchResponse.toPoiItems();

                if (mComparator != null) {
                    PoiItemHelper.sortPoiItems(items, mComparator);
                } else {
                    // Without a comparator, the items are ordered relative to the request's
                    // latitude and longitude.
                    PoiItemHelper.sortPoiItems(items, mRequest.getLat(), mRequest.getLon());
                }

                return items;
            }
        }

        @Override
        protected void onPostExecute(@NonNull ArrayList<PoiItem> poiItems) {
            if (isCancelled() || mRequest.isCanceled()) {
                return;
            }
            mRequest.onCompleted(poiItems, false);
        }

        @Override
        public void onCancel() {
            // Passing false lets a call already running in doInBackground finish, so cancellation
            // only keeps onPostExecute from delivering its result.
            cancel(false);
        }
    }
}
