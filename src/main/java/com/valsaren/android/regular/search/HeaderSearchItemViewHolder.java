/*
 * Binds a search-result header row to the POI at a position, showing a country name with an
 * optional second region name and a rounded flag image. Both lookups go through the control object
 * of MainActivity. When the provider's context is any other type, the name is left untouched and
 * no flag is loaded. Binding NO_POSITION hides the whole header container instead.
 */
package com.valsaren.android.regular.search;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.base.MainActivity;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.map.country.CountryController;
import com.valsaren.android.base.search.BaseClickableViewHolder;
import com.squareup.picasso.Picasso;

public class HeaderSearchItemViewHolder extends BaseClickableViewHolder {
    private final SearchItemViewHolder.SearchInfoProvider mProvider;

    private TextView countryName;

    private ImageView countryFlag;

    private View mainContainer;

    public HeaderSearchItemViewHolder(View itemView,
            @Nullable ClickListener listener,
            @NonNull SearchItemViewHolder.SearchInfoProvider provider) {
        super(itemView, listener);
        mProvider = provider;
        countryName = itemView.findViewById(R.id.country_name);
        countryFlag = itemView.findViewById(R.id.flag);
        mainContainer = itemView.findViewById(R.id.main_header_container);
    }

    @Override
    public void onBindView(int position) {
        if (position != RecyclerView.NO_POSITION) {
            final PoiItem poi = mProvider.getPoiItem(position);
            // The name is set only for POIs with an address. Otherwise the TextView keeps whatever
            // an earlier bind of this recycled holder wrote.
            if (poi.address != null) {
                if (mProvider.getContext() instanceof MainActivity) {
                    final Pair<String, String> countryNames =
                            ((MainActivity) mProvider.getContext()).getValsarenControl()
                                    .getCountryAndStateCode(poi.location);
                    // Both codes go through the same ISO3 name lookup. A non-null, non-empty
                    // second code is appended after a comma, so names A and B give "A, B", while a
                    // null or empty second code gives just "A".
                    String displayName = CountryController.getCountryNameByIso3Code(
                            countryNames.first, mProvider.getContext());

                    displayName += (countryNames.second != null && countryNames.second.length() > 0)
                            ? ", " + CountryController.getCountryNameByIso3Code(countryNames.second,
                                    mProvider.getContext())
                            : "";

                    countryName.setText(displayName);
                }
            }

            // The flag is looked up whether or not the POI has an address, using getCountryInfo on
            // the POI's location.
            final String flagPath = mProvider.getContext() instanceof MainActivity
                    ? CountryController.getCountryFlagPathByIso3Code(
                            ((MainActivity) mProvider.getContext()).getValsarenControl()
                                    .getCountryInfo(poi.location).iso3Code)
                    : null;
            // With no path, the ImageView is left as it was, and Picasso is called only for a
            // non-empty path.
            if (!TextUtils.isEmpty(flagPath)) {
                Picasso.with(countryFlag.getContext())
                        .load(flagPath)
                        .transform(new RoundedCornersTransformation(7, 1))
                        .into(countryFlag);
            }
            mainContainer.setVisibility(View.VISIBLE);

        } else {
            mainContainer.setVisibility(View.GONE);
        }
    }
}
