/*
 * Exposes the nine-point country lookup as a cached RxJava Observable. Each subscription reads the
 * map view's current size and builds a grid of map coordinates over it. It then runs a new
 * CountryFinder synchronously and emits one Result before completing. Subscription work runs on
 * the Android main thread, and with no view set the Observable emits an empty Result. The class
 * also answers whether a country map is installed and whether the view has been laid out.
 */
package com.valsaren.android.base.map.country.country_finder;

import android.graphics.Point;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import navmiisdk.ValsarenControl;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class CountryFinderHolder {

    private View mMapView;
    private ValsarenControl mValsarenControl;
    /**
     * Built once on the first call and reused; OnSubscribe runs again for each subscription, so
     * later setMapView calls and size changes are still picked up.
     */
    private Observable<Result> mObserbavle;

    public boolean hasCountryMap(String countryIso3Code, String stateIso3Code) {
        return mValsarenControl.isCountryMapLoaded(countryIso3Code, stateIso3Code);
    }

    public CountryFinderHolder(@NonNull ValsarenControl valsarenControl) {
        this.mValsarenControl = valsarenControl;
    }

    public void setMapView(View mapView) {
        this.mMapView = mapView;
    }

    public Observable<Result> findCountry() {
        if (mObserbavle == null) {
            mObserbavle = Observable.create(new Observable.OnSubscribe<Result>() {
                @Override
                public void call(final Subscriber<? super Result> subscriber) {
                    // The controller's validation rejects this empty Result, which leads to a
                    // retry.
                    if (mMapView == null) {
                        subscriber.onNext(new Result());
                        subscriber.onCompleted();
                        return;
                    }

                    int width = mMapView.getWidth();
                    int height = mMapView.getHeight();

                    CountryFinder countryFinder = new CountryFinder(
                            mValsarenControl,
                            generateCoords(width, height)
                    );

                    // This finder is never canceled, so its callback emits the Result and
                    // completes before start returns.
                    countryFinder.start(new CountryFinder.CountryFinderCallback() {
                        @Override
                        public void onCountryFound(String countryIso3Code, String stateIso3Code) {
                            Result result = new Result();
                            result.countryIso3Code = countryIso3Code;
                            result.stateIso3Code = stateIso3Code;
                            subscriber.onNext(result);
                            subscriber.onCompleted();
                        }
                    });
                }
            }).subscribeOn(AndroidSchedulers.mainThread());
        }
        return mObserbavle;
    }

    // 3x3 grid of screen points over the view, pulled 5px inside its edges
    private ValsarenControl.MapCoord[][] generateCoords(int width, int height) {
        ValsarenControl.MapCoord[][] mapCoords = new ValsarenControl.MapCoord[3][3];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                Point point = new Point();
                // Example: width 1080 gives x = 5, 540 and 1075 for i = 0, 1 and 2; y follows the
                // same rule using height.
                point.x = (int) (i / 2f * width - (i - 1) * 5);
                point.y = (int) (j / 2f * height - (j - 1) * 5);
                ValsarenControl.MapCoord mapCoord = mValsarenControl.screenPointToMapCoord(point);
                // Stored as [row][column], y first, which is the transpose of the loop order; the
                // center stays at [1][1].
                mapCoords[j][i] = mapCoord;
            }
        }
        return mapCoords;
    }

    /**
     * False until the view has been laid out with a nonzero width and height.
     */
    public boolean hasMapView() {
        return mMapView != null && mMapView.getWidth() != 0 && mMapView.getHeight() != 0;
    }

    public static class Result {
        public String countryIso3Code;
        public String stateIso3Code;

        public boolean isEmpty() {
            // Empty only when both codes are empty; a state code alone counts as a result.
            return TextUtils.isEmpty(countryIso3Code) && TextUtils.isEmpty(stateIso3Code);
        }
    }
}
