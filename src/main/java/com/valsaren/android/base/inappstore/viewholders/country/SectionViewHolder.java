package com.valsaren.android.base.inappstore.viewholders.country;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.InstallationInfoProvider;
import com.valsaren.android.base.inappstore.adapters.CountryContentsAdapter;

import mivono.android.navigationsystem.inappstore.Item;

/**
 * Section rows only display the item's name; the installation provider passed to onBindView is
 * ignored.
 */
public class SectionViewHolder extends CountryContentsAdapter.ViewHolder {
  private TextView mTitleTextView;

  public SectionViewHolder(View itemView) {
    // No click listener is passed to the base holder for section headings.
    super(itemView, null);
    mTitleTextView = (TextView) itemView.findViewById(R.id.title_text_view);
  }

  public void setTitle(String title) {
    mTitleTextView.setText(title);
  }

  @Override
  public void onBindView(Item item, @Nullable InstallationInfoProvider provider) {
    setTitle(item.getName());
  }
}
