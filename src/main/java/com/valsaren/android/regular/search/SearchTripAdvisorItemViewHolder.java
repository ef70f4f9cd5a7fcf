/*
 * Binds a TripAdvisor result row. It shows the name, ranking text, rating image, price level,
 * review count and distance, all read from the PoiItem the provider returns for the position. Each
 * field is reset when its data is missing, because rows are recycled. The rating image is loaded
 * asynchronously by Universal Image Loader, with memory and disk caching.
 */
package com.valsaren.android.regular.search;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.hud.controllers.HudDataConverter;
import com.valsaren.android.base.search.BaseClickableViewHolder;
import com.valsaren.android.regular.menu.misc.TypeFacesUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import navmiisdk.ValsarenControl;

public class SearchTripAdvisorItemViewHolder extends BaseClickableViewHolder {
    private final TextView status;
    private final SearchItemViewHolder.SearchInfoProvider provider;
    /**
     * Output buffer for Location.distanceBetween, reused on each bind. Index 0 holds meters.
     */
    private final float[] mDistanceResult = new float[]{0};
    private TextView title;
    private TextView hint;
    private TextView reviewsText;
    private TextView priceLevel;
    private ImageView rating;
    /**
     * Used only to read the review-count format string.
     */
    private Context context;

    public SearchTripAdvisorItemViewHolder(View itemView,
                                           @Nullable ClickListener clickListener,
                                           @NonNull SearchItemViewHolder.SearchInfoProvider provider,
                                           Context context) {
        super(itemView, clickListener);

        this.provider = provider;
        status = (TextView) itemView.findViewById(R.id.statusText);
        title = (TextView) itemView.findViewById(R.id.titleText);
        hint = (TextView) itemView.findViewById(R.id.hint);
        reviewsText = (TextView) itemView.findViewById(R.id.reviews_text);
        priceLevel = (TextView) itemView.findViewById(R.id.price_level);
        rating = (ImageView) itemView.findViewById(R.id.rating_image);
        this.context = context;
    }

    @Override
    public void onBindView(int position) {
        PoiItem poi = provider.getPoiItem(position);

        if (poi.name != null) {
            title.setText(poi.name);
        } else {
            title.setText("");
        }

        if (poi.tripAdvisorData != null) {
            hint.setText(poi.tripAdvisorData.rankingText);

            setRatingImage(poi.tripAdvisorData.ratingImageUrl);

            priceLevel.setTypeface(TypeFacesUtils.getFont(TypeFacesUtils.Font.RobotoItalic));
            // The price level is visible only if it contains a character other than a space. For
            // example, "$$" shows while "  " stays hidden. The text itself is still set for any
            // non-null value.
            priceLevel.setVisibility((poi.tripAdvisorData.priceLevel != null &&
                    !poi.tripAdvisorData.priceLevel.isEmpty() &&
                    !poi.tripAdvisorData.priceLevel.replace(" ", "").isEmpty()) ?
                            View.VISIBLE : View.GONE
            );

            if (poi.tripAdvisorData.priceLevel != null) {
                priceLevel.setText(poi.tripAdvisorData.priceLevel);
            }

            // A review count of zero hides the line instead of showing zero reviews.
            if (poi.tripAdvisorData.reviewCount != 0) {
                reviewsText.setText(String.format(context.getResources().getString(R.string.Search_TripAdvisor_TravelerReviews),
                        poi.tripAdvisorData.reviewCount));
                reviewsText.setVisibility(View.VISIBLE);
            } else {
                reviewsText.setVisibility(View.GONE);
            }

        } else {
            // Without TripAdvisor data every field is cleared, so a recycled row keeps nothing
            // from its previous item.
            hint.setText("");
            setRatingImage(null);
            priceLevel.setText("");
            priceLevel.setVisibility(View.GONE);
            reviewsText.setVisibility(View.GONE);
        }

        String distance = getDistanceTo(poi);
        status.setText(distance);
        // INVISIBLE rather than GONE keeps the status space reserved when the distance is empty.
        status.setVisibility(distance.isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Follows the same rule as SearchItemViewHolder. The result is empty when the POI has no
     * location, lies at 0,0 or is zero meters away. The GPS fix is preferred over the provider's
     * current coordinates.
     */
    private String getDistanceTo(PoiItem poi) {
        String distance = "";
        if (poi.location != null && (poi.location.lat != 0f || poi.location.lon != 0f)) {
            ValsarenControl.MapCoord gpsPos = provider.getGpsPosition();
            double curLat = gpsPos == null ? provider.getCurrentLatitude() : gpsPos.lat;
            double curLon = gpsPos == null ? provider.getCurrentLongitude() : gpsPos.lon;

            Location.distanceBetween(poi.location.lat, poi.location.lon, curLat, curLon, mDistanceResult);
            float meters = mDistanceResult[0];

            if (meters > 0f) {
                distance = HudDataConverter.toStringDistance(meters, status.getContext());
            }
        }
        return distance;
    }

    /**
     * Clears the old bitmap first, so a recycled row does not show the previous rating while the
     * new one loads. A null or empty URL hides the image with INVISIBLE. A non-empty URL starts an
     * asynchronous load and right-aligns the review text.
     */
    public void setRatingImage(String url) {
        if (rating.getDrawable() != null) {
            rating.setImageBitmap(null);
        }

        if (TextUtils.isEmpty(url)) {
            rating.setVisibility(View.INVISIBLE);
        } else {
            rating.setVisibility(View.VISIBLE);

            ImageLoader imageLoader = ImageLoader.getInstance();

            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();

            imageLoader.displayImage(url, rating, options);

            reviewsText.setGravity(Gravity.RIGHT);
        }
    }
}
