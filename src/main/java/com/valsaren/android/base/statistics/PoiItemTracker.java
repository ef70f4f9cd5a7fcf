package com.valsaren.android.base.statistics;

import android.util.Log;

import com.valsaren.android.base.common.poi.models.PoiItem;

import java.io.IOException;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import navmiisdk.ValsarenControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reports each POI shown to the user once per way of showing it, by loading the POI's tracking
 * link of that kind. A reset lets the POIs be reported again.
 */
public class PoiItemTracker {

    private static final String TAG = "PoiItemTracker";
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Each type's description is that of the tracking links it loads.
     */
    public enum TrackingType {
        DEFAULT("default"),
        MAP("map"),
        SEARCH("search"),
        DIRECTIONS("directions");

        private final String description;

        TrackingType(String description) {
            this.description = description;
        }
    }

    private final Map<TrackingType, Set<PoiItem>> trackedItems = new EnumMap<>(TrackingType.class);

    /**
     * A POI without a link of this type is not reported.
     */
    public void track(PoiItem poiItem, TrackingType type) {
        ValsarenControl.PoiItemUrl trackingUrl = poiItem.getTrackingUrl(type.description);
        if (trackingUrl == null || trackingUrl.url == null) {
            return;
        }
        Set<PoiItem> items = trackedItems.get(type);
        if (items == null) {
            items = new HashSet<>();
            trackedItems.put(type, items);
        }
        if (items.add(poiItem)) {
            load(trackingUrl.url);
        }
    }

    public void reset(TrackingType type) {
        trackedItems.remove(type);
    }

    public void reset() {
        trackedItems.clear();
    }

    private static void load(String url) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "bad tracking url " + url);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "tracking failed: " + url, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}
