/*
 * Shows the display name of the product's type as a page heading. The item view itself must be the
 * TextView, and because the product is fixed at construction, every bind writes the same text.
 */
package com.valsaren.android.base.inappstore.viewholders.product;

import android.view.View;
import android.widget.TextView;

import com.valsaren.android.base.inappstore.adapters.ProductAdapter;
import com.valsaren.android.base.inappstore.controllers.Util;

import mivono.android.navigationsystem.inappstore.Product;

public class HeaderViewHolder extends ProductAdapter.ViewHolder {

  private final TextView titleTextView;
  private final Product product;

  public HeaderViewHolder(View itemView, Product product) {
    super(itemView, null);
    this.product = product;
    titleTextView = (TextView) itemView;
  }

  public void onBindView() {
    titleTextView.setText(
        Util.getProductTypeName(titleTextView.getContext(), product.getProductType()));
  }
}
