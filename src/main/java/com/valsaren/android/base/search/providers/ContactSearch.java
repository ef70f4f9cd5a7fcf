/*
 * Searches the device's contacts through a ContentResolver and turns matches into PoiItems.
 * performRequest first asks the ContactSearchInfoProvider for read-contacts permission; if
 * granted, an AsyncContactSearch queries on the thread pool and completes the request when done,
 * otherwise the request completes empty. The shouldSupportEmptyAddress flag picks the query: by
 * display name with each contact's phone numbers, or by name or formatted postal address. The task
 * registers itself as the request's cancel listener and delivers nothing once either it or the
 * request is cancelled.
 */
package com.valsaren.android.base.search.providers;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.SearchProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * ContactSearch provides possibility to search in local users Contacts.
 *
 * @see #ContactSearch(ContactSearchInfoProvider, boolean, boolean)
 * @see ContactSearchInfoProvider
 * @see ContactsPermissionsListener
 */
public class ContactSearch extends SearchProvider {

    @NonNull
    private final ContactSearchInfoProvider mProvider;
    private final boolean shouldSupportEmptyAddress;
    private final boolean splitContactsWithMultiplePhoneNumbers;

    /**
     * Instance of ContactSearch must be supplied with {@link ContactSearchInfoProvider}.
     *
     * @param provider                supply contentResolver per request, use dispatched information
     *                                from {@link ContactsPermissionsListener} instance about
     *                                permissions granted
     * @param shouldSupportEmptyAddress whether contacts are searched by name and phone numbers
     *                                  instead of by postal address
     * @param splitContactsWithMultiplePhoneNumbers whether each phone number of a contact becomes
     *                                              a separate result
     */
    public ContactSearch(@NonNull ContactSearchInfoProvider provider,
                         final boolean shouldSupportEmptyAddress, final boolean splitContactsWithMultiplePhoneNumbers) {
        this.mProvider = provider;
        this.shouldSupportEmptyAddress = shouldSupportEmptyAddress;
        this.splitContactsWithMultiplePhoneNumbers = splitContactsWithMultiplePhoneNumbers;
    }

    @Override
    protected void performRequest(@NonNull final SearchRequest request) {
        // The resolver is fetched and the task started only inside the permission callback, once
        // the answer is known.
        mProvider.requestReadContactsPermission(granted -> {
            if (granted) {
                final AsyncContactSearch search = new AsyncContactSearch(mProvider.getContentResolver(),
                        request, shouldSupportEmptyAddress, splitContactsWithMultiplePhoneNumbers);
                // THREAD_POOL_EXECUTOR lets several contact searches run in parallel instead of
                // queuing behind other AsyncTasks on the default serial executor.
                search.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // A denied permission still completes the request, with an empty list, so the
                // caller is not left waiting.
                request.onCompleted(Collections.emptyList());
            }
        });
    }

    /**
     * Receives the outcome of the permission request; performRequest starts the search only when
     * accessGranted is true.
     */
    public interface ContactsPermissionsListener {
        void onPermissionsRequestFinished(boolean accessGranted);
    }

    /**
     * Supplies what the provider cannot obtain itself: the resolver to query and a way to ask for
     * read-contacts permission.
     */
    public interface ContactSearchInfoProvider {
        @CheckResult
        ContentResolver getContentResolver();

        void requestReadContactsPermission(@NonNull ContactsPermissionsListener listener);
    }

    private static class AsyncContactSearch extends AsyncTask<Void, Void, ArrayList<PoiItem>>
            implements SearchCancelListener {
        /**
         * A row matches when either the name or the formatted address contains the query, which is
         * why the address search supplies two selection arguments.
         */
        private static final String SELECTION_CLAUSE = ContactsContract.Contacts.DISPLAY_NAME +
                " LIKE ? OR " + ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS
                + " LIKE ?";
        private static final String[] PROJECTION_FOR_ADDRESS = {ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, ContactsContract.Contacts._ID};
        private static final String[] PROJECTION_DEFAULT = {ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts._ID};

        @NonNull
        private final ContentResolver mResolver;
        @NonNull
        private final SearchRequest mRequest;
        private final boolean mShouldSupportEmptyAddress;
        private final boolean mSplitContactsWithMultiplePhoneNumbers;

        public AsyncContactSearch(@NonNull final ContentResolver resolver,
                                  @NonNull final SearchRequest request, final boolean shouldSupportEmptyAddress,
                                  final boolean splitContactsWithMultiplePhoneNumbers) {
            mResolver = resolver;
            mRequest = request;
            // Registering in the constructor lets the request cancel this task even before it
            // starts executing.
            mRequest.setCancelListener(this);
            mShouldSupportEmptyAddress = shouldSupportEmptyAddress;
            mSplitContactsWithMultiplePhoneNumbers = splitContactsWithMultiplePhoneNumbers;
        }

        @NonNull
        @Override
        protected ArrayList<PoiItem> doInBackground(Void... params) {
            // Wraps the query in SQL LIKE wildcards for a substring match: "ann" becomes "%ann%",
            // which also matches a name containing "Joanna".
            final String query = "%" + mRequest.getQuery() + "%";
            // With shouldSupportEmptyAddress set, contacts are found by name whether or not they
            // have a postal address.
            return mShouldSupportEmptyAddress ?
                    searchByName(query) : searchByAddress(query);
        }

        @SuppressLint("InlinedApi")
        private ArrayList<PoiItem> searchByName(final String query) {

            // This path runs only when shouldSupportEmptyAddress is set, so getSelectionClause
            // gives the single name LIKE clause and getSelectionArguments one argument.
            final Cursor contacts = mResolver.query(ContactsContract.Contacts.CONTENT_URI,
                    PROJECTION_DEFAULT, getSelectionClause(), getSelectionArguments(query), null);
            if (contacts == null) {
                return new ArrayList<>();
            }
            // An empty cursor is closed here because the try/finally below is not reached on this
            // early return.
            if (contacts.getCount() < 1) {
                contacts.close();
                return new ArrayList<>();
            }

            final int nameColumn = contacts.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            final int idColumn = contacts.getColumnIndex(ContactsContract.Contacts._ID);

            final ArrayList<PoiItem> items = new ArrayList<>(contacts.getCount());
            try {
                while (contacts.moveToNext()) {
                    final String id = contacts.getString(idColumn);
                    // A row without an id cannot be matched to phone numbers, so it is skipped.
                    if (TextUtils.isEmpty(id)) {
                        continue;
                    }
                    // One extra query per matching contact, limited to that contact's rows through
                    // CONTACT_ID.
                    final Cursor phones = mResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{id}, null);
                    // A contact whose phone query returns null yields no item at all.
                    if (phones == null) {
                        continue;
                    }

                    final String names = contacts.getString(nameColumn);
                    final List<String> telephones = new ArrayList<>();
                    try {
                        while (phones.moveToNext()) {
                            final String telephone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // In split mode each number becomes its own item with the number as
                            // description; a contact with two numbers gives two items sharing one
                            // name.
                            if (mSplitContactsWithMultiplePhoneNumbers) {
                                final PoiItem phoneNumberItem = new PoiItem();
                                phoneNumberItem.name = names;
                                phoneNumberItem.description = telephone;
                                phoneNumberItem.getPhoneNumbers().add(telephone);
                                items.add(phoneNumberItem);
                            } else {
                                telephones.add(telephone);
                            }
                        }
                    } finally {
                        phones.close();
                    }

                    // Outside split mode a contact with no numbers is dropped; in split mode its
                    // items were already added in the loop above, so the combined item is skipped.
                    if (telephones.isEmpty() || mSplitContactsWithMultiplePhoneNumbers) {
                        continue;
                    }

                    final PoiItem item = new PoiItem();
                    item.name = names;
                    item.setPhoneNumbers(telephones);

                    items.add(item);
                }
            } finally {
                contacts.close();
            }
            return items;
        }

        @SuppressLint("InlinedApi")
        private ArrayList<PoiItem> searchByAddress(final String query) {

            Cursor contacts = null;
            try {
                contacts = mResolver.query(
                        ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
                        PROJECTION_FOR_ADDRESS,
                        SELECTION_CLAUSE,
                        getSelectionArguments(query),
                        null);
            } catch (NullPointerException exception) {
                // A NullPointerException thrown by the resolver query is treated as no matches.
                return new ArrayList<>();
            }
            if (contacts == null) {
                return new ArrayList<>();
            }
            if (contacts.getCount() < 1) {
                contacts.close();
                return new ArrayList<>();
            }

            final int nameColumn = contacts.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            final int addressColumn = contacts.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS);

            final ArrayList<PoiItem> items = new ArrayList<>(contacts.getCount());
            try {
                while (contacts.moveToNext()) {
                    final PoiItem item = new PoiItem();
                    item.name = contacts.getString(nameColumn);
                    item.displayedAddress = contacts.getString(addressColumn);

                    // Contacts whose formatted address is null or empty are left out, so every
                    // returned item carries an address.
                    if (item.displayedAddress == null || item.displayedAddress.equals("")) {
                        continue;
                    }

                    item.description = item.displayedAddress;

                    // Makes the multi-line address one line: "A \nB" becomes "A , B" here and "A,
                    // B" on the next line, so the replacements must run in this order.
                    item.description = item.description.replace("\n", ", ");
                    item.description = item.description.replace(" ,", ",");
                    items.add(item);
                }
            } finally {
                contacts.close();
            }

            return items;
        }

        @NonNull
        @CheckResult
        private String getSelectionClause() {
            // Keeps the clause in step with the mode: one name placeholder when searching by name,
            // the name-or-address clause otherwise.
            return mShouldSupportEmptyAddress ? ContactsContract.Contacts.DISPLAY_NAME
                    + " LIKE ?" : SELECTION_CLAUSE;
        }

        @NonNull
        @CheckResult
        private String[] getSelectionArguments(@NonNull final String query) {
            // Must give as many arguments as getSelectionClause has placeholders: one for the name
            // search, two identical patterns for the address search.
            return mShouldSupportEmptyAddress ? new String[]{query}
                    : new String[]{query, query};
        }

        @Override
        protected void onPostExecute(@NonNull ArrayList<PoiItem> result) {
            // Results are dropped if either the task or the request was cancelled, so a withdrawn
            // request is never completed late.
            if (!isCancelled() && !mRequest.isCanceled()) {
                mRequest.onCompleted(result);
            }
        }

        @Override
        public void onCancel() {
            // false lets a running query finish; only its delivery is suppressed by the check in
            // onPostExecute.
            cancel(false);
        }
    }

}
