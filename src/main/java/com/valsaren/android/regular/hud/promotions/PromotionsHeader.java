/*
 * Shows one promotion as a clickable card and reports taps to a single listener. BaseView supplies
 * the layout id, then onCreateView looks up the child views and wires the clicks: the close button
 * goes to notifyCloseClicked and the card background goes to notifyPromoClicked. Each of these
 * does nothing while no listener is set. setPromotion fills in the text, rating and banner image,
 * and it must follow onCreateView because it writes into the views found there. The listener is
 * read at click time, so it can be swapped at any point.
 */
package com.valsaren.android.regular.hud.promotions;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;
import com.valsaren.android.regular.menu.misc.TypeFacesUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import mivono.android.navigationsystem.inappstore.Promotion;

public class PromotionsHeader extends BaseView {

    private ImageView url_advert;
    private TextView titleView;
    private TextView descriptionView;
    private TextView priceView;
    private ImageButton closeButtonView;
    private RatingBar ratingBarView;
    private ViewGroup background;
    private PromotionListener listener;
    private ImageView imageView;

    public PromotionsHeader(Context context) {
        super(context);
    }

    public PromotionsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PromotionsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PromotionsHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onCreateView(View view) {
        titleView = (TextView) view.findViewById(R.id.title);
        descriptionView = (TextView) view.findViewById(R.id.description);
        priceView = (TextView) view.findViewById(R.id.status_text_view);
        closeButtonView = (ImageButton) view.findViewById(R.id.close);
        ratingBarView = (RatingBar) view.findViewById(R.id.rating_bar);
        imageView = (ImageView) view.findViewById(R.id.image);
        background = (ViewGroup) view.findViewById(R.id.background);
        url_advert = (ImageView) view.findViewById(R.id.url_advert);

        closeButtonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyCloseClicked();
            }
        });

        background.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyPromoClicked();
            }
        });

        // Price styling is set once here, so setPromotion only changes the price text.
        priceView.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_dodger_dark));
        priceView.setTypeface(TypeFacesUtils.getFont(TypeFacesUtils.Font.RobotoItalic));
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_promotion;
    }

    public void setPromotion(Promotion promotion) {
        titleView.setText(promotion.getTitle());
        descriptionView.setText(promotion.getText());
        ViewUtils.setViewText(priceView, promotion.getPrice());

        // Only a positive rating shows the bar, so a rating of 0.0 hides it instead of showing
        // empty stars. Both branches set the visibility, so a reused card never keeps the bar from
        // an earlier promotion.
        float rating = promotion.getRating();
        if (rating > 0) {
            ratingBarView.setRating(rating);
            ratingBarView.setVisibility(VISIBLE);
        } else {
            ratingBarView.setVisibility(GONE);
        }

        ImageLoader imageLoader = ImageLoader.getInstance();
        // A new options object is built on each call, and the image loader caches the banner both
        // in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Both branches load the same banner URL. Whether the promotion has a target URL only
        // decides which of the two image views shows it, and the other view is hidden so a reused
        // card never shows two images.
        if (promotion.getUrl() != null) {
            imageLoader.displayImage(promotion.getBannerUrl(), url_advert, options);
            imageView.setVisibility(GONE);
            url_advert.setVisibility(VISIBLE);
        } else {
            imageLoader.displayImage(promotion.getBannerUrl(), imageView, options);
            url_advert.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
        }
    }

    /**
     * Stored as given, and a null listener turns both clicks into no-ops.
     */
    public void setListener(PromotionListener listener) {
        this.listener = listener;
    }

    public void notifyCloseClicked() {
        if (listener != null) {
            listener.onCloseClicked();
        }
    }

    public void notifyPromoClicked() {
        if (listener != null) {
            listener.onPromoClicked();
        }
    }

    /**
     * Implemented by the promotions slide-up adapter, which closes the panel on onCloseClicked and
     * resolves the tapped promotion on onPromoClicked.
     */
    public interface PromotionListener {

        void onCloseClicked();

        void onPromoClicked();
    }
}
