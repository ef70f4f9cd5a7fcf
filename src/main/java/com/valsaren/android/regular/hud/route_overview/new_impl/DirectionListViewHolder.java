/*
 * Holds the four child views of one route-overview direction row and fills them from plain values
 * or resource ids. DirectionListAdapter inflates the row, wraps it here and, on each bind, sets
 * the road name, direction image, direction name and distance. The first row's distance is the
 * distance to the current direction, and later rows use the distance from the previous direction.
 * Each setter either fills its view or hides it.
 */
package com.valsaren.android.regular.hud.route_overview.new_impl;

import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.valsaren.android.R;
import com.valsaren.android.base.common.BindingAdapters;
import com.valsaren.android.base.hud.controllers.HudDataConverter;
import com.valsaren.android.regular.common.day_night.DayPeriod;

public class DirectionListViewHolder extends RecyclerView.ViewHolder {

    private TextView roadName;
    private TextView directionName;
    private ImageView directionImage;
    private TextView distanceToDirection;

    public DirectionListViewHolder(View itemView) {
        super(itemView);

        roadName = (TextView) itemView.findViewById(R.id.road_name);
        directionName = (TextView) itemView.findViewById(R.id.navigate_text);
        directionImage = (ImageView) itemView.findViewById(R.id.icon_navigate);
        distanceToDirection = (TextView) itemView.findViewById(R.id.distance_to);
    }

    public void setDistanceToDirection(int meters) {
        // Meters are turned into text by HudDataConverter using the row's context, then shown
        // through the String overload.
        setDistanceToDirection(HudDataConverter.toStringDistance(meters, itemView.getContext()));
    }

    public void setDistanceToDirection(String s) {
        // An empty string hides the distance view. Otherwise the text goes through
        // BindingAdapters.setTextWithSmallChar and the view is made visible again, because a
        // reused row may have been hidden earlier.
        if (s.isEmpty() ) {
            distanceToDirection.setVisibility(View.GONE);
        } else {
            BindingAdapters.setTextWithSmallChar(distanceToDirection, s);
            distanceToDirection.setVisibility(View.VISIBLE);
        }
    }

    public void setRoadName(String s) {
        ViewUtils.setViewText(roadName, s);
    }


    public void setDirectionName(String s) {
        ViewUtils.setViewText(directionName, s);
    }

    public void setDirectionName(@StringRes int stringNameId) {
        setDirectionName(itemView.getResources().getString(stringNameId));
    }

    public void setDirectionImage(@AttrRes int directionDrawableAttr) {
        // The attribute is resolved to a drawable for the row's context; a null result hides the
        // icon rather than leaving the previous row's image in place.
        final Drawable drawable = DayPeriod.getDrawable(itemView.getContext(), directionDrawableAttr);
        if (drawable == null) {
            directionImage.setVisibility(View.GONE);
        } else {
            directionImage.setImageDrawable(drawable);
            directionImage.setVisibility(View.VISIBLE);
        }
    }
}
