/*
 * Row view of a TripAdvisor search. It inflates view_in_car_trip_advisor_item, and in onCreateView
 * it looks up the rating image, price level and reviews views on top of the parent's own. The
 * setters below fill those views, so they work only after onCreateView has run; before that the
 * fields are null.
 */
package com.valsaren.android.in_car.search.trip_advisor;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valsaren.android.R;
import com.valsaren.android.in_car.search.all_in_search.AllSearchView;

/**
 * One row of a TripAdvisor search: a category with its icon, or a place with its ranking, rating,
 * price level, reviews and distance.
 */
public class TripAdvisorBaseView extends AllSearchView {

    private ImageView mRating;
    private TextView mPriceLevel;
    private TextView mReviews;

    public TripAdvisorBaseView(Context context) {
        super(context);
    }

    @Override
    public void onCreateView(View view) {
        super.onCreateView(view);
        mRating = (ImageView) view.findViewById(R.id.rating);
        mPriceLevel = (TextView) view.findViewById(R.id.price_level);
        mReviews = (TextView) view.findViewById(R.id.reviews);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_in_car_trip_advisor_item;
    }

    public void setRatingImage(String url) {
        // A null or empty URL clears the image, so a reused row shows no earlier rating. Any other
        // URL is loaded into the image through Picasso.
        if (TextUtils.isEmpty(url)) {
            mRating.setImageDrawable(null);
        } else {
            Picasso.with(getContext()).load(url).into(mRating);
        }
    }

    public void setPriceLevel(String priceLevel) {
        mPriceLevel.setText(priceLevel);
    }

    /**
     * 0 shows no reviews line.
     */
    public void setTravelerReviewsCount(int count) {
        // For example, a count of 12 formats the TravelerReviews string with 12. A count of 0 or
        // below blanks the text instead.
        mReviews.setText(count > 0 ? getResources().getString(R.string.Search_TripAdvisor_TravelerReviews, count) : "");
    }
}
