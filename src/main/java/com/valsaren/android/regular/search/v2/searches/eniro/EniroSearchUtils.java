/*
 * Static helpers that turn parsed Eniro data into PoiItem fields and prepare PoiItems for display.
 * The fill and add methods write into objects the caller passes in: opening hours and links into
 * EniroCompanyData, and address parts into a ValsarenControl.Address whose adminHierarchy string
 * grows as parts are appended. The rest format an address as two display lines, choose an item
 * title and parse numbers without throwing.
 */
package com.valsaren.android.regular.search.v2.searches.eniro;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.poi.models.PoiItemCategory;
import com.valsaren.android.base.common.utils.CollectionUtils;
import com.valsaren.android.base.common.utils.StringUtils;
import com.valsaren.android.regular.search.v2.searches.eniro.models.Address;
import com.valsaren.android.regular.search.v2.searches.eniro.models.CompanyFeature;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import navmiisdk.ValsarenControl;

import org.threeten.bp.DayOfWeek;

public class EniroSearchUtils {
    /**
     * Placed between the components within each line of the two-line address.
     */
    private static final String ADDRESS_COMPONENT_DELIMITER = " ";

    /**
     * Any null on the way to the week leaves workHours untouched.
     */
    public static void fillWorkingHours(PoiItem.EniroCompanyData eniroCompanyData, CompanyFeature companyFeature) {
        if (companyFeature == null || companyFeature.products == null || companyFeature.products.openingHoursStructured == null) {
            return;
        }

        List<CompanyFeature.Period> periods = companyFeature.products.openingHoursStructured.periods;
        if (periods == null || periods.size() <= 0) {
            return;
        }

        // Only the first structured period is used; any later periods are ignored.
        CompanyFeature.Period period = periods.get(0);
        if (period == null || period.week == null) {
            return;
        }

        final CompanyFeature.Week week = period.week;
        final Map<DayOfWeek, PoiItem.DayInfo> workHours = new HashMap<>();
        // A missing day leaves the working hours unset
        try {
            workHours.put(DayOfWeek.MONDAY, week.mon.toDayInfo());
            workHours.put(DayOfWeek.TUESDAY, week.tue.toDayInfo());
            workHours.put(DayOfWeek.WEDNESDAY, week.wed.toDayInfo());
            workHours.put(DayOfWeek.THURSDAY, week.thu.toDayInfo());
            workHours.put(DayOfWeek.FRIDAY, week.fri.toDayInfo());
            workHours.put(DayOfWeek.SATURDAY, week.sat.toDayInfo());
            workHours.put(DayOfWeek.SUNDAY, week.sun.toDayInfo());
        } catch (NullPointerException e) {
            return;
        }


        // Reached only when all seven days converted, so workHours is never left partly filled.
        eniroCompanyData.workHours = workHours;
    }

    /**
     * Sets each non-empty part and appends it to adminHierarchy, in the order street, house
     * number, postcode, city; empty parts are skipped and their existing values kept. eniroAddress
     * must not be null. With an empty hierarchy, street Main St, number 5, postcode 123 and area
     * Town produce Main St, 5, 123, Town.
     */
    public static void fillAddress(ValsarenControl.Address addressPart, Address eniroAddress) {
        if (eniroAddress.street != null) {
            if (!TextUtils.isEmpty(eniroAddress.street.name)) {
                addressPart.street = eniroAddress.street.name;
                addressPart.adminHierarchy = addToDisplayedAddress(addressPart.adminHierarchy, addressPart.street);
            }
            if (!TextUtils.isEmpty(eniroAddress.street.number)) {
                addressPart.houseNumber = eniroAddress.street.number;
                addressPart.adminHierarchy = addToDisplayedAddress(addressPart.adminHierarchy, addressPart.houseNumber);
            }
        }
        if (!TextUtils.isEmpty(eniroAddress.postCode)) {
            addressPart.postalCode = eniroAddress.postCode;
            addressPart.adminHierarchy = addToDisplayedAddress(addressPart.adminHierarchy, addressPart.postalCode);
        }
        if (!TextUtils.isEmpty(eniroAddress.postArea)) {
            addressPart.city = eniroAddress.postArea;
            addressPart.adminHierarchy = addToDisplayedAddress(addressPart.adminHierarchy, addressPart.city);
        }
    }

    /**
     * Treats null as empty and adds a comma only when the existing text is non-empty: (null, Town)
     * gives Town, and (Main St, 5) gives Main St, 5.
     */
    public static String addToDisplayedAddress(String originFormattedAddress, String addressPart) {
        String displayedAddressPart = "";
        if (!TextUtils.isEmpty(originFormattedAddress)) {
            displayedAddressPart += ", ";
        }
        displayedAddressPart += addressPart;

        return (originFormattedAddress == null ? "" : originFormattedAddress) + displayedAddressPart;
    }

    public static void addLink(PoiItem.EniroCompanyData eniroCompanyData, CompanyFeature.Link feature, PoiItem.LinkType linkType) {
        if (feature != null) {
            addLink(eniroCompanyData, feature.href, linkType);
        }
    }

    /**
     * A null or empty href adds nothing, so no link with an empty href is stored.
     */
    public static void addLink(PoiItem.EniroCompanyData eniroCompanyData, String href, PoiItem.LinkType linkType) {
        PoiItem.Link link = new PoiItem.Link();
        if (!TextUtils.isEmpty(href)) {
            if (!TextUtils.isEmpty(href)) {
                link.href = href;
            }
        }
        if (!TextUtils.isEmpty(link.href)) {
            eniroCompanyData.links.put(linkType, link);
        }
    }


    /**
     * The first line is street and house number, the second postcode and city; with no first line,
     * the second moves up and is cleared.
     */
    public static Pair<String, String> formatAddressInTwoLineMode(ValsarenControl.Address address) {
        String firstLine = StringUtils.join(ADDRESS_COMPONENT_DELIMITER, true, address.street, address.houseNumber);
        String secondLine = StringUtils.join(ADDRESS_COMPONENT_DELIMITER, true, address.postalCode, address.city);
        if (firstLine.isEmpty()) {
            firstLine = secondLine;
            secondLine = "";
        }

        // An empty second line is rebuilt from adminHierarchy: its pieces split at commas, minus
        // exact, case-sensitive matches of the four fields, with
        // CollectionUtils.removeLastDuplicates applied case-insensitively, then joined by spaces.
        // With street Main St, number 5 and a hierarchy Main St, 5, Town, Region, this gives Town
        // Region.
        if (secondLine.isEmpty() && !TextUtils.isEmpty(address.adminHierarchy)) {
            List<String> addrHierarchyFullArray = StringUtils.splitWithTrimming(address.adminHierarchy, ",", true);
            List<String> addrExtraData = Arrays.asList(address.street, address.houseNumber, address.postalCode, address.city);
            addrHierarchyFullArray.removeAll(addrExtraData);
            CollectionUtils.removeLastDuplicates(addrHierarchyFullArray, String::compareToIgnoreCase);

            secondLine = StringUtils.join(ADDRESS_COMPONENT_DELIMITER, true, addrHierarchyFullArray);
        }

        return new Pair<>(firstLine, secondLine);
    }

    /**
     * Falls back from userGivenName to name to the primary category's name, then to an empty
     * string, so it never returns null.
     */
    public static String getPoiItemTitle(PoiItem poiItem) {
        if (!TextUtils.isEmpty(poiItem.userGivenName)) {
            return poiItem.userGivenName;
        }

        if (!TextUtils.isEmpty(poiItem.name)) {
            return poiItem.name;
        }

        PoiItemCategory mainCategory = poiItem.getPrimaryCategory();
        if (mainCategory != null) {
            String mainCategoryName = mainCategory.getName();
            if (!TextUtils.isEmpty(mainCategoryName)) {
                return mainCategoryName;
            }
        }

        return "";
    }

    @Nullable
    public static Double parseDouble(@Nullable String val) {
        if (val == null) {
            return null;
        }
        try {
            return Double.parseDouble(val);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
