/*
 * Gson model of an Eniro person record, converted into a PoiItem of type PEOPLE with ecoId as its
 * id. It copies the phone numbers, joins the first and last names, and uses only the first address
 * for both location and structured address. A birthday in year-month-day form becomes a Date at
 * UTC midnight plus an age in whole years. An unparseable birthday leaves both unset.
 */
package com.valsaren.android.regular.search.v2.searches.eniro.models;

import android.text.TextUtils;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.regular.search.v2.searches.eniro.EniroSearchUtils;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import navmiisdk.ValsarenControl;

import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.DateTimeParseException;

@SuppressWarnings("unused")
public class PersonFeature implements EniroFeature {
    /**
     * Accepts only dates such as 1980-05-17. The fixed Locale.US keeps parsing independent of the
     * device locale.
     */
    private static final DateTimeFormatter BIRTHDAY_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US);

    public String birthday;
    public String ecoId;
    public String firstName;
    public String lastName;
    public List<Address> addresses;
    public List<PhoneNumber> phoneNumbers;

    @Override
    public PoiItem toPoiItem() {
        final PoiItem result = new PoiItem();

        result.eniroData = new PoiItem.EniroData();
        result.eniroData.id = ecoId;
        result.itemId = result.eniroData.id;
        result.eniroData.type = PoiItem.EniroType.PEOPLE;
        result.eniroData.peopleData = new PoiItem.EniroPeopleData();

        if (phoneNumbers != null) {
            for (final PhoneNumber phoneNumber : phoneNumbers) {
                result.getPhoneNumbers().add(phoneNumber.phoneNumber);
            }
        }

        if (!TextUtils.isEmpty(firstName)) {
            // For example, "Anna" and "Virtanen" become "Anna Virtanen".
            result.name = firstName + " ";
        }
        if (!TextUtils.isEmpty(lastName)) {
            result.name += lastName;
        }

        if ((addresses != null) && (addresses.size() > 0)) {
            // Any further addresses are ignored.
            final Address address = addresses.get(0);
            // Set location
            if ((address.location != null) && (address.location.coordinate != null)
                    && !address.location.coordinate.isEmpty()) {
                result.location = address.location.coordinate.get(0).toMapCoord();
            }

            final ValsarenControl.Address resultAddress = new ValsarenControl.Address();
            // The structured address is filled from the same first address whose coordinate gave
            // the location.
            EniroSearchUtils.fillAddress(resultAddress, address);

            result.address = resultAddress;
            result.displayedAddress = resultAddress.adminHierarchy;
        }

        // Parse birthday
        if (!TextUtils.isEmpty(birthday)) {
            try {
                // Any other format throws a DateTimeParseException, which is logged below, and
                // birthday and age stay unset.
                final LocalDate birthdayDate = LocalDate.parse(birthday, BIRTHDAY_FORMATTER);
                final LocalDate todayDate = LocalDate.now(ZoneId.systemDefault());

                // Calculate age
                result.eniroData.peopleData.birthday = new Date(birthdayDate.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli());
                // Counts whole years up to today in the device's zone, so on the day before the
                // birthday anniversary the age is still one lower.
                result.age = birthdayDate.until(todayDate).getYears();
            } catch (DateTimeParseException e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
