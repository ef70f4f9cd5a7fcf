/*
 * Builds the two display lines for a POI from a title string and a growing comma-separated detail
 * string. Each is filled from the POI's name fields, its category, its displayed address and then
 * its structured address, in a fixed order. A title with a distinct category, or a non-empty
 * displayed address, ends the work early. Otherwise postal code, area, street, admin hierarchy or
 * city, country and coordinates are tried in turn. Each of these either fills an empty title or
 * appends to the detail, so the step order decides which value lands on the first line. The detail
 * becomes the second line after case-insensitive duplicate parts are removed.
 */
package com.valsaren.android.base.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.poi.models.PoiItemCategory;
import com.valsaren.android.base.map.country.CountryController;

import java.util.List;

import navmiisdk.ValsarenControl;

public class AddressFormatter
{

    /**
     * Formats POI as 2 lines: first with POI name (from userGivenName, name, POI category or address parts),
     * second contains address details (category, postal code, area, street, admin hierarchy or city, country).
     *
     * @param poi     POI item
     * @param context - activity Context
     * @return pair of first and second line
     */
    public static Pair<String, String> getPoiItemInfoInTwoLineMode(PoiItem poi, final Context context)
    {
        // The title falls back from the user-given name to the POI name, and then to the category
        // name below.
        String fullPoiAddressNameLastPart = poi.userGivenName;

        if (TextUtils.isEmpty(fullPoiAddressNameLastPart))
        {
            fullPoiAddressNameLastPart = poi.name;
        }

        String category = "";
        String primaryCategoryName;
        final PoiItemCategory primaryCategory = poi.getPrimaryCategory();
        if (primaryCategory != null)
        {
            primaryCategoryName = primaryCategory.getName();

            // With no title yet, the category name becomes the title. Otherwise it goes to the
            // detail only when it differs ignoring case, so a POI named "cafe" in category "Cafe"
            // does not show the word twice.
            if (TextUtils.isEmpty(fullPoiAddressNameLastPart))
            {
                fullPoiAddressNameLastPart = primaryCategoryName;
            } else if (!fullPoiAddressNameLastPart.equalsIgnoreCase(primaryCategoryName))
            {
                category = primaryCategoryName;
            }
        } else
        {
            // Set to empty rather than left null so the isEmpty check in the second-line choice
            // below can run.
            primaryCategoryName = "";
        }

        // The category is only non-empty here when a title was found. So a named POI with a
        // distinct category returns at this point, e.g. ("Harbour Grill", "Restaurant"), without
        // reading any address data.
        if (!TextUtils.isEmpty(fullPoiAddressNameLastPart) && !TextUtils.isEmpty(category))
        {
            return new Pair<>(fullPoiAddressNameLastPart, category);
        }

        if (!TextUtils.isEmpty(poi.displayedAddress))
        {
            // prepend category to the displayed address, if not empty
            String fullPoiAddress = category;

            if (TextUtils.isEmpty(fullPoiAddress))
            {
                fullPoiAddress = poi.displayedAddress;
            } else
            {
                fullPoiAddress += ", ";
                fullPoiAddress += poi.displayedAddress;
            }

            // This branch returns the title as it stands, so the title can still be empty; none of
            // the later fallbacks apply.
            return new Pair<>(fullPoiAddressNameLastPart, fullPoiAddress);
        }

        // A new empty Address replaces a null one, so the field reads below need no null checks on
        // poi.address.
        final ValsarenControl.Address sourceAddress = poi.address != null ? poi.address : new ValsarenControl.Address();
        if (!TextUtils.isEmpty(sourceAddress.postalCode))
        {
            // The postal code becomes the title when there is none. It is appended to the title
            // when the title equals the city, e.g. "Oslo" becomes "Oslo, 0150". Otherwise it joins
            // the detail.
            if (TextUtils.isEmpty(fullPoiAddressNameLastPart))
            {
                fullPoiAddressNameLastPart = sourceAddress.postalCode;
            } else if (!TextUtils.isEmpty(sourceAddress.city) && fullPoiAddressNameLastPart.equals(sourceAddress.city))
            {
                fullPoiAddressNameLastPart += ", ";
                fullPoiAddressNameLastPart += sourceAddress.postalCode;
            } else
            {
                if (!TextUtils.isEmpty(category))
                {
                    category += ", ";
                }
                category += sourceAddress.postalCode;
            }
        }

        if (!TextUtils.isEmpty(poi.areaName))
        {
            // For approximate addresses the area name always goes to the detail, even when the
            // title is still empty; otherwise it fills an empty title first.
            if (poi.isAddressApproximate)
            {
                if (!TextUtils.isEmpty(category))
                {
                    category += ", ";
                }
                category += poi.areaName;
            } else if (TextUtils.isEmpty(fullPoiAddressNameLastPart))
            {
                fullPoiAddressNameLastPart = poi.areaName;
            } else
            {
                if (!TextUtils.isEmpty(category))
                {
                    category += ", ";
                }
                category += poi.areaName;
            }
        }

        // True only when the title is built from the street below; together with
        // isAddressApproximate it wraps the title in the "near" text further down.
        final boolean needAddPointNearText;
        // When both street and house number are set, this holds "street, number".
        String fullStreetName = getFullStreetName(sourceAddress);
        // geo item address
        if (TextUtils.isEmpty(fullPoiAddressNameLastPart))
        {
            if (!fullStreetName.isEmpty())
            {
                // The title is written house number first, e.g. house "12" and street "Main St"
                // give "12, Main St".
                fullPoiAddressNameLastPart = "";
                if (!TextUtils.isEmpty(sourceAddress.houseNumber))
                {
                    fullPoiAddressNameLastPart += sourceAddress.houseNumber;
                }
                if (!TextUtils.isEmpty(fullPoiAddressNameLastPart))
                {
                    fullPoiAddressNameLastPart += ", ";
                }
                fullPoiAddressNameLastPart += sourceAddress.street;
                needAddPointNearText = true;
            } else
            {
                needAddPointNearText = false;
            }
        }
        else
        {
            if (!fullStreetName.isEmpty())
            {
                // The house number and then the full street name are appended. With an empty
                // detail, house "12" and street "Main St" give "12, Main St, 12" before
                // removeDuplicates runs at the end.
                if (!TextUtils.isEmpty(sourceAddress.houseNumber) && !TextUtils.isEmpty(category))
                {
                    category += ", ";
                }
                category += TextUtils.isEmpty(sourceAddress.houseNumber) ? "" : sourceAddress.houseNumber;
                if (!TextUtils.isEmpty(category))
                {
                    category += ", ";
                }
                category += fullStreetName;
            }
            needAddPointNearText = false;
        }

        // For city record types the city name replaces any title chosen so far, including a
        // user-given name.
        if (isCity(poi.recordType) && !TextUtils.isEmpty(sourceAddress.city))
        {
            fullPoiAddressNameLastPart = sourceAddress.city;
        }

        if (!TextUtils.isEmpty(sourceAddress.adminHierarchy))
        {
            // Parts are split on commas and trimmed, and empty parts are dropped. With an empty
            // title, "Bergen, Vestland" makes "Bergen" the title and appends "Vestland" to the
            // detail. An empty list, e.g. from ", ,", changes nothing, and city is ignored
            // whenever adminHierarchy is set.
            List<String> adminHierarchyParts = StringUtils.splitWithTrimming(sourceAddress.adminHierarchy, ",", true);
            if (TextUtils.isEmpty(fullPoiAddressNameLastPart))
            {
                if (adminHierarchyParts.size() == 1)
                {
                    fullPoiAddressNameLastPart = adminHierarchyParts.get(0);
                } else if (adminHierarchyParts.size() > 1)
                {
                    fullPoiAddressNameLastPart = adminHierarchyParts.get(0);
                    adminHierarchyParts.remove(0);
                    if (!TextUtils.isEmpty(category))
                    {
                        category += ", ";
                    }
                    category += TextUtils.join(", ", adminHierarchyParts);
                }
            } else
            {
                if (!TextUtils.isEmpty(category))
                {
                    category += ", ";
                }
                category += TextUtils.join(", ", adminHierarchyParts);
            }
        } else if (!TextUtils.isEmpty(sourceAddress.city))
        {
            if (TextUtils.isEmpty(fullPoiAddressNameLastPart))
            {
                fullPoiAddressNameLastPart = sourceAddress.city;
            } else
            {
                if (!TextUtils.isEmpty(category))
                {
                    category += ", ";
                }
                category += sourceAddress.city;
            }
        }

        String secondLine;
        // With no title yet, the country name from the ISO3 code becomes the title, and the
        // coordinates fill the second line when the detail is empty.
        if (TextUtils.isEmpty(fullPoiAddressNameLastPart))
        {
            fullPoiAddressNameLastPart = CountryController.getCountryNameByIso3Code(sourceAddress.country, context);

            if (!TextUtils.isEmpty(fullPoiAddressNameLastPart) && TextUtils.isEmpty(category))
            {
                secondLine = LocationFormatter.toString(poi.location);
            } else
            {
                secondLine = category;
            }
        } else if (TextUtils.isEmpty(category))
        {
            if (!sourceAddress.country.isEmpty())
            {
                secondLine = CountryController.getCountryNameByIso3Code(sourceAddress.country, context);
            } else if (primaryCategoryName.isEmpty())
            {
                secondLine = category;
            } else
            {
                secondLine = primaryCategoryName;
            }
        } else
        {
            secondLine = category;
        }

        // The "near" resource is formatted around the street title, only for approximate addresses
        // whose title came from the street.
        if (poi.isAddressApproximate && needAddPointNearText)
        {
            fullPoiAddressNameLastPart = context.getString(R.string.GeoItemsOnMap_PlaceNear, fullPoiAddressNameLastPart);
        }

        final ValsarenControl.MapCoord location = poi.location;
        // A coordinate of exactly (0, 0) counts as no location. Otherwise the
        // degrees-minutes-seconds text fills an empty title or an empty second line.
        if (location != null && (location.lat != 0 || location.lon != 0))
        {
            if (TextUtils.isEmpty(fullPoiAddressNameLastPart))
            {
                fullPoiAddressNameLastPart = LocationFormatter.toString(location);
            } else if (TextUtils.isEmpty(secondLine))
            {
                secondLine = LocationFormatter.toString(location);
            }
        }

        if (TextUtils.isEmpty(fullPoiAddressNameLastPart))
        {
            // Last fallback for a title still empty after every source above.
            fullPoiAddressNameLastPart = context.getString(R.string.Hud_UnknownRoad);
        }
        secondLine = removeDuplicates(secondLine);

        return new Pair<>(fullPoiAddressNameLastPart, secondLine);
    }

    /**
     * Returns the street alone when there is no house number, and an empty string when there is no
     * street, even if a house number is set.
     */
    public static String getFullStreetName(ValsarenControl.Address sourceAddress)
    {
        if (TextUtils.isEmpty(sourceAddress.street))
        {
            return "";
        } else if (TextUtils.isEmpty(sourceAddress.houseNumber))
        {
            return sourceAddress.street;
        } else
        {
            return String.format("%s, %s", sourceAddress.street, sourceAddress.houseNumber);
        }
    }

    /**
     * Splits on commas with trimming and drops empty parts. Case-insensitive duplicates are then
     * removed through CollectionUtils.removeLastDuplicates and the rest is rejoined with ", ". So
     * " A ,a, B" is rebuilt from the parts "A", "a" and "B".
     */
    private static String removeDuplicates(String lastLine)
    {
        List<String> postalParts = StringUtils.splitWithTrimming(lastLine, ",", true);
        CollectionUtils.removeLastDuplicates(postalParts, String::compareToIgnoreCase);
        return TextUtils.join(", ", postalParts);
    }

    /**
     * True for CityCenter and the five CityType record types.
     */
    private static boolean isCity(ValsarenControl.RecordType recordType)
    {
        return recordType == ValsarenControl.RecordType.CityCenter || recordType == ValsarenControl.RecordType.CityType1 || recordType == ValsarenControl.RecordType.CityType2 || recordType == ValsarenControl.RecordType.CityType3 || recordType == ValsarenControl.RecordType.CityType4 || recordType == ValsarenControl.RecordType.CityType5;
    }
}
