/*
 * Shows at most one information balloon for a POI. The balloon is held in a static field and
 * replaced whenever a different POI is shown. The distance text is also kept statically, so it is
 * pushed into the current balloon at once and copied into every balloon built later. Each balloon
 * is a SimpleBalloonMapElement whose setters store a field and call notifyDataUpdated, and whose
 * onDataChanged copies both fields onto the BalloonView.
 */
package com.valsaren.android.base.map.elements.poi_balloon;

import android.content.Context;
import android.view.ContextThemeWrapper;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.map.MapElementProvider;
import com.valsaren.android.base.map.MapElementsManager;
import com.valsaren.android.regular.common.day_night.DayPeriod;

import org.jetbrains.annotations.Nullable;

public class PoiBalloon {

    private static String distanceBalloon;

    @Nullable
    private static SimpleBalloonMapElement balloon;

    public static void setDistanceBalloon(String distanceBalloon) {
        PoiBalloon.distanceBalloon = distanceBalloon;

        if (balloon != null) {
            balloon.setDistance(distanceBalloon);
        }
    }

    public static void show(MapElementsManager mapElementsManager, PoiItem poiItem) {
        // The check compares by reference: the same PoiItem object keeps the existing balloon,
        // while an equal but distinct object rebuilds it.
        if (balloon != null && balloon.poiItem == poiItem) {
            return;
        }

        hide();
        balloon = new PoiBalloon.SimpleBalloonMapElement();
        balloon.setLocation(poiItem);
        balloon.setPoiItem(poiItem);
        balloon.setDistance(distanceBalloon);
        mapElementsManager.addMapElement(balloon);
    }

    public static void hide() {
        if (balloon != null) {
            balloon.remove();
            balloon = null;
        }
    }

    @Nullable
    public static SimpleBalloonMapElement getBalloon() {
        return balloon;
    }

    @Nullable
    public static PoiItem getLocation() {
        if (balloon == null) {
            return null;
        }

        return balloon.getLocation();
    }

    public static class SimpleBalloonMapElement extends MapElementProvider<BalloonView> {

        PoiItem poiItem;
        String distance;

        public void setPoiItem(PoiItem poiItem) {
            this.poiItem = poiItem;
            notifyDataUpdated();
        }

        public void setDistance(String distance) {
            this.distance = distance;
            notifyDataUpdated();
        }

        @Override
        protected void onDataChanged(BalloonView view) {
            view.setDistance(distance);
            view.setPoiItem(poiItem);
        }

        @Override
        protected BalloonView onCreateView(Context context) {
            // The day-period style is read when the view is created and wrapped around the
            // context, so the balloon is themed by the period current at that moment.
            return new BalloonView(new ContextThemeWrapper(context, DayPeriod.getCurrentStyle()));
        }
    }
}
