/*
 * Gson model of an Eniro company result, with nested classes that mirror the JSON for rating,
 * opening hours, links and company info. toPoiItem builds a PoiItem of type COMPANY. It copies the
 * id, name, description, phones and rating, adds each known link under its link type, and takes
 * the location from the first address coordinate. The address is filled through
 * EniroSearchUtils.fillAddress, and opening hours through fillWorkingHours, which receives this
 * whole feature.
 */
package com.valsaren.android.regular.search.v2.searches.eniro.models;

import android.text.TextUtils;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.regular.search.v2.searches.eniro.EniroSearchUtils;

import java.util.List;

import navmiisdk.ValsarenControl;

public class CompanyFeature implements EniroFeature {
    public static class Rating {
        public float averageRating;
        public int numberOfRatings;
        public int numberOfReviews;
        public boolean showReviews;
    }

    public static class OpeningHoursStructured {
        public String name;
        public String text;
        public List<Period> periods;
    }

    public static class Period {
        public String title;
        public boolean main;
        public Week week;
    }

    /**
     * Each day holds its own Weekdays entry, and any of them may be null in the JSON.
     */
    public static class Week {
        public Weekdays mon;
        public Weekdays tue;
        public Weekdays wed;
        public Weekdays thu;
        public Weekdays fri;
        public Weekdays sat;
        public Weekdays sun;
    }

    public static class Weekdays {
        public String type;
        public List<Open> open;

        /**
         * A "TIME_SPAN" type marks the day open and copies only the first span. For example, spans
         * 08:00–12:00 and 13:00–17:00 produce from 08:00 and to 12:00. Any other type, including
         * null, marks the day closed. For TIME_SPAN, open must be a non-empty list, or get(0)
         * throws.
         */
        public PoiItem.DayInfo toDayInfo() {
            final PoiItem.DayInfo dayInfo = new PoiItem.DayInfo();

            if (TextUtils.equals("TIME_SPAN", type)) {
                dayInfo.isOpened = true;

                // we are supporting only one OPEN from/to value
                dayInfo.from = open.get(0).from;
                dayInfo.to = open.get(0).to;
            } else {
                dayInfo.isOpened = false;
            }

            return dayInfo;
        }
    }

    public static class Open {
        public String from;
        public String to;
    }

    public static class Link {
        public String href;
        public String label;

        /**
         * The label is left null. This constructor lets plain URL strings, such as those in
         * FinlandSearchResponse, be wrapped as links.
         */
        public Link(final String href) {
            this.href = href;
        }
    }

    public static class CompanyInfo {
        public String companyName;
        public String companyText;
    }

    public static class Links {
        public Link coverPhoto;
        public Link email;
        public Link facebook;
        public Link homepage;
        public Link infoPage;
        public Link logo;
        public Link mobileLogo;
        public MobileSlideShow mobileSlideshow;
        public Link twitter;
    }

    public static class MobileSlideShow {
        public List<Link> images;
    }

    public static class Products {
        public OpeningHoursStructured openingHoursStructured;
    }

    public int order;
    public String relevanceLevel;
    public int backEndPoints;
    public CompanyInfo companyInfo;
    public List<PhoneNumber> phoneNumbers;
    public Address address;
    public Rating rating;
    public Products products;
    public Links links;
    public String id;

    @Override
    public PoiItem toPoiItem() {
        final PoiItem result = new PoiItem();

        result.eniroData = new PoiItem.EniroData();
        result.eniroData.id = id;
        // The generic item id mirrors the Eniro id.
        result.itemId = result.eniroData.id;

        final PoiItem.EniroCompanyData companyData = new PoiItem.EniroCompanyData();
        companyData.order = order;
        companyData.relevanceLevel = relevanceLevel;
        companyData.backEndPoints = backEndPoints;

        if (companyInfo != null) {
            result.name = companyInfo.companyName;
            result.description = companyInfo.companyText;
        }


        // Each entry contributes its phoneNumber value in the received order; a null list adds
        // nothing.
        if (phoneNumbers != null) {
            for (final PhoneNumber phoneNumber : phoneNumbers) {
                result.getPhoneNumbers().add(phoneNumber.phoneNumber);
            }
        }

        if (rating != null) {
            // This writes into companyData.rating without creating it, so the rating object must
            // already exist on a new EniroCompanyData.
            companyData.rating.averageRating = rating.averageRating;
            companyData.rating.numberOfRatings = rating.numberOfRatings;
            companyData.rating.numberOfReviews = rating.numberOfReviews;
            companyData.rating.showReviews = rating.showReviews;
        }

        if (links != null) {
            // Each link is passed separately with its own type, so individual links may be null
            // even when links itself is not.
            EniroSearchUtils.addLink(companyData, links.email, PoiItem.LinkType.EMAIL);
            EniroSearchUtils.addLink(companyData, links.facebook, PoiItem.LinkType.FACEBOOK);
            EniroSearchUtils.addLink(companyData, links.homepage, PoiItem.LinkType.HOMEPAGE);
            EniroSearchUtils.addLink(companyData, links.infoPage, PoiItem.LinkType.INFO_PAGE);
            EniroSearchUtils.addLink(companyData, links.logo, PoiItem.LinkType.LOGO);
            EniroSearchUtils.addLink(companyData, links.mobileLogo, PoiItem.LinkType.MOBILE_LOGO);
            EniroSearchUtils.addLink(companyData, links.twitter, PoiItem.LinkType.TWITTER);
            EniroSearchUtils.addLink(companyData, links.coverPhoto, PoiItem.LinkType.COVER_PHOTO);
        }

        result.eniroData.companyData = companyData;

        // Set location
        if ((address != null) && (address.location != null) && (address.location.coordinate != null)
                && !address.location.coordinate.isEmpty()) {
            // Only the first coordinate is used, and location stays null when it does not parse.
            result.location = address.location.coordinate.get(0).toMapCoord();
        }

        // An address object is always attached, even without address data, so result.address is
        // never null. In that case displayedAddress is whatever adminHierarchy holds by default.
        final ValsarenControl.Address resultAddress = new ValsarenControl.Address();
        if (address != null) {
            EniroSearchUtils.fillAddress(resultAddress, address);
        }

        // Called whether or not products or opening hours are present; it reads them from this
        // feature.
        EniroSearchUtils.fillWorkingHours(companyData, this);

        result.address = resultAddress;
        result.displayedAddress = resultAddress.adminHierarchy;
        result.eniroData.type = PoiItem.EniroType.COMPANY;

        return result;
    }

}
