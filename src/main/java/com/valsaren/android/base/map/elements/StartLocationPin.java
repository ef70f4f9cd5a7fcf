/*
 * Keeps at most one start-location pin on the map through one shared StartLocationPin instance and
 * a static shown flag. showPin and removePin take the MapElementsManager from the caller each
 * time. If that manager is null, they return early and leave the flag unchanged. getPinLocation
 * reads the flag, so callers get null while the pin is off the map. The pin's view comes from a
 * fixed layout and places itself so that its bottom center sits on the map point.
 */
package com.valsaren.android.base.map.elements;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.map.MapElementProvider;
import com.valsaren.android.base.map.MapElementView;
import com.valsaren.android.base.map.MapElementsManager;

import org.jetbrains.annotations.Nullable;

public class StartLocationPin extends MapElementProvider<StartLocationPin.StartLocationPinView> {

    /**
     * Set only by showPin and removePin. The pin keeps its last location after removal, so this
     * flag is what hides that location from getPinLocation.
     */
    private static boolean isShowed = false;
    private static StartLocationPin pin = new StartLocationPin();

    public static void showPin(PoiItem location, MapElementsManager mapElementsManager) {
        if (mapElementsManager == null) {
            return;
        }
        isShowed = true;
        // Removing before re-adding means a repeated showPin takes the shared instance off the map
        // and puts it back with its new location.
        mapElementsManager.removeMapElement(pin);
        pin.setLocation(location);
        mapElementsManager.addMapElement(pin);
    }

    public static void removePin(MapElementsManager mapElementsManager) {
        if (mapElementsManager == null) {
            return;
        }
        isShowed = false;
        mapElementsManager.removeMapElement(pin);
    }

    @Override
    protected void onDataChanged(StartLocationPinView view) {

    }

    @Override
    protected StartLocationPinView onCreateView(Context context) {
        return new StartLocationPinView(context);
    }

    @Nullable
    public static PoiItem getPinLocation() {
        return isShowed ? pin.getLocation() : null;
    }

    public class StartLocationPinView extends MapElementView {

        public StartLocationPinView(Context context) {
            super(context);
        }

        public StartLocationPinView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public StartLocationPinView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public StartLocationPinView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public int getLayoutId() {
            return R.layout.view_in_car_location_pin;
        }

        @Override
        protected Point onProcessingPosition(int contentWidth, int contentHeight, int realWidth, int realHeight) {
            Point processingPosition = super.onProcessingPosition(contentWidth, contentHeight, realWidth, realHeight);

            if (processingPosition == null) {
                return null;
            }

            // Anchor the pin at its bottom center
            processingPosition.x -= realWidth / 2;
            processingPosition.y -= realHeight;
            // The scale and rotation pivot moves to the same bottom-center point, so view
            // transforms stay fixed on the map location. Example: a 40 by 60 view with base
            // position (100, 200) is drawn from (80, 140).
            this.setPivotY(realHeight);
            this.setPivotX(realWidth / 2);

            return processingPosition;
        }

        @Override
        public void onCreateView(View view) {

        }
    }
}
