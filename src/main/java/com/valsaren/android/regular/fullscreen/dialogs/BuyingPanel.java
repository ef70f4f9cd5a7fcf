package com.valsaren.android.regular.fullscreen.dialogs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;

import mivono.android.navigationsystem.inappstore.Product;

/**
 * Offers the store's product that unlocks a page of the fullscreen HUD: its name, its price and a
 * button to buy it.
 */
public class BuyingPanel extends BaseView {

    public interface BuyingPanelListener {
        void onBuyButtonClicked();
    }

    private TextView mName;
    private TextView mPrice;
    private BuyingPanelListener mListener;

    public BuyingPanel(Context context) {
        super(context);
    }

    public BuyingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreateView(View view) {
        mName = (TextView) view.findViewById(R.id.buying_panel_name);
        mPrice = (TextView) view.findViewById(R.id.buying_panel_price);
        view.findViewById(R.id.buying_panel_buy_button).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onBuyButtonClicked();
            }
        });
    }

    /**
     * The product offered; null while the store's list is not there.
     */
    public void setType(Product product) {
        mName.setText(product != null ? product.getName() : "");
        mPrice.setText(product != null ? product.getPrice() : "");
    }

    public void setListener(BuyingPanelListener listener) {
        mListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_fullscreen_buying_panel;
    }
}
