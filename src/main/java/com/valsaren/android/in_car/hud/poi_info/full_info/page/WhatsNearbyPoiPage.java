/*
 * Builds a page that shows the nearest food, fuel and parking place and, optionally, a what3words
 * address for a location. startAllSearches hands each category to its own finder from mFinders or
 * to the default finder. Each finder reports back through onPoiSearchCompleted, which stores the
 * result list, keeps its first item as the shown one, marks that category done and asks for a
 * redraw. onDataChanged then renders each row as loading, not found or found, according to those
 * flags. Clicking a row passes the stored list and the shown item's position to the
 * PoiWhatsNearbyListener, and clicking the what3words text copies it to the clipboard.
 */
package com.valsaren.android.in_car.hud.poi_info.full_info.page;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.rentanex.android.navmiiviews.controllers.w3w.W3wPosition;
import com.rentanex.android.navmiiviews.controllers.w3w.W3wSearchHelperProvider;
import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.PoiNearbyType;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.hud.controllers.HudDataConverter;
import com.valsaren.android.in_car.common.PageView;
import com.valsaren.android.in_car.hud.poi_info.full_info.MenuInfoItemView;
import com.valsaren.android.in_car.hud.poi_info.poi_finder.PoiFinder;
import com.what3words.javawrapper.Coordinates;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import navmiisdk.ValsarenControl;

public class WhatsNearbyPoiPage extends PageView implements View.OnClickListener, PoiFinder.PoiItemFinderListener {

    private MenuInfoItemView mParkingView;
    private MenuInfoItemView mFuelView;
    private MenuInfoItemView mFoodView;
    private TextView         mWhat3WordsView;

    private PoiWhatsNearbyListener mListener;
    private PoiFinder              mDefaultFinder;
    /**
     * Per-category finders; a type with no entry here falls back to mDefaultFinder in startSearch.
     */
    private HashMap<PoiNearbyType, PoiFinder> mFinders = new HashMap<>();

    /**
     * Origin for the parking walking-time estimate.
     */
    private ValsarenControl.MapCoord mGpsLocation;
    /**
     * Location that the what3words lookup converts; only the first constructor sets it, so with
     * the second the lookup returns early.
     */
    private ValsarenControl.MapCoord mLocation;
    private W3wPosition mWhat3WordsItem;

    private boolean shouldShowW3w = false;

    /**
     * Registers this page as the listener of the single default finder, so every category search
     * started by startSearch reports here; mFinders stays empty.
     */
    public WhatsNearbyPoiPage(ValsarenControl.MapCoord gpsLocation, PoiFinder defaultFinder, ValsarenControl.MapCoord location, boolean shouldShowW3w) {
        mDefaultFinder = defaultFinder;
        mDefaultFinder.setPoiItemFinderListener(this);
        mGpsLocation = gpsLocation;
        mLocation = location;
        this.shouldShowW3w = shouldShowW3w;
    }

    /**
     * Copies each supplied finder into mFinders and subscribes to it; a null map leaves every
     * category on the default finder. mLocation stays null and shouldShowW3w stays false, so no
     * what3words row is shown.
     */
    public WhatsNearbyPoiPage(ValsarenControl.MapCoord gpsLocation, @Nullable Map<PoiNearbyType, PoiFinder> finders, PoiFinder defaultFinder) {
        if (finders != null) {
            for(Map.Entry<PoiNearbyType, PoiFinder> entrySet : finders.entrySet()) {
                entrySet.getValue().setPoiItemFinderListener(this);
                mFinders.put(entrySet.getKey(), entrySet.getValue());
            }
        }
        mDefaultFinder = defaultFinder;
        mDefaultFinder.setPoiItemFinderListener(this);
        mGpsLocation = gpsLocation;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_in_car_whats_nearby_poi_page;
    }

    @Override
    protected void onViewCreated(View view) {
        mParkingView = (MenuInfoItemView) view.findViewById(R.id.parking);
        mFoodView = (MenuInfoItemView) view.findViewById(R.id.food);
        mFuelView = (MenuInfoItemView) view.findViewById(R.id.fuel);
        mWhat3WordsView = (TextView) view.findViewById(R.id.what3words);

        // Copies the shown three-word text, not mWhat3WordsItem, to the clipboard under the
        // what3words label and confirms with a short toast.
        mWhat3WordsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView textView = (TextView) v;
                Context context = v.getContext();
                ViewUtils.copyToBuffer(
                        context,
                        context.getString(R.string.Search_Common_What3Words),
                        textView.getText().toString());
                Toast.makeText(
                        context,
                        context.getString(R.string.InCar_ShareMyRide_CopiedToClipboard),
                        Toast.LENGTH_SHORT).show();
            }
        });

        // The three rows share this page's onClick, which tells them apart by view id.
        mParkingView.setOnClickListener(this);
        mFoodView.setOnClickListener(this);
        mFuelView.setOnClickListener(this);
    }

    public void setPoiWhatsNearbyListener(PoiWhatsNearbyListener listener) {
        mListener = listener;
    }

    /**
     * Full result lists from the last search of each category, kept so a click can hand the whole
     * list to the listener.
     */
    private List<PoiItem> mFoodPoiItemList;
    private List<PoiItem> mFuelPoiItemList;
    private List<PoiItem> mParkingPoiItemList;

    private void notifyOnFoodClick() {
        notifyOnNearbyPoiItemClick(mFoodPoiItemList, mFoodPoiItem, PoiNearbyType.Food);
    }

    private void notifyOnFuelClick() {
        notifyOnNearbyPoiItemClick(mFuelPoiItemList, mFuelPoiItem, PoiNearbyType.Fuel);
    }

    private void notifyOnParkingClick() {
        notifyOnNearbyPoiItemClick(mParkingPoiItemList, mParkingPoiItem, PoiNearbyType.Parking);
    }

    /**
     * Ignores clicks until the category has a non-empty list. The position sent is the shown
     * item's index in that list, and 0 when indexOf gives -1: a list of three whose shown item is
     * at index 2 sends 2, and one that lacks it sends 0.
     */
    private void notifyOnNearbyPoiItemClick(List<PoiItem> poiItemList, PoiItem currentPoiItem, PoiNearbyType nearbyType) {
        if (poiItemList == null || poiItemList.size() < 1) {
            return;
        }
        if (mListener != null) {
            int currentPosition = poiItemList.indexOf(currentPoiItem);
            currentPosition = currentPosition == -1 ? 0 : currentPosition;
            mListener.onNearbyPoiClick(poiItemList, currentPosition, nearbyType);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.parking:
                notifyOnParkingClick();
                break;
            case R.id.food:
                notifyOnFoodClick();
                break;
            case R.id.fuel:
                notifyOnFuelClick();
                break;
            default:
                break;
        }
    }

    /**
     * Redraws all four rows from the stored items and the search-ended flags each time it runs.
     */
    @Override
    protected void onDataChanged(View view) {
        setFoodItemInView(mFoodPoiItem, mFoodView);
        setFuelItemInView(mFuelPoiItem, mFuelView);
        setParkingItemInView(mParkingPoiItem, mParkingView);
        setWhat3WordsItemInView(mWhat3WordsItem, mWhat3WordsView);
    }

    /**
     * The item shown in each row; it is null both before the search ends and when nothing was
     * found, and the search-ended flags tell these apart.
     */
    private PoiItem mFoodPoiItem;
    private PoiItem mFuelPoiItem;
    private PoiItem mParkingPoiItem;

    private boolean isFoodSearchEnded = false;
    private boolean isFuelSearchEnded = false;
    private boolean isParkingSearchEnded = false;
    private boolean isWhat3WordsSearchEnded = false;

    /**
     * Types other than Food, Fuel and Parking fall through the switch and change nothing. A null
     * or empty list stores a null shown item, which still marks the search ended and so renders as
     * not found.
     */
    @Override
    public void onPoiSearchCompleted(PoiNearbyType nearbyType, List<PoiItem> poiItemList) {
        switch (nearbyType) {
            case Food:
                mFoodPoiItemList = poiItemList;
                setFoodPoiItem(getFirstPoiItemFromList(mFoodPoiItemList));
                break;
            case Fuel:
                mFuelPoiItemList = poiItemList;
                setFuelPoiItem(getFirstPoiItemFromList(mFuelPoiItemList));
                break;
            case Parking:
                mParkingPoiItemList = poiItemList;
                setParkingPoiItem(getFirstPoiItemFromList(mParkingPoiItemList));
                break;
        }
    }

    /**
     * Returns null for a null or empty list, which the row renderers show as not found.
     */
    public PoiItem getFirstPoiItemFromList(List<PoiItem> poiItemList) {
        if (poiItemList != null && poiItemList.size() > 0) {
            return poiItemList.get(0);
        }
        return null;
    }

    /**
     * Each setter records the shown item, marks its category as reported and then calls
     * notifyDataChanged so the rows are redrawn with the new state.
     */
    private void setFoodPoiItem(PoiItem item) {
        mFoodPoiItem = item;
        isFoodSearchEnded = true;
        notifyDataChanged();
    }

    private void setFuelPoiItem(PoiItem item) {
        mFuelPoiItem = item;
        isFuelSearchEnded = true;
        notifyDataChanged();
    }

    private void setParkingPoiItem(PoiItem item) {
        mParkingPoiItem = item;
        isParkingSearchEnded = true;
        notifyDataChanged();
    }

    /**
     * Only called with a non-null position, so isWhat3WordsSearchEnded being true means
     * mWhat3WordsItem is non-null.
     */
    private void setW3wItem(W3wPosition w3wPos) {
        mWhat3WordsItem = w3wPos;
        isWhat3WordsSearchEnded = true;
        notifyDataChanged();
    }

    private void setFuelItemInView(PoiItem item, MenuInfoItemView fuel) {
        if (fuel == null) {
            return;
        }
        // The loading mode stays until the fuel search has reported; the information mode is set for both the found and
        // the not-found case.
        if (!isFuelSearchEnded) {
            fuel.setMode(MenuInfoItemView.LOADING_MODE);
            return;
        }
        fuel.setMode(MenuInfoItemView.INFORMATION_MODE);
        if (item == null) {
            fuel.setTitle(fuel.getResources().getString(R.string.GeoItemsOnMap_NoFuelStationsFound));
            fuel.setTitleMode(MenuInfoItemView.NOT_FOUND_TITLE_MODE);
            return;
        }
        fuel.setTitle(PoiItemHelper.generateDisplayedInfo(item, fuel.getContext()).name);
        fuel.setTitleMode(MenuInfoItemView.DEFAULT_TITLE_MODE);
        fuel.setTint(fuel.getResources().getString(R.string.GeoItemsOnMap_OtherFuelStations));
    }

    private void setFoodItemInView(PoiItem item, MenuInfoItemView food) {
        if (food == null) {
            return;
        }
        // Same pending rule as fuel: the loading mode until the food search has reported.
        if (!isFoodSearchEnded) {
            food.setMode(MenuInfoItemView.LOADING_MODE);
            return;
        }
        food.setMode(MenuInfoItemView.INFORMATION_MODE);
        if (item == null) {
            food.setTitle(food.getResources().getString(R.string.GeoItemsOnMap_NoPlacesToEat));
            food.setTitleMode(MenuInfoItemView.NOT_FOUND_TITLE_MODE);
            return;
        }
        food.setTitle(PoiItemHelper.generateDisplayedInfo(item, food.getContext()).name);
        food.setTitleMode(MenuInfoItemView.DEFAULT_TITLE_MODE);
        // The count excludes the shown item: with four restaurants in the list the hint gets 3.
        food.setTint(String.format(food.getResources().getString(R.string.GeoItemsOnMap_OtherRestaurantsNearby), getNearbyFoodCount() - 1));
        food.setMode(MenuInfoItemView.INFORMATION_MODE);
    }

    private int getNearbyFoodCount() {
        return mFoodPoiItemList == null ? 0 : mFoodPoiItemList.size();
    }

    private void setParkingItemInView(PoiItem item, MenuInfoItemView parking) {
        if (parking == null) {
            return;
        }
        // Same pending rule as fuel: the loading mode until the parking search has reported.
        if (!isParkingSearchEnded) {
            parking.setMode(MenuInfoItemView.LOADING_MODE);
            return;
        }
        parking.setMode(MenuInfoItemView.INFORMATION_MODE);
        if (item == null) {
            parking.setTitle(parking.getResources().getString(R.string.GeoItemsOnMap_NoParkingAvailable));
            parking.setTitleMode(MenuInfoItemView.NOT_FOUND_TITLE_MODE);
            return;
        }
        parking.setTitle(PoiItemHelper.generateDisplayedInfo(item, parking.getContext()).name);
        parking.setTitleMode(MenuInfoItemView.DEFAULT_TITLE_MODE);
        // Walking minutes from the GPS location to the parking spot, truncated by the int cast, so
        // 4.7 becomes 4 before being formatted as text.
        int minutes = (int) HudDataConverter.getWalkingDistanceInMinutes(mGpsLocation, item.location);
        parking.setTint(String.format(parking.getResources().getString(R.string.GeoItemsOnMap_MinWalkingApprox), String.valueOf(minutes)));
        parking.setMode(MenuInfoItemView.INFORMATION_MODE);
    }

    private void setWhat3WordsItemInView(W3wPosition w3w, TextView view) {
        if (view == null) {
            return;
        }
        // Shown only when enabled and a position arrived; a skipped lookup or one that returned
        // nothing leaves the row hidden.
        if (shouldShowW3w && isWhat3WordsSearchEnded) {
            view.setText(w3w.threeWordAddr());
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Starts Food, Parking and Fuel in that order; each category keeps its own flag, so the order
     * in which results arrive does not matter to the rendering.
     */
    public void startAllSearches() {
        startSearch(PoiNearbyType.Food);
        startSearch(PoiNearbyType.Parking);
        startSearch(PoiNearbyType.Fuel);
        if (shouldShowW3w) {
            startWhat3WordsSearch();
        }
    }

    /**
     * Prefers the finder registered for this type and otherwise uses the default one, passing the
     * type so a shared finder can report which category it searched.
     */
    public void startSearch(PoiNearbyType type) {
        PoiFinder finder = mFinders.get(type);
        if (finder == null) {
            finder = mDefaultFinder;
        }
        if (finder == null) {
            return;
        }
        finder.start(type);
    }

    /**
     * Runs synchronously: it returns early without a location, when what3words is disabled or when
     * the helper is not initialized, and marks the lookup ended only when the SDK returns a
     * position.
     */
    private void startWhat3WordsSearch() {
        if (mLocation == null) {
            return;
        }
        if (!shouldShowW3w) {
            return;
        }
        if (!W3wSearchHelperProvider.isInitialized()) {
            return;
        }
        W3wPosition w3w = W3wSearchHelperProvider.getInstance().get3WordsFromSdk(new Coordinates(mLocation.lat, mLocation.lon));
        if (w3w != null) {
            setW3wItem(w3w);
        }
    }

    /**
     * Receives the full result list of a category, the index of the item to start on and the
     * category.
     */
    public interface PoiWhatsNearbyListener {
        void onNearbyPoiClick(List<PoiItem> list, int position, PoiNearbyType type);
    }
}
