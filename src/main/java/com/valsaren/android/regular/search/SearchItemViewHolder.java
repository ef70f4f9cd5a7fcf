/*
 * Binds one row of a search result list. The row position is resolved through SearchInfoProvider
 * to a PoiItem and a SearchId, and the SearchId chooses how the row is bound. W3W rows show the
 * name, a nearby-place line and a flag from the address country. Other rows show a formatted title
 * and description, a special-offer line that replaces the description, a flag for address rows,
 * and an icon taken from a URL, the category or the searcher. Each row shows its distance, and
 * long clicks are wired only on favourites.
 */
package com.valsaren.android.regular.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valsaren.android.R;
import com.valsaren.android.base.MainActivity;
import com.valsaren.android.base.common.poi.categories.PoiCategoryIcons;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.utils.AddressFormatter;
import com.valsaren.android.base.hud.controllers.HudDataConverter;
import com.valsaren.android.base.map.country.CountryController;
import com.valsaren.android.base.search.BaseClickableViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

import navmiisdk.ValsarenControl;

import static android.text.TextUtils.isEmpty;

public class SearchItemViewHolder extends BaseClickableViewHolder implements View.OnLongClickListener {
    private final TextView mTitle;
    private final TextView mDescription;
    private final TextView mSpecialOffer;
    private final TextView mStatus;
    private final ImageView mImage;
    private final ImageView flag;
    /**
     * Output buffer for Location.distanceBetween, reused on each bind. Index 0 receives the
     * distance in meters.
     */
    private final float[] mDistanceResult = new float[]{0};
    private final SearchInfoProvider mProvider;
    private LongClickListener longClickListener;
    /**
     * When false, address rows never show the country flag.
     */
    private final boolean showFlag;

    public SearchItemViewHolder(View itemView,
                                @Nullable ClickListener clickListener,
                                LongClickListener longClickListener,
                                @NonNull SearchInfoProvider provider,
                                boolean showFlag) {
        super(itemView, clickListener);

        mProvider = provider;
        this.longClickListener = longClickListener;

        mTitle = (TextView) itemView.findViewById(R.id.titleText);
        mDescription = (TextView) itemView.findViewById(R.id.descriptionText);
        mSpecialOffer = (TextView) itemView.findViewById(R.id.specialOfferText);
        mStatus = (TextView) itemView.findViewById(R.id.statusText);
        mImage = (ImageView) itemView.findViewById(R.id.imageView);
        flag = (ImageView) itemView.findViewById(R.id.country_flag);

        this.showFlag = showFlag;
    }

    @Override
    public void onBindView(int position) {
        PoiItem poi = mProvider.getPoiItem(position);

        // Rows are recycled, so the listener is set to null for rows that are not favourites.
        // Without this, a reused favourite row would keep its long-click handling.
        itemView.setOnLongClickListener(mProvider.getItemType(position) == SearchId.FAVOURITES ? this : null);

        // W3W rows return here, so none of the steps below run for them.
        if (mProvider.getItemType(position) == SearchId.W3W) {
            onBindW3wItem(poi);
            return;
        }

        Pair<String, String> titleAndDesc = AddressFormatter.getPoiItemInfoInTwoLineMode(poi, mProvider.getContext());
        String title = titleAndDesc.first;
        String desc = titleAndDesc.second;
        mTitle.setText(title);

        String specialOffer = "";
        if (poi.specialOffer != null) {
            specialOffer = poi.specialOffer.getMessage();
        }

        // A special offer takes the description's place. For example, a description "Main St" with
        // the offer "10% off" hides the description and shows the offer line instead.
        boolean showDescription = !isEmpty(desc) && isEmpty(specialOffer);
        setDescription(showDescription ? desc : "");

        // Both branches set the background and the offer text, so a recycled row never keeps the
        // previous item's offer styling.
        if (!isEmpty(specialOffer)) {
            itemView.setBackgroundResource(R.drawable.search_section_background_special_offer);
            mSpecialOffer.setText(specialOffer);
            mSpecialOffer.setVisibility(View.VISIBLE);
        } else {
            itemView.setBackgroundResource(R.drawable.search_section_background);
            mSpecialOffer.setText("");
            mSpecialOffer.setVisibility(View.GONE);
        }

        String distance = getDistanceTo(poi);
        setStatus(distance);

        // The flag shows only for address rows with showFlag set. The context must be a
        // MainActivity to reach ValsarenControl for the country lookup.
        if (mProvider.getItemType(position) == SearchId.ADDRESSES && showFlag && mProvider.getContext() instanceof MainActivity) {
            // Asks the SDK for the country at the POI location and turns its ISO3 code into a flag
            // image path. An empty path hides the flag.
            String path = CountryController.getCountryFlagPathByIso3Code(((MainActivity) mProvider.getContext()).getValsarenControl().getCountryInfo(poi.location).iso3Code);
            if (!isEmpty(path)) {
                Picasso.with(mProvider.getContext()).load(path)
                        .transform(new RoundedCornersTransformation(7, 5))
                        .into(this.flag);
                this.flag.setVisibility(View.VISIBLE);
            } else {
                this.flag.setVisibility(View.GONE);
            }
        } else {
            this.flag.setVisibility(View.GONE);
        }

        // An icon URL takes priority. Without one, the category icon is used only for POI rows,
        // and address rows use their record-type icon. All other rows use the searcher icon,
        // including POI rows whose category gives no drawable.
        if (!isEmpty(poi.iconUrl)) {
            Glide.with(mProvider.getContext()).load(poi.iconUrl).into(mImage);
        } else {
            Drawable drawable = null;
            if (poi.getPrimaryCategory() != null) {
                drawable = PoiCategoryIcons.getIconDrawable(mTitle.getContext(), poi.getPrimaryCategory());
            }

            if (mProvider.getItemType(position) == SearchId.POI && drawable != null) {
                mImage.setImageDrawable(drawable);

            } else if (mProvider.getItemType(position) == SearchId.ADDRESSES) {
                mImage.setImageResource(SearchId.getAddressIcon(poi.recordType));

            } else {
                mImage.setImageResource(SearchId.getSearcherIconRes(mProvider.getItemType(position)));
            }
        }
    }

    /**
     * W3W rows are bound with the raw name as title. The description reads "place near" only when
     * w3wData has a nearest place. The flag comes from the address country field, whatever
     * showFlag is. The background is reset to the plain one, because a recycled row may still have
     * the offer background.
     */
    private void onBindW3wItem(PoiItem poi) {
        itemView.setBackgroundResource(R.drawable.search_section_background);
        mTitle.setText(poi.name);

        String distance = getDistanceTo(poi);
        setStatus(distance);

        mImage.setImageResource(SearchId.getSearcherIconRes(SearchId.W3W));

        if (poi.w3wData != null) {
            String nearestPlace = poi.w3wData.nearestPlace();
            String description = "";
            if (!TextUtils.isEmpty(nearestPlace)) {
                description = mTitle.getContext().getString(R.string.GeoItemsOnMap_PlaceNear, nearestPlace);
            }

            setDescription(description);
        } else {
            setDescription("");
        }

        mSpecialOffer.setVisibility(View.GONE);
        if (poi.address != null && !TextUtils.isEmpty(poi.address.country)) {
            String path = CountryController.getCountryFlagPathByIso3Code(poi.address.country);
            if (!isEmpty(path)) {
                Picasso.with(mProvider.getContext()).load(path)
                        .transform(new RoundedCornersTransformation(7, 5))
                        .into(this.flag);
                this.flag.setVisibility(View.VISIBLE);
            } else {
                this.flag.setVisibility(View.GONE);
            }
        } else {
            this.flag.setVisibility(View.GONE);
        }
    }

    protected void setDescription(String desc) {
        setText(mDescription, desc);
    }

    protected void setStatus(String status) {
        setText(mStatus, status);
    }

    /**
     * Null or empty text clears the view and hides it with GONE, so it takes no space in the row.
     */
    protected static void setText(TextView textView, @Nullable String text) {
        if (!isEmpty(text)) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setText("");
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns "" when the POI has no location, sits exactly at 0,0, or is zero meters away.
     * Otherwise it returns the formatted distance. The reference point is the GPS fix when there
     * is one, or else the provider's current latitude and longitude.
     */
    protected String getDistanceTo(PoiItem poi) {
        String distance = "";
        if (poi.location != null && (poi.location.lat != 0f || poi.location.lon != 0f)) {
            ValsarenControl.MapCoord gpsPos = mProvider.getGpsPosition();
            double curLat = gpsPos == null ? mProvider.getCurrentLatitude() : gpsPos.lat;
            double curLon = gpsPos == null ? mProvider.getCurrentLongitude() : gpsPos.lon;

            Location.distanceBetween(poi.location.lat, poi.location.lon, curLat, curLon, mDistanceResult);
            float meters = mDistanceResult[0];

            if (meters > 0f) {
                distance = HudDataConverter.toStringDistance(meters, mStatus.getContext());
            }
        }
        return distance;
    }

    @Override
    public boolean onLongClick(View view) {
        if (longClickListener != null) {
            return longClickListener.onLongClick(getAdapterPosition(), mTitle.getText().toString());
        }
        return false;
    }

    public interface LongClickListener {
        boolean onLongClick(int position, String name);
    }

    /**
     * Supplies row data for the positions passed to onBindView. getItemType chooses the binding
     * path and icon. The GPS and current-coordinate getters feed the distance text.
     */
    public interface SearchInfoProvider {
        @NonNull
        List<PoiItem> getPoiItems(int searcherId);

        @NonNull
        PoiItem getPoiItem(int absolutePosition);

        SearchId getItemType(int absolutePosition);

        long getRecentDate(int absolutePosition);

        ValsarenControl.MapCoord getGpsPosition();

        double getCurrentLatitude();

        double getCurrentLongitude();

        Context getContext();
    }
}
