/*
 * Builds the item row that shows who is behind a map report: the title carries a user name,
 * iconPath an avatar and contentText the comment text. fillData resets everything through
 * fillInDefault. It then fills the row from the report's first comment when there is one, and
 * otherwise from the report's SDK report together with the profile held by ProfileManager.
 */
package com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.user_profile.ProfileManager;
import com.valsaren.android.base.user_profile.UserProfileUtils;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.ItemViewPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.type.PoiElementType;

import mivono.android.navigationsystem.userprofile.UserProfile;

public class UserMenuPoiData extends ItemViewPoiData {
    public static final PoiElementType TYPE = PoiElementType.UserMenu;

    @Override
    public PoiElementType getType() {
        return TYPE;
    }

    @Override
    public UserMenuPoiData fillInDefault(Context context) {
        super.fillInDefault(context);
        this.visibility = View.VISIBLE;
        this.showAction = false;
        this.title = context.getString(R.string.Profile_ValsarenUser);
        this.mode = 0;
        this.contentText = "";
        return this;
    }

    public UserMenuPoiData fillData(Context context, PoiItem poiItem) {
        // Full reset first, so a reused instance keeps nothing from an earlier item; with no
        // mapReportData the result is just the defaults.
        fillInDefault(context);

        if (poiItem.mapReportData != null) {
            PoiItem.MapReportData mapReportData = poiItem.mapReportData;
            // The first comment takes priority; the SDK branch runs only when comments is null,
            // empty or starts with null. getUserName, getAvatarName and getText are called without
            // null checks, so each must return a non-null string.
            if ((mapReportData.comments != null) && (mapReportData.comments.length > 0) && (mapReportData.comments[0] != null)) {
                // Each field replaces its default only when non-empty, so a comment with an empty
                // user name keeps the localized default title.
                if (!mapReportData.comments[0].getUserName().isEmpty()) {
                    title = mapReportData.comments[0].getUserName();
                }

                if (!mapReportData.comments[0].getAvatarName().isEmpty()) {
                    iconPath = mapReportData.comments[0].getAvatarName();
                }

                if (!mapReportData.comments[0].getText().isEmpty()) {
                    contentText = mapReportData.comments[0].getText();
                }
            } else if(poiItem.mapReportData.sdkReport != null) {
                if (!poiItem.mapReportData.sdkReport.getComment().isEmpty()) {
                    contentText = poiItem.mapReportData.sdkReport.getComment();
                }

                // Avatar and display name come from ProfileManager's profile rather than from the
                // report; TextUtils.isEmpty treats null and empty alike, so missing values keep
                // the defaults. The avatar name is turned into an absolute path before use.
                UserProfile userProfile = ProfileManager.getInstance().getUserProfile();
                if (userProfile != null) {
                    if (!TextUtils.isEmpty(userProfile.getAvatar())) {
                        iconPath = UserProfileUtils.generateAbsoluteAvatarPath(context, userProfile.getAvatar());
                    }
                    if (!TextUtils.isEmpty(userProfile.getDisplayName())) {
                        title = userProfile.getDisplayName();
                    }
                }
            }
        }

        return this;
    }
}
