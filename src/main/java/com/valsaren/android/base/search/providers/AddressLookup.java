/*
 * Turns a text query plus a position into PoiItems by starting an address lookup on
 * ValsarenControl and relaying each match to the SearchRequest as it arrives, then completing the
 * request when the lookup finishes.
 */
package com.valsaren.android.base.search.providers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.SearchProvider;

import java.util.ArrayList;

import navmiisdk.ValsarenControl;

/**
 * Search provider that runs an address lookup through ValsarenControl and streams results as they
 * arrive.
 */
public class AddressLookup extends SearchProvider {

    /**
     * Stays null when the no-argument constructor is used until setValsarenControl is called;
     * performRequest then completes with no results.
     */
    @Nullable
    private ValsarenControl mValsarenControl = null;

    public AddressLookup() { }

    public AddressLookup(@Nullable ValsarenControl valsarenControl) {
        mValsarenControl = valsarenControl;
    }

    public void setValsarenControl(@Nullable ValsarenControl valsarenControl) {
        mValsarenControl = valsarenControl;
    }

    @Override
    protected void performRequest(@NonNull final SearchRequest request) {

        // Without a control the request finishes at once with an empty list, so the caller never
        // waits on a lookup that was never started.
        if (mValsarenControl == null) {
            request.onCompleted(new ArrayList<PoiItem>());
            return;
        }

        final ValsarenControl.AddressLookupCallback addressLookupCallback = new ValsarenControl.AddressLookupCallback() {

            // Owned by this one callback, so each request accumulates its own results.
            private ArrayList<PoiItem> mResults = new ArrayList<>();

            @Override
            public void onAddressLookupItemAdded(final ValsarenControl.Address address, final double distance,
                                                 final ValsarenControl.MapCoord location,
                                                 final ValsarenControl.RecordType recordType) {
                final PoiItem poiItem = PoiItemHelper.valueOf(location, address, recordType);
                mResults.add(poiItem);
                // The whole list collected so far is passed each time, not just the new item:
                // after three matches the third call hands over all three.
                request.onItemAdded(mResults);
            }

            @Override
            public void onAddressLookupFinished() {
                request.onCompleted(mResults, false);
            }
        };

        // Registered before the lookup starts, so a cancel arriving mid-lookup reaches
        // cancelLookup on this callback.
        request.setCancelListener(new SearchCancelListener() {
            @Override
            public void onCancel() {
                addressLookupCallback.cancelLookup();
            }
        });

        // The coordinate is built longitude first, then latitude, from the request's position.
        mValsarenControl.startAddressLookup(addressLookupCallback,
                request.getQuery(), new ValsarenControl.MapCoord(request.getLon(), request.getLat()));
    }
}
