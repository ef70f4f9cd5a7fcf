/*
 * Builds the texts, images and link lists shown for a point of interest from a PoiItem.
 * getDisplayedInfo creates an empty EniroDisplayedInfo and passes it through fixed fill steps.
 * First come map report and user data, then at most one of company, people or geo data. Images and
 * the favourite flag follow, and fillLastInfo runs last, mostly filling title, subtitle and
 * address fields still empty, so the call order decides which source wins. Opening hours are
 * judged against the device clock and default time zone, with times parsed in the H:mm pattern.
 */
package com.valsaren.android.regular.hud.poi_info.eniro;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Pair;

import com.crashlytics.android.Crashlytics;
import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.utils.EniroUtils;
import com.valsaren.android.base.common.utils.WordUtils;
import com.valsaren.android.regular.search.v2.searches.eniro.EniroSearchUtils;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.DateTimeParseException;

public class EniroPoiHelper {

    /**
     * Single-letter H lets hours be written with or without a leading zero, e.g. "9:30" or
     * "09:30"; minutes need two digits.
     */
    private static final DateTimeFormatter TIME_FORMATTER = DateTimeFormatter.ofPattern("H:mm");

    //==============================================================================================
    // public methods
    //==============================================================================================

    public static EniroDisplayedInfo getDisplayedInfo(Context context, PoiItem poiItem) {
        // Each fill step below writes into this one object, and later steps can read or override
        // what earlier ones set.
        EniroDisplayedInfo info = new EniroDisplayedInfo();

        PoiItemHelper.DisplayedInfo displayedInfo = new PoiItemHelper.DisplayedInfo();
        PoiItemHelper.fillDisplayedInfo(poiItem, displayedInfo, context);

        // Map report and user data are independent of the data checked below, so both can
        // contribute to the same result.
        if (poiItem.mapReportData != null) {
            EniroPoiHelper.fillMapReportData(context, info, poiItem.mapReportData);
        }

        if (poiItem.userData != null) {
            EniroPoiHelper.fillUserData(info, poiItem.userData);
        }

        // Company data takes precedence over people data, and people data over geo data; only the
        // first non-null one is used.
        if (poiItem.eniroData != null) {
            if (poiItem.eniroData.companyData != null) {
                EniroPoiHelper.fillCompanyData(context, info, poiItem);
            } else if (poiItem.eniroData.peopleData != null) {
                EniroPoiHelper.fillPeopleData(context, info, poiItem);
            } else if (poiItem.eniroData.geoData != null) {
                EniroPoiHelper.fillGeoData(info, poiItem);
            }
        }

        EniroPoiHelper.updateImagesInfo(poiItem, info);

        EniroPoiHelper.fillFavouriteInfo(info, poiItem);

        // Must run last: it fills the title, subtitle and address only where earlier steps left
        // them empty, and it replaces the phone number list.
        EniroPoiHelper.fillLastInfo(context, info, poiItem);

        return info;
    }

    /**
     * When there is no company data, imagesUrls keeps the empty list created with
     * EniroDisplayedInfo.
     */
    public static void updateImagesInfo(PoiItem poiItem, EniroDisplayedInfo info) {
        if (poiItem.eniroData == null ||
                poiItem.eniroData.companyData == null) {
            return;
        }

        info.imagesUrls = poiItem.eniroData.companyData.imageUrls;
    }

    //==============================================================================================
    // public methods
    //==============================================================================================

    public static void fillMapReportData(@NonNull Context context, @NonNull EniroDisplayedInfo info, @NonNull PoiItem.MapReportData data) {
        // Title and subtitle come from the report type's and event type's string resources, so
        // both types must be set.
        EniroDisplayedInfo.MapReportInfo mapReportInfo = new EniroDisplayedInfo.MapReportInfo();

        info.mainInfo.title = context.getString(data.mapReportType.getDescriptionId());
        info.mainInfo.subtitle = context.getString(data.eventType.nameId);

        info.mainInfo.imageDrawable = ContextCompat.getDrawable(context, data.eventType.secondaryIconId);

        mapReportInfo.confirmText = context.getString(data.mapReportType.getSubmitTextId());
        mapReportInfo.rejectText = context.getString(data.mapReportType.getRefuseTextId());

        // Only the first comment is shown: its author becomes userName and its text fills
        // address1.
        if (data.comments != null &&
                data.comments.length > 0) {
            String userName = data.comments[0].getUserName();

            if (TextUtils.isEmpty(userName)) {
                // A blank author name falls back to a generic user string formatted with the app
                // label.
                userName = context.getString(R.string.MainMenu_ValsarenUser_new, context.getString(R.string.app_label));
            }
            info.mainInfo.userName = userName;

            info.mainInfo.address1 = data.comments[0].getText();
        }

        info.mapReportInfo = mapReportInfo;
    }

    /**
     * Copies only the avatar path; the other user fields are not shown here.
     */
    public static void fillUserData(@NonNull EniroDisplayedInfo info, @NonNull PoiItem.UserData userData) {
        info.mainInfo.imagePath = userData.userAvatarPath;
    }

    public static void fillCompanyData(@NonNull Context context, EniroDisplayedInfo info, PoiItem poiItem) {
        if (poiItem.eniroData == null ||
                poiItem.eniroData.companyData == null) {
            return;
        }

        // Each link is optional: a missing mobile logo, homepage or email simply leaves the
        // matching field or list unchanged.
        Map<PoiItem.LinkType, PoiItem.Link> links = poiItem.eniroData.companyData.links;

        PoiItem.Link link = links.get(PoiItem.LinkType.MOBILE_LOGO);

        if (link != null) {
            info.mainInfo.imageUrl = link.href;
        }

        link = links.get(PoiItem.LinkType.HOMEPAGE);

        if (link != null) {
            info.urls.add(link.href);
        }

        link = links.get(PoiItem.LinkType.EMAIL);

        if (link != null) {
            info.emails.add(link.href);
        }

        // The opening-hours section is built only when at least one day has hours; otherwise
        // openingHoursInfo stays null.
        if (poiItem.eniroData.companyData.workHours != null &&
                poiItem.eniroData.companyData.workHours.size() > 0) {
            EniroDisplayedInfo.OpeningHoursInfo openingHoursInfo = new EniroDisplayedInfo.OpeningHoursInfo();
            info.openingHoursInfo = openingHoursInfo;

            Map<DayOfWeek, PoiItem.DayInfo> workHours = poiItem.eniroData.companyData.workHours;
            DayOfWeek currentDayOfWeek = ZonedDateTime.now().getDayOfWeek();
            PoiItem.DayInfo currentDayInfo = workHours.get(currentDayOfWeek);
            // DayOfWeek.plus wraps around, so on a Sunday this looks up Monday's hours.
            PoiItem.DayInfo tomorrowDayInfo = workHours.get(currentDayOfWeek.plus(1));
            // Open now shows the closing time. Closed but opening later today shows today's
            // opening time, otherwise tomorrow's if it opens, else an empty text. Example: hours
            // 8:00-17:00 every day at 18:00 gives closed, willOpen false, then "opens" with
            // tomorrow's 8:00.
            if (isOpened(currentDayInfo)) {
                info.openingHoursInfo.isOpened = true;
                info.openingHoursInfo.statusText = context.getString(R.string.Eniro_SlideUp_Company_Opened);
                info.openingHoursInfo.mainText = context.getString(R.string.Eniro_SlideUp_Company_ClosesAt, currentDayInfo.to);
            } else {
                info.openingHoursInfo.isOpened = false;
                info.openingHoursInfo.statusText = context.getString(R.string.Eniro_SlideUp_Company_Closed);
                if (willOpen(currentDayInfo)) {
                    info.openingHoursInfo.mainText = context.getString(R.string.Eniro_SlideUp_Company_OpensText, currentDayInfo.from);
                } else if (tomorrowDayInfo.isOpened) {
                    info.openingHoursInfo.mainText = context.getString(R.string.Eniro_SlideUp_Company_OpensText, tomorrowDayInfo.from);
                } else {
                    info.openingHoursInfo.mainText = "";
                }
            }

            // The week is always listed Monday to Sunday, whatever the locale's first day.
            // Calendar constants index the 1-based weekday names array.
            DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(Locale.getDefault());
            openingHoursInfo.daysInfo.add(EniroDisplayedInfo.OpeningHoursInfo.DayInfo.from(workHours.get(DayOfWeek.MONDAY), context, dateFormatSymbols, Calendar.MONDAY));
            openingHoursInfo.daysInfo.add(EniroDisplayedInfo.OpeningHoursInfo.DayInfo.from(workHours.get(DayOfWeek.TUESDAY), context, dateFormatSymbols, Calendar.TUESDAY));
            openingHoursInfo.daysInfo.add(EniroDisplayedInfo.OpeningHoursInfo.DayInfo.from(workHours.get(DayOfWeek.WEDNESDAY), context, dateFormatSymbols, Calendar.WEDNESDAY));
            openingHoursInfo.daysInfo.add(EniroDisplayedInfo.OpeningHoursInfo.DayInfo.from(workHours.get(DayOfWeek.THURSDAY), context, dateFormatSymbols, Calendar.THURSDAY));
            openingHoursInfo.daysInfo.add(EniroDisplayedInfo.OpeningHoursInfo.DayInfo.from(workHours.get(DayOfWeek.FRIDAY), context, dateFormatSymbols, Calendar.FRIDAY));
            openingHoursInfo.daysInfo.add(EniroDisplayedInfo.OpeningHoursInfo.DayInfo.from(workHours.get(DayOfWeek.SATURDAY), context, dateFormatSymbols, Calendar.SATURDAY));
            openingHoursInfo.daysInfo.add(EniroDisplayedInfo.OpeningHoursInfo.DayInfo.from(workHours.get(DayOfWeek.SUNDAY), context, dateFormatSymbols, Calendar.SUNDAY));
        }
    }

    /**
     * Returns whether the current local time falls in the day's hours: from inclusive, to
     * exclusive.
     */
    private static boolean isOpened(PoiItem.DayInfo currentDayInfo) {
        if (!currentDayInfo.isOpened) {
            return false;
        }
        try {
            LocalTime from = LocalTime.parse(currentDayInfo.from, TIME_FORMATTER);
            LocalTime to = LocalTime.parse(currentDayInfo.to, TIME_FORMATTER);
            LocalTime now = LocalTime.now();
            // Example for hours 22:00-2:00: at 23:30 the first test holds, at 1:00 the second
            // does, and at 12:00 neither does. Equal from and to take the midnight branch and
            // count as open all day.
            if (to.isAfter(from)) {
                return !from.isAfter(now) && now.isBefore(to);
            } else {
                // working hours span midnight
                return !from.isAfter(now) || now.isBefore(to);
            }
        } catch (DateTimeParseException e) {
            // Unparseable hours are logged to Crashlytics and the place is treated as open.
            Crashlytics.log("Invalid working hours: " + currentDayInfo.from + "/" + currentDayInfo.to);
            Crashlytics.logException(e);
            return true;
        }
    }

    /**
     * True only when the day is marked open and the current time is strictly before the opening
     * time; an unparseable time gives false.
     */
    private static boolean willOpen(PoiItem.DayInfo currentDayInfo) {
        if (!currentDayInfo.isOpened) {
            return false;
        }
        try {
            LocalTime from = LocalTime.parse(currentDayInfo.from, TIME_FORMATTER);
            return LocalTime.now().isBefore(from);
        } catch (DateTimeParseException e) {
            Crashlytics.log("Invalid working hours: " + currentDayInfo.from);
            Crashlytics.logException(e);
            return false;
        }
    }

    public static void fillPeopleData(Context context, @NonNull EniroDisplayedInfo info, @NonNull PoiItem poiItem) {

        // The age subtitle is set before the people-data check, so it applies even when that data
        // is absent.
        if (EniroUtils.canShowAge(poiItem.age)) {
            info.mainInfo.subtitle = context.getString(R.string.Eniro_SlideUp_Person_Years, poiItem.age);
        }

        if (poiItem.eniroData == null ||
                poiItem.eniroData.peopleData == null) {
            info.mainInfo.canAddToContacts = false;
            return;
        }

        // Only a point with people data can be added to contacts.
        info.mainInfo.canAddToContacts = true;

        if (poiItem.eniroData.peopleData.birthday == null) {
            return;
        }

        EniroDisplayedInfo.BirthdayInfo birthdayInfo = new EniroDisplayedInfo.BirthdayInfo();

        info.birthdayInfo = birthdayInfo;

        Date birthday = poiItem.eniroData.peopleData.birthday;

        // Converts the legacy Date to a date in the device's zone, so day and month match what the
        // system formatter below prints.
        ZonedDateTime zonedDateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(birthday.getTime()), ZoneId.systemDefault());

        DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(Locale.getDefault());

        birthdayInfo.day = String.valueOf(zonedDateTime.getDayOfMonth());
        // getMonthValue is 1-based but the short month names array is 0-based, e.g. March gives 3
        // and reads index 2.
        birthdayInfo.month = dateFormatSymbols.getShortMonths()[zonedDateTime.getMonthValue() - 1];

        // FORMAT_NO_YEAR leaves the year out of the sentence that pairs the name with the
        // birthday.
        String fullDate = DateUtils.formatDateTime(context, birthday.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);

        birthdayInfo.fullText = context.getString(R.string.Eniro_SlideUp_Person_BirthdayText,
                poiItem.name, fullDate);
    }

    public static void fillGeoData(EniroDisplayedInfo info, PoiItem poiItem) {

    }

    /**
     * Copies the favourite flag unconditionally, so it always reflects the PoiItem.
     */
    public static void fillFavouriteInfo(EniroDisplayedInfo info, PoiItem poiItem) {
        info.favouriteInfo.isFavourite = poiItem.favourite;
    }

    public static void fillLastInfo(Context context, EniroDisplayedInfo info, PoiItem poiItem) {
        PoiItemHelper.DisplayedInfo displayedInfo = new PoiItemHelper.DisplayedInfo();
        PoiItemHelper.fillDisplayedInfo(poiItem, displayedInfo, context, false);

        // Generic name and description only fill gaps; values from map report, company or people
        // data stay.
        if (TextUtils.isEmpty(info.mainInfo.title)) {
            info.mainInfo.title = displayedInfo.name;
        }

        if (TextUtils.isEmpty(info.mainInfo.subtitle) &&
                !TextUtils.isEmpty(displayedInfo.description)) {

            info.mainInfo.subtitle = displayedInfo.description;
        }

        if (poiItem.address != null) {
            Pair<String, String> address = EniroSearchUtils.formatAddressInTwoLineMode(poiItem.address);

            // An address line that contains the title, ignoring case, replaces it. For example,
            // title "Storgatan" with address line "Storgatan 5" becomes "Storgatan 5", and
            // address1 is left alone. An empty title matches any address and is replaced too.
            if (address.first.toLowerCase().contains(info.mainInfo.title.toLowerCase())) {
                info.mainInfo.title = address.first;
            } else if (TextUtils.isEmpty(info.mainInfo.address1)) {
                info.mainInfo.address1 = address.first;
            }

            // address2 keeps any earlier value and otherwise takes the second formatted line.
            if (TextUtils.isEmpty(info.mainInfo.address2)) {
                info.mainInfo.address2 = address.second;
            }
        }

        // Replaces the whole list rather than appending to it.
        info.phoneNumbers = poiItem.getPhoneNumbers();
    }

    /**
     * Result container filled by the helper's methods. Sections marked NonNull or holding lists
     * are created up front; the Nullable sections are set only when their source data exists, so
     * callers must check them for null.
     */
    public static class EniroDisplayedInfo {
        @NonNull
        public MainInfo mainInfo = new MainInfo();
        public List<String> phoneNumbers = new ArrayList<>();
        public List<String> urls = new ArrayList<>();
        public List<String> emails = new ArrayList<>();
        public List<String> imagesUrls = new ArrayList<>();
        @NonNull
        public FavouriteInfo favouriteInfo = new FavouriteInfo();
        @Nullable
        public BirthdayInfo birthdayInfo;
        @Nullable
        public MapReportInfo mapReportInfo;
        @Nullable
        public OpeningHoursInfo openingHoursInfo;

        public static class MainInfo {
            public String title;
            public String subtitle;
            public String address1;
            public String address2;
            public Drawable imageDrawable;
            public String imageUrl;
            public String imagePath;
            public String userName;
            public boolean canAddToContacts;
        }

        public static class FavouriteInfo {
            public boolean isFavourite;
        }

        public static class BirthdayInfo {
            public String month;
            public String day;
            public String fullText;
        }

        public static class MapReportInfo {
            public String confirmText;
            public String rejectText;
        }

        public static class OpeningHoursInfo {
            public boolean isOpened;
            public String statusText;
            public String mainText;
            /**
             * When built by fillCompanyData this holds seven entries, Monday first.
             */
            public List<DayInfo> daysInfo = new ArrayList<>();

            public static class DayInfo {
                public String name;
                public String description;

                /**
                 * dayOfWeek must be a Calendar day constant (1 to 7), since it indexes the weekday
                 * names array directly.
                 */
                public static DayInfo from(PoiItem.DayInfo dayInfo, Context context, DateFormatSymbols dateFormatSymbols, int dayOfWeek) {
                    DayInfo result = new DayInfo();

                    result.name = WordUtils.capitalize(dateFormatSymbols.getWeekdays()[dayOfWeek]);

                    if (dayInfo.isOpened) {
                        // The raw from and to strings are joined unparsed, e.g. "8:00 - 17:00".
                        result.description = dayInfo.from + " - " + dayInfo.to;
                    } else {
                        result.description = context.getString(R.string.Eniro_SlideUp_Company_Closed);
                    }

                    return result;
                }
            }
        }
    }
}
