/*
 * Carries the general details of a place for the info panel, such as its name, address, location,
 * icon, favourite flag and rating fields. Setters return this, so values can be chained, and
 * getType marks the data as the base info element. Merging copies only set fields from another
 * object of this type. Default-filling turns the nullable place fields into empty text, an origin
 * location and a false flag.
 */
package com.valsaren.android.regular.hud.poi_info.controllers.data.info_poi_data;

import android.content.Context;

import com.valsaren.android.base.common.poi.models.PoiItemCategory;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.InfoPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.PoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.type.PoiElementType;

import navmiisdk.ValsarenControl;

public class BaseInfoPoiData extends InfoPoiData {

    /**
     * Reference fields start as null, which mergeWith reads as not set; fillInDefault replaces
     * most of them with empty values.
     */
    private String address = null;
    private String description = null;
    private String name = null;
    private ValsarenControl.MapCoord location = null;
    private String iconUrl = null;
    private Boolean favourite = null;
    private int iconId = 0;
    private String iconPath = null;
    private PoiItemCategory poiItemCategory = null;

    /**
     * reviewCount and distance are plain ints with no unset marker; distance starts at 0 by the
     * Java default.
     */
    private int reviewCount = 0;
    private int distance;

    private String ratingImage = null;
    private String url = null;
    private PoiItemCategory secondaryCategory = null;

    public PoiItemCategory getSecondaryCategory() {
        return secondaryCategory;
    }

    public BaseInfoPoiData setSecondaryCategory(PoiItemCategory secondaryCategory) {
        this.secondaryCategory = secondaryCategory;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public BaseInfoPoiData setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getRatingImage() {
        return ratingImage;
    }

    public BaseInfoPoiData setRatingImage(String ratingImage) {
        this.ratingImage = ratingImage;
        return this;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public BaseInfoPoiData setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
        return this;
    }

    public int getDistance() {
        return distance;
    }

    public BaseInfoPoiData setDistance(int distance) {
        this.distance = distance;
        return this;
    }

    public PoiItemCategory getPoiItemCategory() {
        return poiItemCategory;
    }

    public BaseInfoPoiData setPoiItemCategory(PoiItemCategory poiItemCategory) {
        this.poiItemCategory = poiItemCategory;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public BaseInfoPoiData setAddress(String address) {
        this.address = address;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public BaseInfoPoiData setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getName() {
        return name;
    }

    public BaseInfoPoiData setName(String name) {
        this.name = name;
        return this;
    }

    public ValsarenControl.MapCoord getLocation() {
        return location;
    }

    public BaseInfoPoiData setLocation(ValsarenControl.MapCoord location) {
        this.location = location;
        return this;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public BaseInfoPoiData setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public String getIconPath() {
        return iconPath;
    }

    public BaseInfoPoiData setIconPath(String iconPath) {
        this.iconPath = iconPath;
        return this;
    }

    public BaseInfoPoiData setIconId(int iconId) {
        this.iconId = iconId;
        return this;
    }

    public int getIconId() {
        return iconId;
    }

    public Boolean getFavourite() {
        return favourite;
    }

    public BaseInfoPoiData setFavourite(Boolean favourite) {
        this.favourite = favourite;
        return this;
    }

    /**
     * Runs the InfoPoiData merge first. It then copies favourite, address, description, icon url,
     * icon path, icon id, location and name when the source has them set. Category, secondary
     * category, review count, distance, rating image and url are left as they are.
     */
    @Override
    public void mergeWith(PoiData src) {
        super.mergeWith(src);
        if (src instanceof BaseInfoPoiData) {
            BaseInfoPoiData cast = (BaseInfoPoiData) src;
            if (cast.favourite != null) {
                setFavourite(cast.favourite);
            }
            if (cast.address != null) {
                setAddress(cast.address);
            }
            if (cast.description != null) {
                setDescription(cast.description);
            }
            if (cast.iconUrl != null) {
                setIconUrl(cast.iconUrl);
            }
            // Here an empty path still counts as set, so a defaulted source replaces an existing
            // path with an empty string.
            if (cast.iconPath != null) {
                setIconPath(cast.iconPath);
            }
            // 0 means no icon resource, so a zero id in the source never clears this one.
            if (cast.iconId != 0) {
                setIconId(cast.iconId);
            }
            if (cast.location != null) {
                setLocation(cast.location);
            }
            if (cast.name != null) {
                setName(cast.name);
            }
        }
    }

    @Override
    public PoiElementType getType() {
        return PoiElementType.BaseInfo;
    }

    /**
     * Resets the place fields to empty text, a (0.0, 0.0) location, no icon and not favourite.
     * Category, secondary category, rating image, url, review count and distance keep their
     * values.
     */
    @Override
    public BaseInfoPoiData fillInDefault(Context context) {
        address = "";
        description = "";
        name = "";
        // The origin serves as the empty location, so getLocation does not return null after
        // defaulting.
        location = new ValsarenControl.MapCoord(0.0, 0.0);
        iconUrl = "";
        iconPath = "";
        iconId = 0;
        // Because false is non-null, merging a defaulted object into another sets that object's
        // favourite flag to false.
        favourite = false;
        return this;
    }
}
