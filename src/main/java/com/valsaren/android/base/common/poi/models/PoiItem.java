/*
 * Mutable point-of-interest record. Its core fields are name, address, location, categories and
 * URL lists, and it carries optional blocks from other sources: user data, a map report,
 * TripAdvisor data, EniroData and W3wData. Most nested types are plain public-field holders. The
 * metadata types and W3wData are immutable AutoValue values; the metadata types also offer
 * builders and Gson adapters. The categories list and the cached primaryCategory are shared state.
 * setCategories, addCategory and removeCategory keep them in step by calling fillPrimaryCategory,
 * but changes made through the list returned by getCategories do not. equals and hashCode compare
 * most fields, and they treat nested holders by reference.
 */
package com.valsaren.android.base.common.poi.models;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.valsaren.android.base.map_reports.MapReportEventType;
import com.valsaren.android.base.map_reports.MapReportType;
import com.valsaren.android.base.map_reports.MapReportUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import navmiisdk.ValsarenControl;
import navmiisdk.mapreports.reports.MapReport;

import org.threeten.bp.DayOfWeek;

public class PoiItem {

    /**
     * Leaves location null. The other constructor sets only location, and every other field keeps
     * its initializer.
     */
    public PoiItem() {

    }

    public PoiItem(ValsarenControl.MapCoord location) {
        this.location = location;
    }

    public String itemId;
    /**
     * Defaults to "" rather than null, while the other String fields start null.
     */
    public String name = "";
    public String userGivenName;
    public int age;
    public String description;
    public ValsarenControl.Address address;
    public String displayedAddress;
    public String iconUrl;
    public boolean isAddressApproximate;
    public ValsarenControl.MapCoord location;
    /**
     * A boxed Boolean defaulting to false. It can still be set to null, which equals and hashCode
     * handle.
     */
    public Boolean favourite = false;
    /**
     * The lists start empty. Their setters store the caller's list reference as given.
     * fillPrimaryCategory and getTrackingUrl iterate them, so they must be non-null when those
     * run.
     */
    private List<String> phoneNumbers = new ArrayList<>();
    private List<PoiItemCategory> categories = new ArrayList<>();
    private List<ValsarenControl.PoiItemUrl> urls = new ArrayList<>();
    private List<ValsarenControl.PoiItemUrl> trackingUrls = new ArrayList<>();
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Cache derived from categories by fillPrimaryCategory. Never assign it directly, or it can
     * disagree with the list.
     */
    private PoiItemCategory primaryCategory;
    public boolean isCompactAddress = true;
    public String areaName = "";
    /**
     * Defaults to Unknown rather than null. equals compares it by identity, which is enough for
     * enum constants.
     */
    public ValsarenControl.RecordType recordType = ValsarenControl.RecordType.Unknown;
    @Nullable
    public ValsarenControl.PoiItemSpecialOffer specialOffer;

    @Nullable
    public UserData userData;
    @Nullable
    public MapReportData mapReportData;
    @Nullable
    public TripAdvisorData tripAdvisorData;
    @Nullable
    public EniroData eniroData;
    @Nullable
    public W3wData w3wData;

    // link to source POI item
    @Nullable
    public ValsarenControl.PoiItem sdkPoiItem;

    /**
     * Its presence alone is what isUser reports.
     */
    public static class UserData {
        public String userAvatarPath;

        public UserData(String userAvatarPath) {
            this.userAvatarPath = userAvatarPath;
        }
    }

    // link to source map report
    public static class MapReportData {
        public MapReportEventType eventType;
        public MapReportType mapReportType;
        public ValsarenControl.PoiItemComment[] comments;
        @Nullable
        public MapReport sdkReport;

        /**
         * Leaves every field null, including sdkReport.
         */
        public MapReportData() { }

        /**
         * Both the report type and the event type are derived from the SDK report through
         * MapReportUtils. comments is not filled here.
         */
        public MapReportData(MapReport report) {
            this.sdkReport = report;
            mapReportType = MapReportUtils.getReportType(report);
            eventType = MapReportUtils.getEventType(report);
        }
    }

    public static class TripAdvisorData {
        public String rankingText;
        public int ranking;
        public int reviewCount;
        public String url;
        public float rating;
        public String priceLevel;
        public String ratingImageUrl;
        public PoiItemCategory secondaryCategory;
    }

    public static class EniroData {
        public String id;
        public EniroType type;
        public EniroCompanyData companyData;
        public EniroPeopleData peopleData;
        public EniroGeoData geoData;
        /**
         * Defaults to "" rather than null.
         */
        public String displayIndex = "";
        public EniroSearchApiMetadata searchApiMetadata;
        public EniroMetadata metadata;
    }

    @AutoValue
    public abstract static class EniroMetadata {
        public abstract int getTotalHitCount();

        public static Builder builder() {
            // Presets totalHitCount to 0, so build() succeeds even when the caller never sets it.
            // An AutoValue builder otherwise rejects an unset primitive property.
            return new $AutoValue_PoiItem_EniroMetadata.Builder().setTotalHitCount(0);
        }

        public static TypeAdapter<EniroMetadata> typeAdapter(Gson gson) {
            // Each call creates a new adapter bound to the given Gson.
            return new AutoValue_PoiItem_EniroMetadata.GsonTypeAdapter(gson);
        }

        @AutoValue.Builder
        public abstract static class Builder {
            public abstract Builder setTotalHitCount(int totalHitCount);

            public abstract EniroMetadata build();
        }
    }

    @AutoValue
    public abstract static class EniroSearchApiMetadata {
        /**
         * All three properties are nullable, so builder().build() succeeds with none of them set
         * and yields all nulls.
         */
        @Nullable public abstract String getSearchWord();
        @Nullable public abstract String getSearchWordFull();
        @Nullable public abstract String getGeoSearchWord();

        public static Builder builder() {
            return new $AutoValue_PoiItem_EniroSearchApiMetadata.Builder();
        }

        public static TypeAdapter<EniroSearchApiMetadata> typeAdapter(Gson gson) {
            return new AutoValue_PoiItem_EniroSearchApiMetadata.GsonTypeAdapter(gson);
        }

        @AutoValue.Builder
        public abstract static class Builder {
            public abstract Builder setSearchWord(String searchWord);
            public abstract Builder setSearchWordFull(String searchWordFull);
            public abstract Builder setGeoSearchWord(String geoSearchWord);
            public abstract EniroSearchApiMetadata build();
        }
    }

    @AutoValue
    public abstract static class EniroCompanyMetadata {
        /**
         * Nullable like the search metadata, so a builder with nothing set still builds.
         */
        @Nullable public abstract String getSearchCategory();
        @Nullable public abstract String getSearchType();
        @Nullable public abstract String getLocationId();

        public static Builder builder() {
            return new $AutoValue_PoiItem_EniroCompanyMetadata.Builder();
        }

        public static TypeAdapter<EniroCompanyMetadata> typeAdapter(Gson gson) {
            return new AutoValue_PoiItem_EniroCompanyMetadata.GsonTypeAdapter(gson);
        }

        @AutoValue.Builder
        public abstract static class Builder {
            public abstract Builder setSearchCategory(String searchCategory);
            public abstract Builder setSearchType(String searchType);
            public abstract Builder setLocationId(String locationId);
            public abstract EniroCompanyMetadata build();
        }
    }

    @AutoValue
    public abstract static class W3wData {
        public abstract boolean isSuggestion();
        /**
         * Never null: create substitutes "" for a null input.
         */
        public abstract String nearestPlace();

        public static W3wData create(boolean isSuggestion, @Nullable String nearestPlace) {
            // A null nearestPlace becomes "", so the constructor's null check never fires from
            // here. For example, create(true, null) gives nearestPlace "".
            return new AutoValue_PoiItem_W3wData(isSuggestion, nearestPlace == null ? "" : nearestPlace);
        }
    }

    public enum EniroType {
        /**
         * The numbers passed here are the codes that getValue returns and fromInt maps back.
         */
        COMPANY(1), PEOPLE(2), GEO(3);

        private int value;

        EniroType(int type) {
            value = type;
        }

        public int getValue() {
            return value;
        }

        /**
         * Returns null for any value other than 1, 2 or 3; for example, fromInt(0) gives null.
         * Callers must handle that.
         */
        public static EniroType fromInt(int value) {
            switch (value) {
                case 1: return COMPANY;
                case 2: return PEOPLE;
                case 3: return GEO;
            }
            return null;
        }
    }

    public static class EniroCompanyData {
        public int order;
        public String relevanceLevel;
        public int backEndPoints;
        /**
         * rating, links, workHours and imageUrls start as empty, non-null containers. metadata
         * stays null until assigned.
         */
        public Rating rating = new Rating();
        public Map<LinkType, Link> links = new HashMap<>();
        /**
         * Keyed by threeten DayOfWeek. A day with no entry is simply absent from the map.
         */
        public Map<DayOfWeek, DayInfo> workHours = new HashMap<>();
        public List<String> imageUrls = new ArrayList<>();
        public EniroCompanyMetadata metadata;
    }

    public static class Rating {
        public float averageRating;
        public int numberOfRatings;
        public int numberOfReviews;
        public boolean showReviews;
    }

    public enum LinkType {
        HOMEPAGE, FACEBOOK, TWITTER, EMAIL, INFO_PAGE, LOGO, MOBILE_LOGO, DEEP_LINK_MOBILE, COVER_PHOTO
    }

    public static class Link {
        public String label;
        public String href;
        public String type;
    }

    public static class DayInfo {
        public String from;
        public String to;
        public boolean isOpened;
    }

    public static class EniroPeopleData {
        public Date birthday;
    }

    public static class EniroGeoData {

    }

    /**
     * Stores the list as given and then recomputes the primary category. A null list fails during
     * that recomputation.
     */
    public void setCategories(List<PoiItemCategory> categories) {
        this.categories = categories;
        fillPrimaryCategory();
    }

    /**
     * Returns the live list. Adding or removing through it skips fillPrimaryCategory, so
     * primaryCategory may go stale.
     */
    public List<PoiItemCategory> getCategories() {
        return categories;
    }

    /**
     * A null category is ignored. If an earlier category is already flagged primary, it stays the
     * primary even when the added one is also flagged.
     */
    public void addCategory(PoiItemCategory category) {
        if(category != null) {
            categories.add(category);
            fillPrimaryCategory();
        }
    }

    /**
     * Removal matches by equals, which PoiItemCategory does not override, so only the same
     * instance is removed. Removing the current primary promotes the next candidate.
     */
    public void removeCategory(PoiItemCategory category) {
        if(category != null) {
            categories.remove(category);
            fillPrimaryCategory();
        }
    }

    public PoiItemCategory getPrimaryCategory() {
        // Recomputes only when the cache is null. With an empty list it stays null and the list is
        // rescanned on each call.
        if(primaryCategory == null)
            fillPrimaryCategory();
        return primaryCategory;
    }

    public List<ValsarenControl.PoiItemUrl> getUrls() {
        return urls;
    }

    public void setUrls(List<ValsarenControl.PoiItemUrl> urls) {
        this.urls = urls;
    }

    public List<ValsarenControl.PoiItemUrl> getTrackingUrls() {
        return trackingUrls;
    }

    public void setTrackingUrls(List<ValsarenControl.PoiItemUrl> trackingUrls) {
        this.trackingUrls = trackingUrls;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imagesUrls) {
        this.imageUrls = imagesUrls;
    }

    /**
     * Linear scan that returns the first tracking URL whose description equals type.
     * TextUtils.equals treats two nulls as equal, so a null type matches a URL with a null
     * description.
     */
    @Nullable
    public ValsarenControl.PoiItemUrl getTrackingUrl(String type) {
        for (ValsarenControl.PoiItemUrl url : trackingUrls) {
            if (TextUtils.equals(url.getDescription(), type)) {
                return url;
            }
        }
        return null;
    }

    public List<String> getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(List<String> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public boolean isUser() {
        return userData != null;
    }

    public boolean isMapReport() {
        return mapReportData != null;
    }

    /**
     * The first category flagged primary wins; if none is flagged, the first category is used; if
     * the list is empty, the result is null. For example, [A, B*, C*] gives B, [A, C] gives A, and
     * [] gives null.
     */
    public void fillPrimaryCategory() {
        for (PoiItemCategory category: categories) {
            if(category.isPrimary()) {
                primaryCategory = category;
                return;
            }
        }
        if(!categories.isEmpty())
            primaryCategory = categories.get(0);
        else
            primaryCategory = null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so an instance of a subclass is never equal to a plain
        // PoiItem.
        if (o == null || getClass() != o.getClass()) return false;

        PoiItem item = (PoiItem) o;

        // isAddressApproximate, areaName and w3wData are not compared, so items that differ only
        // in those count as equal.
        if (age != item.age) return false;
        if (isCompactAddress != item.isCompactAddress) return false;
        if (itemId != null ? !itemId.equals(item.itemId) : item.itemId != null) return false;
        if (name != null ? !name.equals(item.name) : item.name != null) return false;
        if (userGivenName != null ? !userGivenName.equals(item.userGivenName) : item.userGivenName != null)
            return false;
        if (description != null ? !description.equals(item.description) : item.description != null)
            return false;
        if (address != null ? !address.equals(item.address) : item.address != null) return false;
        if (displayedAddress != null ? !displayedAddress.equals(item.displayedAddress) : item.displayedAddress != null)
            return false;
        if (iconUrl != null ? !iconUrl.equals(item.iconUrl) : item.iconUrl != null) return false;
        if (location != null ? !location.equals(item.location) : item.location != null) return false;
        if (favourite != null ? !favourite.equals(item.favourite) : item.favourite != null) return false;
        if (phoneNumbers != null ? !phoneNumbers.equals(item.phoneNumbers) : item.phoneNumbers != null)
            return false;
        // Category lists compare element by element with PoiItemCategory's identity equals, so the
        // same categories must be the same instances.
        if (categories != null ? !categories.equals(item.categories) : item.categories != null)
            return false;
        if (urls != null ? !urls.equals(item.urls) : item.urls != null) return false;
        if (trackingUrls != null ? !trackingUrls.equals(item.trackingUrls) : item.trackingUrls != null)
            return false;
        if (imageUrls != null ? !imageUrls.equals(item.imageUrls) : item.imageUrls != null)
            return false;
        if (primaryCategory != null ? !primaryCategory.equals(item.primaryCategory) : item.primaryCategory != null)
            return false;
        if (recordType != item.recordType) return false;
        if (specialOffer != null ? !specialOffer.equals(item.specialOffer) : item.specialOffer != null)
            return false;
        // UserData, MapReportData, TripAdvisorData and EniroData do not override equals. Two items
        // holding separately built but identical blocks are therefore unequal.
        if (userData != null ? !userData.equals(item.userData) : item.userData != null) return false;
        if (mapReportData != null ? !mapReportData.equals(item.mapReportData) : item.mapReportData != null)
            return false;
        if (tripAdvisorData != null ? !tripAdvisorData.equals(item.tripAdvisorData) : item.tripAdvisorData != null)
            return false;
        if (eniroData != null ? !eniroData.equals(item.eniroData) : item.eniroData != null)
            return false;
        return sdkPoiItem != null ? sdkPoiItem.equals(item.sdkPoiItem) : item.sdkPoiItem == null;
    }

    @Override
    public int hashCode() {
        // Covers the same fields as equals, so equal items hash alike. All these fields are
        // mutable, so an item must not change while it is used as a hash key.
        int result = itemId != null ? itemId.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (userGivenName != null ? userGivenName.hashCode() : 0);
        result = 31 * result + age;
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (address != null ? address.hashCode() : 0);
        result = 31 * result + (displayedAddress != null ? displayedAddress.hashCode() : 0);
        result = 31 * result + (iconUrl != null ? iconUrl.hashCode() : 0);
        result = 31 * result + (location != null ? location.hashCode() : 0);
        result = 31 * result + (favourite != null ? favourite.hashCode() : 0);
        result = 31 * result + (phoneNumbers != null ? phoneNumbers.hashCode() : 0);
        result = 31 * result + (categories != null ? categories.hashCode() : 0);
        result = 31 * result + (urls != null ? urls.hashCode() : 0);
        result = 31 * result + (trackingUrls != null ? trackingUrls.hashCode() : 0);
        result = 31 * result + (imageUrls != null ? imageUrls.hashCode() : 0);
        result = 31 * result + (primaryCategory != null ? primaryCategory.hashCode() : 0);
        result = 31 * result + (isCompactAddress ? 1 : 0);
        result = 31 * result + (recordType != null ? recordType.hashCode() : 0);
        result = 31 * result + (specialOffer != null ? specialOffer.hashCode() : 0);
        result = 31 * result + (userData != null ? userData.hashCode() : 0);
        result = 31 * result + (mapReportData != null ? mapReportData.hashCode() : 0);
        result = 31 * result + (tripAdvisorData != null ? tripAdvisorData.hashCode() : 0);
        result = 31 * result + (eniroData != null ? eniroData.hashCode() : 0);
        result = 31 * result + (sdkPoiItem != null ? sdkPoiItem.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints a subset of fields. It reads the cached primaryCategory directly without
        // refilling it, and shows "<null>" when that cache is empty.
        return "PoiItem, "
                + "name = " + name
                + ", userGivenName = " + userGivenName
                + ", description = " + description
                + ", address = " + address
                + ", displayedAddress = " + displayedAddress
                + ", location = " + location
                + ", primaryCategory = " + (primaryCategory != null ? primaryCategory.getName() : "<null>")
                + ", isCompactAddress = " + isCompactAddress
                + ", recordType = " + recordType
                + ", sdkPoiItem = " + sdkPoiItem;
    }
}
