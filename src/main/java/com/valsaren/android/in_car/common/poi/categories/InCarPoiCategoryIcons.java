/*
 * Resolves a POI category to an in-car drawable resource. getIconRes holds the whole mapping as a
 * switch on the category id, and both loadIconTo and getIconDrawable go through it, so a change
 * there reaches every caller. A null category or an unlisted id gets the in_car_simple drawable.
 */
package com.valsaren.android.in_car.common.poi.categories;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.categories.PoiCategoryIcons;
import com.valsaren.android.base.common.poi.models.PoiItemCategory;

public class InCarPoiCategoryIcons extends PoiCategoryIcons.Instance {
    /**
     * Lookup is by exact id and the cases are not sorted, e.g. 9361 sits between 2602 and 2613.
     * Scan the whole switch before adding an id; Java rejects a duplicate case label at compile
     * time.
     */
    public int getIconRes(PoiItemCategory category) {
        // The null check comes first, so category.id is never read on a null category.
        if (category == null) return R.drawable.in_car_simple;
        switch (category.id) {
            // Each case returns at once, so control passes from one label to the next only where
            // labels are stacked.
            case 2305:
                return R.drawable.in_car_electric_charging_point;
            case 2602:
                return R.drawable.in_car_nightclub;
            case 9361:
                return R.drawable.in_car_shop;
            case 2613:
                return R.drawable.in_car_stadium;
            case 2615:
                return R.drawable.in_car_water_park;
            case 2701:
                return R.drawable.in_car_place_of_worship;
            case 3205:
                return R.drawable.in_car_camping_ground;
            case 3508:
                return R.drawable.in_car_hostel;
            case 3511:
                return R.drawable.in_car_theme_park;
            case 3803:
                return R.drawable.in_car_football_soccer_rugby;
            case 3821:
                return R.drawable.in_car_tennis_court;
            case 7310:
                return R.drawable.in_car_vehicle_repair_facility;
            case 7311:
                return R.drawable.in_car_fuel;
            case 7312:
                return R.drawable.in_car_car_rental_facility;
            case 7313:
                return R.drawable.in_car_parking_garage;
            case 7314:
                return R.drawable.in_car_hotel_motel;
            case 7315:
                return R.drawable.in_car_food;
            case 7316:
                return R.drawable.in_car_tourist_office;
            case 7317:
                return R.drawable.in_car_museum_art_gallery;
            case 7318:
                return R.drawable.in_car_concert_hall;
            case 7320:
                return R.drawable.in_car_sports_centre;
            case 7321:
                return R.drawable.in_car_hospital_clinic;
            case 7322:
                return R.drawable.in_car_police_station;
            case 7324:
                return R.drawable.in_car_postal_office;
            case 7326:
                return R.drawable.in_car_pharmacy;
            case 7327:
                return R.drawable.in_car_department_store;
            case 7328:
                return R.drawable.in_car_bank;
            // 9357 and 9363 sit among the 73xx ids; where a case appears in the switch does not
            // change the result.
            case 9357:
                return R.drawable.in_car_beach;
            case 9363:
                return R.drawable.in_car_courthouse;
            case 7332:
                return R.drawable.in_car_super_market;
            case 7338:
                return R.drawable.in_car_swimming_pool;
            case 7341:
                return R.drawable.in_car_casino;
            case 7342:
                return R.drawable.in_car_cinema;
            case 7349:
                return R.drawable.in_car_winery;
            case 7352:
                return R.drawable.in_car_ferry_terminal;
            case 9376:
                return R.drawable.in_car_cafe_pub;
            case 9377:
                return R.drawable.in_car_exhibition_conference;
            case 7356:
                return R.drawable.in_car_airport;
            case 7365:
                return R.drawable.in_car_embassy;
            case 9902:
                return R.drawable.in_car_amusement_park;
            case 9913:
                return R.drawable.in_car_library;
            case 9927:
                return R.drawable.in_car_zoo;
            case 7367:
                return R.drawable.in_car_government_office;
            case 9378:
                return R.drawable.in_car_activity_center;
            case 9379:
                return R.drawable.in_car_nightlife;
            case 7369:
                return R.drawable.in_car_parking;
            case 7373:
                return R.drawable.in_car_shopping_centre;
            case 7376:
                return R.drawable.in_car_tourist_attraction;
            case 9360:
                return R.drawable.in_car_ice_skating_rink;
            case 7377:
                return R.drawable.in_car_university_college;
            case 9373:
                return R.drawable.in_car_doctor;
            case 9374:
                return R.drawable.in_car_dentist;
            case 9375:
                return R.drawable.in_car_veterinarian;
            case 7380:
                return R.drawable.in_car_railway_station;
            // 10002 is listed here, while 10001 appears further down, stacked with 11119.
            case 10002:
                return R.drawable.in_car_subway;
            case 7395:
                return R.drawable.in_car_rest_area;
            case 7397:
                return R.drawable.in_car_cash_dispenser;
            case 9910:
                return R.drawable.in_car_car_dealership;
            case 9911:
                return R.drawable.in_car_golf_course;
            // Stacked labels share one drawable: 11101 and 11103 both give in_car_traffic_heavy,
            // as do the pairs 11112/11113, 11117/11118, 10001/11119 and 11130/11131 for their
            // drawables.
            case 11101:
            case 11103:
                return R.drawable.in_car_traffic_heavy;
            case 11102:
                return R.drawable.in_car_traffic_moderate;
            case 11104:
                return R.drawable.in_car_traffic_standstill;
            case 11107:
                return R.drawable.in_car_police_default;
            case 11108:
                return R.drawable.in_car_police_hidden;
            case 11109:
                return R.drawable.in_car_police_car;
            case 11112:
            case 11113:
                return R.drawable.in_car_accident_minor;
            case 11114:
                return R.drawable.in_car_accident_major;
            case 11117:
            case 11118:
                return R.drawable.in_car_safety_camera_mobile;
            case 10001:
            case 11119:
                return R.drawable.in_car_safety_camera_fixed;
            case 11120:
                return R.drawable.in_car_safety_camera_redlight;
            case 11123:
                return R.drawable.in_car_warning_base;
            // 11124 is the only id in the 11xxx group mapped to a map_reports_ drawable rather
            // than an in_car_ one.
            case 11124:
                return R.drawable.map_reports_slideup_button_on_onroad;
            case 11125:
                return R.drawable.in_car_hazard_side_of_road;
            case 11126:
                return R.drawable.in_car_hazard_pot_hole;
            case 11130:
            case 11131:
                return R.drawable.in_car_road_wordks_short_term;
            case 11132:
                return R.drawable.in_car_road_works_long_term;
            case 11158:
                return R.drawable.in_car_blocked_road;
            case 11175:
                return R.drawable.in_car_waypoint;
            // Ids 15000 to 15003 map to drawables outside the in_car_ naming, such as
            // trip_advisor_icon and google.
            case 15000:
                return R.drawable.trip_advisor_icon;
            case 15001:
                return R.drawable.in_car_poi_category_w3w;
            case 15002:
                return R.drawable.foursquare;
            case 15003:
                return R.drawable.google;
        }
        // Reached for any id not matched above and gives the same fallback as a null category,
        // e.g. an id of 0 yields in_car_simple.
        return R.drawable.in_car_simple;
    }

    @Override
    public void loadIconTo(ImageView imageView, PoiItemCategory category) {
        // Sets the resource on the view directly; nothing is cached, so each call repeats the
        // switch lookup.
        int iconRes = getIconRes(category);
        imageView.setImageResource(iconRes);
    }

    @Override
    public Drawable getIconDrawable(Context context, PoiItemCategory category) {
        int iconRes = getIconRes(category);
        // ContextCompat chooses the right platform call for loading a drawable on the device's API
        // level, using the given context.
        return ContextCompat.getDrawable(context, iconRes);
    }
}
