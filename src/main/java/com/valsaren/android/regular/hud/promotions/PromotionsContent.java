/*
 * Wraps a PromotionArray as a ContentManager content entry with a fixed tag, so the promotions
 * slide-up adapter can page through the promotions it holds.
 */
package com.valsaren.android.regular.hud.promotions;

import com.valsaren.android.base.hud.contents_v2.ContentManager;

import mivono.android.navigationsystem.inappstore.PromotionArray;

public class PromotionsContent implements ContentManager.Content {

    public static final String TAG = "PromotionsContent";

    public PromotionArray promotions;

    public PromotionsContent(PromotionArray promotions) {
        this.promotions = promotions;
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
