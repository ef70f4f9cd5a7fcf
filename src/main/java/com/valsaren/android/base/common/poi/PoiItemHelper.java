/*
 * Builds and formats the app's point-of-interest model, PoiItem, from stored records,
 * three-word-address positions, SDK items and bare coordinates, and sorts and trims lists of those
 * items by distance. Several formatters turn a PoiItem or an address into display text:
 * fillDisplayedInfo fills a mutable DisplayedInfo through its first-empty-slot setters, so the
 * order of its steps decides which source wins each field. Every method is static and keeps no
 * state between calls. Distances come from Location.distanceBetween in metres.
 */
package com.valsaren.android.base.common.poi;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.rentanex.android.navmiiviews.controllers.utils.Localizer;
import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.rentanex.android.navmiiviews.controllers.w3w.W3wPosition;
import com.valsaren.android.R;
import com.valsaren.android.base.common.LocaleUtils;
import com.valsaren.android.base.common.database.entity.DBCategory;
import com.valsaren.android.base.common.database.entity.DBPoiItem;
import com.valsaren.android.base.common.poi.categories.PoiCategoryHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.poi.models.PoiItemCategory;
import com.valsaren.android.base.common.poi.models.RecentPoiItem;
import com.valsaren.android.base.common.utils.AddressFormatter;
import com.valsaren.android.base.common.utils.LocationFormatter;
import com.valsaren.android.base.map.country.CountryController;
import com.valsaren.android.base.map_reports.MapReportUtils;
import com.valsaren.android.regular.search.v2.searches.eniro.EniroSearchUtils;
import com.what3words.javawrapper.Suggestion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import navmiisdk.ValsarenControl;

public class PoiItemHelper {


  /**
   * Sorts the list in place, nearest first, by distance from (latitude, longitude). If the list is
   * null, or any item has a null location, it returns at once and leaves the order unchanged.
   */
  public static void sortPoiItems(List<PoiItem> poiItems, final double latitude, final double longitude) {
    if (poiItems == null) {
      return;
    }

    for (PoiItem item : poiItems) {
      if (item.location == null) {
        return;
      }
    }

    // One result array serves every comparison. Location.distanceBetween writes its result into
    // element 0, which is why the left distance is copied to a local before the second call
    // overwrites it.
    final float[] distance = new float[1];
    distance[0] = Float.MAX_VALUE;
    try {
      Log.d("sorting", poiItems.toString());
      // Example: items 300 m and 120 m from the point give Float.compare(300, 120) > 0, so the 120
      // m item moves ahead.
      Collections.sort(poiItems, (lhs, rhs) -> {
        Location.distanceBetween(lhs.location.lat, lhs.location.lon, latitude, longitude, distance);
        float leftDistance = distance[0];
        Location.distanceBetween(rhs.location.lat, rhs.location.lon, latitude, longitude, distance);
        return Float.compare(leftDistance, distance[0]);
      });
    } catch (IllegalStateException e) {
      String items = "";
      for (int i = 0; i < poiItems.size(); i++) {
        items += i + ": " + poiItems.get(i).location.toString() + ", ";
      }
      String logMessage = "lat = " + latitude + ", lon = " + longitude + ", items: " + items;
      Crashlytics.logException(new IllegalStateException(logMessage));
    }
  }

  /**
   * Sorts in place with the caller's order. A null list or null comparator makes the call do
   * nothing.
   */
  public static void sortPoiItems(ArrayList<PoiItem> poiItems, Comparator<PoiItem> comparator) {
    if (poiItems != null && comparator != null) {
      Collections.sort(poiItems, comparator);
    }
  }

  /**
   * Returns metres from the item's location to (lat, lon). A null item gives 0, which reads the
   * same as a distance of zero.
   */
  public static float distanceBetween(PoiItem item, double lat, double lon) {
    if (item == null)
      return 0;
    float[] distance = { Float.MAX_VALUE };
    Location.distanceBetween(item.location.lat, item.location.lon, lat, lon, distance);
    return distance[0];
  }


  @NonNull
  public static ArrayList<PoiItem> trimPoiItems(@NonNull ArrayList<PoiItem> poiItems, int centerIndex, int maxItemsCount) {

    // A count of zero or less gives an empty list, and a list that already fits is copied whole.
    if (maxItemsCount <= 0) {
      return new ArrayList<>();
    }
    if (poiItems.size() <= maxItemsCount) {
      return new ArrayList<>(poiItems);
    }

    // begin of trimmed recommendations
    int begin = Math.max(centerIndex - maxItemsCount / 2, 0);

    // end of trimmed recommendations
    int end = Math.min(begin + maxItemsCount - 1, poiItems.size() - 1);

    // begin of trimmed recommendations if we cannot get enough items from selected index
    begin = Math.max(end - maxItemsCount + 1, 0);

    ArrayList<PoiItem> items = new ArrayList<>(end - begin + 1);
    for (int i = 0; i <= end - begin; i++) {
      items.add(poiItems.get(begin + i));
    }
    return items;
  }


  /**
   * Maps a stored record to a PoiItem and returns null for a null record. Category ids that
   * PoiCategoryHelper cannot resolve are skipped.
   */
  public static PoiItem valueOf(DBPoiItem dbPoiItem) {
    if (dbPoiItem == null) {
      return null;
    }

    PoiItem poiItem = new PoiItem();

    poiItem.itemId = dbPoiItem.itemId;
    poiItem.location = dbPoiItem.getLocation();
    poiItem.name = dbPoiItem.name;
    poiItem.userGivenName = dbPoiItem.userGivenName;
    poiItem.address = dbPoiItem.address;
    poiItem.age = dbPoiItem.age;
    poiItem.description = dbPoiItem.description;
    poiItem.displayedAddress = dbPoiItem.displayedAddress;

    if (dbPoiItem.getCategories() != null) {
      for (DBCategory dbCategory : dbPoiItem.getCategories()) {
        PoiItemCategory category = PoiCategoryHelper.valueOf(dbCategory.categoryId);
        if (category != null) {
          poiItem.addCategory(category);
        }
      }
    }

    // An empty imageUrl leaves iconUrl at the PoiItem default.
    if (!TextUtils.isEmpty(dbPoiItem.imageUrl)) {
      poiItem.iconUrl = dbPoiItem.imageUrl;
    }

    if (dbPoiItem.phoneNumbers != null) {
      poiItem.setPhoneNumbers(dbPoiItem.phoneNumbers);
    }

    // Eniro

    if (dbPoiItem.eniroType > 0) {
      poiItem.eniroData = new PoiItem.EniroData();
      poiItem.eniroData.type = PoiItem.EniroType.fromInt(dbPoiItem.eniroType);

      if (dbPoiItem.birthday > 0) {
        poiItem.eniroData.peopleData = new PoiItem.EniroPeopleData();
        poiItem.eniroData.peopleData.birthday = new Date(dbPoiItem.birthday);
      }

      if (!TextUtils.isEmpty(dbPoiItem.mainUrl)) {
        // mainUrl is checked first, so creating companyData here without a null check cannot
        // discard any links. The later branches create companyData only if no earlier branch did.
        poiItem.eniroData.companyData = new PoiItem.EniroCompanyData();
        EniroSearchUtils.addLink(poiItem.eniroData.companyData, dbPoiItem.mainUrl, PoiItem.LinkType.HOMEPAGE);
      }

      // The same imageUrl that became iconUrl above is also stored here as a MOBILE_LOGO link.
      if (!TextUtils.isEmpty(dbPoiItem.imageUrl)) {
        if (poiItem.eniroData.companyData == null) {
          poiItem.eniroData.companyData = new PoiItem.EniroCompanyData();
        }
        EniroSearchUtils.addLink(poiItem.eniroData.companyData, dbPoiItem.imageUrl, PoiItem.LinkType.MOBILE_LOGO);
      }

      if (!TextUtils.isEmpty(dbPoiItem.email)) {
        if (poiItem.eniroData.companyData == null) {
          poiItem.eniroData.companyData = new PoiItem.EniroCompanyData();
        }
        EniroSearchUtils.addLink(poiItem.eniroData.companyData, dbPoiItem.email, PoiItem.LinkType.EMAIL);
      }

      if (dbPoiItem.imageSlideShowUrls != null) {
        if (poiItem.eniroData.companyData == null) {
          poiItem.eniroData.companyData = new PoiItem.EniroCompanyData();
        }
        poiItem.eniroData.companyData.imageUrls = dbPoiItem.imageSlideShowUrls;
      }
    }

    return poiItem;
  }

  /**
   * Mirrors valueOf(DBPoiItem) but returns a RecentPoiItem that also carries the created and
   * updated dates. itemId is not copied here, so generateId on the result has no id part.
   */
  public static RecentPoiItem valueOfRecent(DBPoiItem dbPoiItem) {

    if (dbPoiItem == null) {
      return null;
    }

    RecentPoiItem poiItem = new RecentPoiItem();

    poiItem.location = dbPoiItem.getLocation();
    poiItem.name = dbPoiItem.name;
    poiItem.userGivenName = dbPoiItem.userGivenName;
    poiItem.address = dbPoiItem.address;
    poiItem.dateCreate = dbPoiItem.dateCreated;
    poiItem.dateUpdate = dbPoiItem.dateUpdated;
    poiItem.age = dbPoiItem.age;
    poiItem.description = dbPoiItem.description;
    poiItem.displayedAddress = dbPoiItem.displayedAddress;

    if (dbPoiItem.getCategories() != null) {
      for (DBCategory dbCategory : dbPoiItem.getCategories()) {
        PoiItemCategory category = PoiCategoryHelper.valueOf(dbCategory.categoryId);
        if (category != null) {
          poiItem.addCategory(category);
        }
      }
    }

    if (!TextUtils.isEmpty(dbPoiItem.imageUrl)) {
      poiItem.iconUrl = dbPoiItem.imageUrl;
    }

    if (dbPoiItem.phoneNumbers != null) {
      poiItem.setPhoneNumbers(dbPoiItem.phoneNumbers);
    }

    // Eniro
    if (dbPoiItem.eniroType > 0) {
      poiItem.eniroData = new PoiItem.EniroData();
      poiItem.eniroData.type = PoiItem.EniroType.fromInt(dbPoiItem.eniroType);

      if (dbPoiItem.birthday > 0) {
        poiItem.eniroData.peopleData = new PoiItem.EniroPeopleData();
        poiItem.eniroData.peopleData.birthday = new Date(dbPoiItem.birthday);
      }

      if (!TextUtils.isEmpty(dbPoiItem.mainUrl)) {
        poiItem.eniroData.companyData = new PoiItem.EniroCompanyData();
        EniroSearchUtils.addLink(poiItem.eniroData.companyData, dbPoiItem.mainUrl, PoiItem.LinkType.HOMEPAGE);
      }

      if (!TextUtils.isEmpty(dbPoiItem.imageUrl)) {
        if (poiItem.eniroData.companyData == null) {
          poiItem.eniroData.companyData = new PoiItem.EniroCompanyData();
        }
        EniroSearchUtils.addLink(poiItem.eniroData.companyData, dbPoiItem.imageUrl, PoiItem.LinkType.MOBILE_LOGO);
      }

      if (!TextUtils.isEmpty(dbPoiItem.email)) {
        if (poiItem.eniroData.companyData == null) {
          poiItem.eniroData.companyData = new PoiItem.EniroCompanyData();
        }
        EniroSearchUtils.addLink(poiItem.eniroData.companyData, dbPoiItem.email, PoiItem.LinkType.EMAIL);
      }

      if (dbPoiItem.imageSlideShowUrls != null) {
        if (poiItem.eniroData.companyData == null) {
          poiItem.eniroData.companyData = new PoiItem.EniroCompanyData();
        }
        poiItem.eniroData.companyData.imageUrls = dbPoiItem.imageSlideShowUrls;
      }
    }

    return poiItem;
  }

  public static PoiItem valueOf(W3wPosition w3wPosition) {
    return valueOf(w3wPosition, null);
  }

  /**
   * Builds an item from a three-word-address position, with the category from id 15001 and the
   * three words as its name. A null position gives null.
   */
  public static PoiItem valueOf(W3wPosition w3wPosition, @Nullable Suggestion w3wSuggestion) {
    if (w3wPosition == null) {
      return null;
    }

    PoiItem item = new PoiItem();

    addCategoryInPoiItem(item, PoiCategoryHelper.valueOf(15001));

    // The MapCoord constructor takes longitude first, so lng is passed before lat.
    item.location = new ValsarenControl.MapCoord(w3wPosition.centreLatLng().lng, w3wPosition.centreLatLng().lat);
    item.name = w3wPosition.threeWordAddr();

    if (w3wSuggestion != null) {
      // w3wData records whether a suggestion was given, with its nearest place or an empty string
      // when the suggestion has none.
      item.w3wData = PoiItem.W3wData.create(true,
              w3wSuggestion.nearestPlace.isPresent() ? w3wSuggestion.nearestPlace.get() : "");

      if (!TextUtils.isEmpty(w3wSuggestion.countryCode)) {
        item.address = new ValsarenControl.Address();
        // The two-letter country code is converted to ISO3, which is the form fillDisplayedInfo
        // passes to CountryController.getCountryNameByIso3Code.
        item.address.country = LocaleUtils.iso2ToIso3Code(w3wSuggestion.countryCode);
      }
    } else {
      item.w3wData = PoiItem.W3wData.create(false, "");
    }

    return item;
  }

  public static PoiItem valueOf(ValsarenControl.PoiItem sdkPoiItem) {
    PoiItem poiItem = new PoiItem();
    updatePoiItem(poiItem, sdkPoiItem);
    return poiItem;
  }

  /**
   * Copies every SDK field onto an existing item and keeps a reference to the SDK object itself.
   * userData and mapReportData are only ever assigned here, so an item that is updated again keeps
   * any values it had before.
   */
  public static void updatePoiItem(PoiItem poiItem, ValsarenControl.PoiItem sdkPoiItem) {
    poiItem.sdkPoiItem = sdkPoiItem;
    poiItem.location = sdkPoiItem.getLocation();
    poiItem.name = sdkPoiItem.getName();
    poiItem.description = sdkPoiItem.getDescription();
    poiItem.address = sdkPoiItem.getAddress();
    poiItem.isAddressApproximate = sdkPoiItem.isAddressApproximate();
    poiItem.setCategories(PoiCategoryHelper.valueOf(sdkPoiItem.getCategories()));
    poiItem.setUrls(Arrays.asList(sdkPoiItem.getUrls()));
    poiItem.setTrackingUrls(Arrays.asList(sdkPoiItem.getTrackingUrls()));
    poiItem.areaName = sdkPoiItem.getAreaName();
    poiItem.displayedAddress = sdkPoiItem.getDisplayAddress();
    poiItem.setImageUrls(Arrays.asList(sdkPoiItem.getImageUrls()));
    poiItem.specialOffer = sdkPoiItem.getSpecialOffer();
    if (sdkPoiItem.isUser()) {
      poiItem.userData = new PoiItem.UserData(sdkPoiItem.getUserAvatarPath());
    }
    if (sdkPoiItem.isMapReport()) {
      poiItem.mapReportData = MapReportUtils.getMapReportData(sdkPoiItem);
    }
    ValsarenControl.PoiItemPhoneNumber[] phoneNumbers = sdkPoiItem.getPhoneNumbers();
    // An empty phone array leaves the item's phone numbers as they were. Numbers whose formatted
    // text is empty are dropped, so the list set here can be empty.
    if (phoneNumbers.length > 0) {
      List<String> strings = new ArrayList<>(phoneNumbers.length);
      for (ValsarenControl.PoiItemPhoneNumber number : phoneNumbers) {
        String formattedNumber = number.getFormattedNumber();
        if (!TextUtils.isEmpty(formattedNumber)) {
          strings.add(formattedNumber);
        }
      }
      poiItem.setPhoneNumbers(strings);
    }
  }

  /**
   * Marks the address as complete (isCompactAddress false), so isEmptyAddress depends only on
   * whether the street is present.
   */
  public static PoiItem valueOf(ValsarenControl.MapCoord location, ValsarenControl.Address address, ValsarenControl.RecordType recordType) {
    PoiItem poiItem = new PoiItem();

    poiItem.location = location;
    poiItem.address = address;
    poiItem.isCompactAddress = false;
    poiItem.recordType = recordType;

    return poiItem;
  }

  public static PoiItem valueOf(ValsarenControl.MapCoord location) {
    PoiItem poiItem = new PoiItem();

    poiItem.location = location;
    // Gives the item an empty Address flagged as compact, so isEmptyAddress reports true until
    // updatePoiItemAddress supplies a real one.
    poiItem.address = new ValsarenControl.Address();
    poiItem.isCompactAddress = true;

    return poiItem;
  }

  public static void updatePoiItemAddress(PoiItem poiItem, ValsarenControl.Address address) {
    poiItem.address = address;
    poiItem.isCompactAddress = false;
  }

  /**
   * True when there is no address, when it is still the compact placeholder, or when it has no
   * street.
   */
  public static boolean isEmptyAddress(PoiItem poiItem) {
    return poiItem.address == null || poiItem.isCompactAddress || TextUtils.isEmpty(poiItem.address.street);
  }

  public static boolean addCategoryInPoiItem(PoiItem poiItem, int iconId) {
    final PoiItemCategory category = PoiCategoryHelper.valueOf(iconId);
    return addCategoryInPoiItem(poiItem, category);
  }

  /**
   * Adds the category only if an equal one is not already present, and returns whether it was
   * added.
   */
  public static boolean addCategoryInPoiItem(PoiItem poiItem, PoiItemCategory category) {
    final List<PoiItemCategory> categories = poiItem.getCategories();
    if (!categories.contains(category)) {
      poiItem.addCategory(category);
      return true;
    }
    return false;
  }

  /**
   * Produces "Item ", then the id and the name when present, each followed by a space, then the
   * location's database string. Example: id "42" and name "Cafe" give "Item 42 Cafe " plus the
   * location text. Items with equal id, name and location get equal ids.
   */
  public static String generateId(PoiItem poiItem) {
    String id = "";
    id += "Item ";
    if (!TextUtils.isEmpty(poiItem.itemId)) {
      id += poiItem.itemId + " ";
    }
    if (!TextUtils.isEmpty(poiItem.name)) {
      id += poiItem.name + " ";
    }
    id += LocationFormatter.toDatabaseString(poiItem.location);
    return id;
  }

  public static void fillDisplayedInfo(PoiItem poiItem, @NonNull DisplayedInfo displayedInfo, @Nullable Context context) {
    fillDisplayedInfo(poiItem, displayedInfo, context, true);
  }

  /**
   * Each value is offered in a fixed order of priority. name takes the first non-empty of:
   * user-given name, name, primary category name, street line, city, admin hierarchy, country name
   * and coordinates. setNameOrAddress puts a value in address only once name is already taken.
   */
  public static void fillDisplayedInfo(PoiItem poiItem, @NonNull DisplayedInfo displayedInfo, @Nullable Context context, boolean houseNumberFirst) {
    if (displayedInfo == null) {
      return;
    }
    if (poiItem == null) {
      return;
    }

    // The fields are cleared first, so the empty checks below see only what this call has set.
    displayedInfo.clear();

    final ValsarenControl.Address address = poiItem.address;

    if (!TextUtils.isEmpty(poiItem.userGivenName) && TextUtils.isEmpty(displayedInfo.name)) {
      displayedInfo.name = poiItem.userGivenName;
    }
    // name
    if (!TextUtils.isEmpty(poiItem.name) && TextUtils.isEmpty(displayedInfo.name)) {
      displayedInfo.name = poiItem.name;
    }
    // category
    if (poiItem.getPrimaryCategory() != null && TextUtils.isEmpty(displayedInfo.name)) {
      displayedInfo.name = poiItem.getPrimaryCategory().getName();
    }
    // address
    if (address != null && !TextUtils.isEmpty(address.street)) {
      String street = address.street;
      if (!TextUtils.isEmpty(address.houseNumber)) {
        if (houseNumberFirst) {
          street = address.houseNumber + ", " + street;
        } else {
          street += ", " + address.houseNumber;
        }
      }
      displayedInfo.setNameOrAddress(street);
    }
    //city name
    if (address != null && !TextUtils.isEmpty(address.city) && TextUtils.isEmpty(displayedInfo.name)) {
      displayedInfo.name = address.city;
    }
    // displayAddress
    if (!TextUtils.isEmpty(poiItem.displayedAddress)) {
      displayedInfo.address = poiItem.displayedAddress;
    }
    // description
    if (!TextUtils.isEmpty(poiItem.description)) {
      displayedInfo.setDescription(poiItem.description);
    } else if (poiItem.getPrimaryCategory() != null) {
      String descr = poiItem.getPrimaryCategory().getName();
      if (!TextUtils.equals(displayedInfo.name, descr)) {
        displayedInfo.setDescription(descr);
      }
    }
    // adminhierarchy
    if (address != null && !TextUtils.isEmpty(address.adminHierarchy)) {
      displayedInfo.setNameOrAddress(address.adminHierarchy);
    }
    // country
    if (address != null && !TextUtils.isEmpty(address.country)) {
      // Country names are resolved only when a context is given. Without one the country step adds
      // nothing.
      if (context != null) {
        displayedInfo.setNameOrAddress(CountryController.getCountryNameByIso3Code(address.country, context));
      }
    }
    // wgs84
    displayedInfo.setNameOrAddress(LocationFormatter.toString(poiItem.location));

    // Without a context, the strings are left unprocessed and the placeholder is not replaced.
    if (context != null) {
      displayedInfo.address = ViewUtils.processString(displayedInfo.address, context);
      // "Profile.ValsarenUser" is a placeholder for a user item and is swapped for the localized
      // label that includes the app name.
      if (TextUtils.equals (displayedInfo.description, "Profile.ValsarenUser")) {
        displayedInfo.description = context.getString(R.string.MainMenu_ValsarenUser_new, context.getString(R.string.app_label));
      } else {
        displayedInfo.description = ViewUtils.processString(displayedInfo.description, context);
      }
      if (TextUtils.equals (displayedInfo.name, "Profile.ValsarenUser")) {
        displayedInfo.name = context.getString(R.string.MainMenu_ValsarenUser_new, context.getString(R.string.app_label));
      } else {
        displayedInfo.name = ViewUtils.processString(displayedInfo.name, context);
      }
    }
  }

  /**
   * Uses the house-number-first street format.
   */
  public static DisplayedInfo generateDisplayedInfo(PoiItem poiItem, @Nullable Context context) {
    DisplayedInfo displayedInfo = new DisplayedInfo();
    fillDisplayedInfo(poiItem, displayedInfo, context);
    return displayedInfo;
  }

  /**
   * Fills display text from a bare location and address, with the house number after the street.
   * The admin hierarchy is also offered as the description, and there is no country step.
   */
  public static void fillDisplayedInfo(@Nullable Context context, ValsarenControl.MapCoord location, ValsarenControl.Address address, @NonNull DisplayedInfo displayedInfo) {
    displayedInfo.clear();
    // address
    if (address != null && !TextUtils.isEmpty(address.street)) {
      String street = address.street;
      if (!TextUtils.isEmpty(address.houseNumber)) {
        street += ", " + address.houseNumber;
      }
      displayedInfo.setNameOrAddress(street);
    }
    //city name
    if (address != null && !TextUtils.isEmpty(address.city) && TextUtils.isEmpty(displayedInfo.name)) {
      displayedInfo.name = address.city;
    }
    // admin hierarchy
    if (address != null && !TextUtils.isEmpty(address.adminHierarchy)) {
      displayedInfo.setNameOrAddress(address.adminHierarchy);
      displayedInfo.setDescription(address.adminHierarchy);
    }
    // WGS84
    if (displayedInfo.name == null || displayedInfo.name.isEmpty()) {
      displayedInfo.name = LocationFormatter.toString(location);
    }

    if (context != null) {
      displayedInfo.address = ViewUtils.processString(displayedInfo.address, context);
      displayedInfo.description = ViewUtils.processString(displayedInfo.description, context);
      displayedInfo.name = ViewUtils.processString(displayedInfo.name, context);
    }
  }

  /**
   * Always returns a new list, empty for null input. Null items are skipped, but an item whose
   * location is null adds a null entry.
   */
  public static List<ValsarenControl.MapCoord> getLocationList(List<PoiItem> poiItems) {
    List<ValsarenControl.MapCoord> list = new ArrayList<>();
    if (poiItems == null) {
      return list;
    }
    for (PoiItem poiItem: poiItems) {
      if (poiItem != null) {
        list.add(poiItem.location);
      }
    }
    return list;
  }

  /**
   * Returns the first non-empty of: full street name, city, postal code, admin hierarchy. Returns
   * "" when none is set or the address is null.
   */
  public static String generateAddressString(ValsarenControl.Address address) {
    if (address != null) {
      String fullAddress = AddressFormatter.getFullStreetName(address);
      if (!TextUtils.isEmpty(fullAddress)) {
        return fullAddress;
      }
      if (!TextUtils.isEmpty(address.city)) {
        return address.city;
      }
      // postal code
      if (!TextUtils.isEmpty(address.postalCode)) {
        return address.postalCode;
      }

      if (!TextUtils.isEmpty(address.adminHierarchy)) {
        return address.adminHierarchy;
      }
    }
    return "";
  }


  /**
   * Joins every available piece of text about the item with ", " and always ends with the
   * location's database string. The name is passed through the localizer and may be returned
   * unchanged.
   */
  public static String generateFullInfoString(PoiItem poiItem, Localizer localizer) {
    String result = "";
    final String name = localizer.getStringOrValue(poiItem.name);
    if (!TextUtils.isEmpty(name)) {
      result += name;
    }
    if (!TextUtils.isEmpty(poiItem.userGivenName)) {
      if (!TextUtils.isEmpty(result)) {
        result += ", ";
      }
      result += poiItem.userGivenName;
    }
    final PoiItemCategory category = poiItem.getPrimaryCategory();
    // The SDK category's name is used as a key for localizer.getString, and the piece is added
    // only if that lookup gives text.
    final String categoryName = ( category != null ) ? category.getSdkCategory().name : null;
    if (!TextUtils.isEmpty(categoryName)) {
      final String categoryString = localizer.getString(categoryName);
      if (!TextUtils.isEmpty(categoryString)) {
        result += ", " + categoryString;
      }
    }
    if (!TextUtils.isEmpty(poiItem.displayedAddress)) {
      result += ", " + poiItem.displayedAddress;
    }
    if (poiItem.address != null) {
      if (!TextUtils.isEmpty(poiItem.address.postalCode)) {
        result += ", " + poiItem.address.postalCode;
      }
      final String street = AddressFormatter.getFullStreetName(poiItem.address);
      if (!TextUtils.isEmpty(street)) {
        result += ", " + street;
      }
      if (!TextUtils.isEmpty(poiItem.address.adminHierarchy)) {
        result += ", " + poiItem.address.adminHierarchy;
      }
      if (!TextUtils.isEmpty(poiItem.address.city)) {
        result += ", " + poiItem.address.city;
      }
      // When a country is set, both its localized name (if found) and the raw country code are
      // appended.
      if (!TextUtils.isEmpty(poiItem.address.country)) {
        final String country = localizer.getCountryName(poiItem.address.country);
        if (!TextUtils.isEmpty(country)) {
          result += ", " + country;
        }
        result += ", " + poiItem.address.country;
      }
    }
    result += ", " + LocationFormatter.toDatabaseString(poiItem.location);
    return result;
  }

  /**
   * Mutable holder for up to three display strings. Its setters only fill empty fields, so the
   * first value offered to each field is the one that stays.
   */
  public static class DisplayedInfo {
    public String name;
    public String description;
    public String address;

    public DisplayedInfo() {
    }

    /**
     * Offers one value to all three fields, and each field takes it only if still empty.
     */
    public void setAllInfo(String nameOrAddress) {
      if (TextUtils.isEmpty(name)) {
        name = nameOrAddress;
      }
      if (TextUtils.isEmpty(address)) {
        address = nameOrAddress;
      }
      if (TextUtils.isEmpty(description)) {
        description = nameOrAddress;
      }
    }

    /**
     * Fills name if it is empty, otherwise address if that is empty. When both are already set,
     * the value is dropped.
     */
    public void setNameOrAddress(String nameOrAddress) {
      if (TextUtils.isEmpty(name)) {
        name = nameOrAddress;
      } else if (TextUtils.isEmpty(address)) {
        address = nameOrAddress;
      }
    }

    /**
     * Only the first non-empty description is kept.
     */
    public void setDescription(String descr) {
      if (TextUtils.isEmpty(description)) {
        description = descr;
      }
    }

    /**
     * Resets all fields to null so the setters treat every field as empty again.
     */
    public void clear() {
      name = null;
      description = null;
      address = null;
    }
  }

}
