/*
 * Presents the promotions from a PromotionsContent as pages of a slide-up panel, one
 * PromotionsHeader card per promotion, and turns panel events into close calls or listener
 * callbacks. Each page is built by PromotionsPageContent and bound by PromotionsViewHolder, which
 * gives the card this adapter as its PromotionListener, so card taps come back to onCloseClicked
 * and onPromoClicked. The panel rests only at the bottom or closed anchor. Reaching the closed
 * anchor, pressing back, tapping close and touching outside all end in close(). Promotion taps are
 * forwarded to the PromotionSlideListener set by setListener, if there is one.
 */
package com.valsaren.android.regular.hud.promotions;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaren.android.R;
import com.valsaren.android.regular.common.day_night.DayPeriod;
import com.valsaren.components.slideup.AdapterBehaviour;
import com.valsaren.components.slideup.Anchor;
import com.valsaren.components.slideup.AnchorAdapter;
import com.valsaren.components.slideup.PageContent;
import com.valsaren.components.slideup.PageContentParents;
import com.valsaren.components.slideup.PageViewHolder;
import com.valsaren.components.slideup.SlideUpAdapter;

import mivono.android.navigationsystem.inappstore.Promotion;

import java.net.URL;

public class PromotionsSlideUpAdapter extends SlideUpAdapter<PromotionsSlideUpAdapter.PromotionsViewHolder> implements PromotionsHeader.PromotionListener {

    public static final String TAG = "PromotionsSlideUpAdapter";
    private PromotionsContent content;
    private PromotionSlideListener listener;

    public PromotionsSlideUpAdapter(PromotionsContent content) {
        super(new PromotionsAnchorAdapter(), new AdapterBehaviour());
        this.content = content;
    }

    @Override
    public void onCurrentAnchorChanged(int anchor) {
        // The closed anchor means the slide-up is being closed
        if (anchor == Anchor.TYPE_CLOSED) {
            close();
        }
    }

    /**
     * The listener hears about the outside touch first, always with true, and the panel then
     * closes whether or not a listener is set.
     */
    @Override
    public void onTouchDownOutside() {
        if (listener != null) {
            listener.onTouchOutsidePromotion(true);
        }
        close();
    }

    @NonNull
    @Override
    public PromotionsViewHolder onCreatePageViewHolder(@NonNull LayoutInflater inflater, @NonNull PageContentParents parents, int viewType) {
        PromotionsPageContent content = new PromotionsPageContent(inflater, parents);
        return new PromotionsViewHolder(this, content, viewType);
    }

    @Override
    public void onBindPageViewHolder(@NonNull PromotionsViewHolder holder, int position) {
        // The position indexes straight into the promotion array, matching getPagesCount, and the
        // adapter itself becomes the card's listener.
        holder.bind(content.promotions.get(position), this);
    }

    @Override
    public int getPagesCount() {
        return content.promotions.size();
    }

    @NonNull
    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * Back always closes the panel and returns true, so the press is consumed here.
     */
    @Override
    public boolean onBackPressed() {
        close();
        return true;
    }

    @Override
    public void onCloseClicked() {
        close();
    }

    @Override
    public void onPromoClicked() {
        // The promotion is found by the current page, not by the card that was tapped. A URL takes
        // priority over a product id. With no URL, the product id is sent only when it is
        // non-empty, so a promotion with a null URL and an empty product id produces no callback.
        Promotion promotion = content.promotions.get(getCurrentPage());
        URL url = promotion.getUrl();
        if (url != null) {
            notifyUrlClicked(url);
        } else {
            String productId = promotion.getProductId();
            if (!TextUtils.isEmpty(productId)) {
                notifyProductClicked(productId);
            }
        }
    }

    /**
     * Restricts the panel to the bottom and closed anchors, with bottom as the starting anchor.
     */
    private static class PromotionsAnchorAdapter extends AnchorAdapter {

        @Override
        public int getAnchorPosition(int anchor, int orientation) {
            // Invalid, fullscreen and center are disabled, bottom and closed enabled. Any other anchor
            // throws.
            switch (anchor) {
                case Anchor.TYPE_INVALID:
                case Anchor.TYPE_FULLSCREEN:
                case Anchor.TYPE_CENTER:
                    return Anchor.POSITION_DISABLED;
                case Anchor.TYPE_BOTTOM:
                case Anchor.TYPE_CLOSED:
                    return Anchor.POSITION_ENABLED;
                default:
                    throw new Anchor.InvalidAnchorTypeException(anchor);
            }
        }

        @Override
        public int getDefaultAnchor() {
            return Anchor.TYPE_BOTTOM;
        }

        /**
         * Returns the anchor unchanged, so a forward move stays where it is.
         */
        @Override
        public int getNextAnchor(int anchor) {
            return anchor;
        }

        @Override
        public int getPreviousAnchor(int currentAnchor) {
            // Moving back always goes to the closed anchor, which onCurrentAnchorChanged turns into a
            // close.
            return Anchor.TYPE_CLOSED;
        }
    }

    public class PromotionsViewHolder extends PageViewHolder<PromotionsSlideUpAdapter, PromotionsPageContent> {

        public PromotionsViewHolder(@NonNull PromotionsSlideUpAdapter adapter, @NonNull PromotionsPageContent content, int index) {
            super(adapter, content, index);
        }

        public final void bind(Promotion promotion, PromotionsHeader.PromotionListener listener) {
            // The cast holds because PromotionsPageContent always returns a PromotionsHeader.
            // Rebinding a reused holder replaces both the promotion and the listener.
            PromotionsHeader header = (PromotionsHeader) getPageContent().getHeader();
            header.setPromotion(promotion);
            header.setListener(listener);
        }
    }

    public class PromotionsPageContent extends PageContent {

        private final PromotionsHeader header;

        public PromotionsPageContent(@NonNull LayoutInflater inflater, @NonNull PageContentParents parents) {
            header = new PromotionsHeader(parents.getBodyParent().getContext());

            // The height comes from the promotion_height dimension, and the width fills the
            // parent.
            int height = parents.getHeaderParent().getResources().getDimensionPixelSize(R.dimen.promotion_height);
            header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }

        @Override
        public View getHeader() {
            return header;
        }

        @Override
        public int getHeaderBackgroundColor() {
            // Resolved on every call from a theme attribute through DayPeriod, using the header's
            // context.
            return DayPeriod.getColor(header.getContext(), R.attr.map_report_background_body);
        }
    }

    /**
     * Both notify helpers drop the event when no listener is set.
     */
    private void notifyProductClicked(String productId) {
        if (listener != null) {
            listener.onProductClicked(productId);
        }
    }

    private void notifyUrlClicked(URL url) {
        if (listener != null) {
            listener.onUrlClicked(url);
        }
    }

    public void setListener(PromotionSlideListener listener) {
        this.listener = listener;
    }

    /**
     * onTouchOutsidePromotion is called only from onTouchDownOutside, and always with true.
     */
    public interface PromotionSlideListener {

        void onUrlClicked(URL url);

        void onProductClicked(String productId);

        void onTouchOutsidePromotion(boolean isTouchDown);
    }
}
