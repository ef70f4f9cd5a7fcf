/*
 * Binds a recent-searches header row by formatting the provider's timestamp for that position as a
 * date. NO_POSITION hides the container. Position -2 returns early and leaves the row as last
 * bound.
 */
package com.valsaren.android.regular.search;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.base.MainActivity;
import com.valsaren.android.base.search.BaseClickableViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HeaderSearchRecentItemViewHolder extends BaseClickableViewHolder {
    private final SearchItemViewHolder.SearchInfoProvider mProvider;

    private TextView recentDate;

    private View mainContainer;

    public HeaderSearchRecentItemViewHolder(View itemView,
            @Nullable ClickListener listener,
            @NonNull SearchItemViewHolder.SearchInfoProvider provider) {
        super(itemView, listener);
        mProvider = provider;
        recentDate = itemView.findViewById(R.id.recent_date);
        mainContainer = itemView.findViewById(R.id.main_header_container);
    }

    @Override
    public void onBindView(int position) {
        if (position != RecyclerView.NO_POSITION) {
            // A -2 position skips binding entirely, without touching visibility.
            if (position == -2) {
                return;
            }
            // The value is used as epoch milliseconds, the unit Date(long) takes.
            final Date date = new Date(mProvider.getRecentDate(position));
            if (mProvider.getContext() instanceof MainActivity) {
                // getDateInstance uses the default locale and DEFAULT style. The text is written
                // only when the context is a MainActivity.
                recentDate.setText(
                        SimpleDateFormat.getDateInstance().format(date));
            }
            mainContainer.setVisibility(View.VISIBLE);
        } else {
            mainContainer.setVisibility(View.GONE);
        }
    }
}
