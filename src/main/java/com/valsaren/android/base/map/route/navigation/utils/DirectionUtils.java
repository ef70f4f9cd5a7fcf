/*
 * Exposes a native direction list as an Observable that emits each direction in index order on
 * subscription.
 */
package com.valsaren.android.base.map.route.navigation.utils;

import navmiisdk.ValsarenControl;

import org.jetbrains.annotations.NotNull;

import rx.Observable;

public class DirectionUtils {

    @NotNull
    public static Observable<ValsarenControl.Direction> from(@NotNull ValsarenControl.DirectionList directionList){
        // range(0, n) emits indices 0 to n-1, so an empty list completes without items.
        return Observable.range(0, directionList.getSize()).map(directionList::get);
    }
}
