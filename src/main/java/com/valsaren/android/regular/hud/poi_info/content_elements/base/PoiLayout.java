package com.valsaren.android.regular.hud.poi_info.content_elements.base;

/**
 * A section of the POI slide-up holding PoiViews. Its views tell it when they are shown, hidden
 * or loading, so it can show itself only while it has something to show.
 */
public interface PoiLayout {

    void addPoiView(PoiView poiView);

    void addPoiView(PoiView poiView, int index);

    void removePoiView(PoiView poiView);

    void onViewVisibilityChanged(PoiView poiView, int oldVisibility, int newVisibility);

    void onLoadingStateChanged(PoiView poiView, boolean loading);
}
