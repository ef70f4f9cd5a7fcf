/*
 * Exercises InAppStoreActivity end to end on Robolectric. Each test builds an InAppStoreOptions,
 * turns it into an intent, starts the activity with it, and then clicks, searches or picks menu
 * items as a user would. After every step, settle advances the main looper by a second so that
 * delayed list loads, store events and searches finish before the assertions read the shown rows,
 * texts or latest dialog. The catalogue comes from the store manager's Robolectric shadow, and one
 * test swaps its place list for a copy with a changed modification time.
 */
package com.valsaren.android.base.inappstore;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.valsaren.android.R;
import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.base.inappstore.controllers.InAppStoreOptions;
import com.valsaren.android.base.inappstore.controllers.InAppStorePageType;
import com.valsaren.android.base.inappstore.controllers.SelectionPageType;
import com.valsaren.android.base.inappstore.controllers.Util;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mivono.android.navigationsystem.inappstore.InAppStoreManager;
import mivono.android.navigationsystem.inappstore.Product;
import mivono.android.navigationsystem.inappstore.ShadowInAppStoreManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store's pages, opened by the intents the app makes, over the store stand-in's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class InAppStoreActivityTest {
    /**
     * Gives each test its own temporary directory, removed afterwards, to hold the copied place
     * list.
     */
    @Rule
    public final TemporaryFolder temporary = new TemporaryFolder();

    /** The store is opened past the splash, once the app has set up its libraries. */
    @Before
    public void passTheSplash() {
        ((ValsarenApplication) RuntimeEnvironment.getApplication()).initAfterSplash();
    }

    @Test
    public void withoutMapsTheStoreWelcomesThenListsTheCountriesOfThePlaceList() {
        // A manager on a bare activity is enough to uninstall every product, and the store opened
        // afterwards sees them gone, so it starts on its welcome page.
        InAppStoreManager manager = new InAppStoreManager(Robolectric.buildActivity(Activity.class).get());
        for (Product map : manager.getInstalledProducts()) {
            manager.uninstallProduct(map.getId());
        }
        InAppStoreActivity store = open(InAppStoreOptions.builder().build());
        store.findViewById(R.id.download_maps_button).performClick();
        settle();
        // The countries come in the place list's order, not alphabetically.
        assertEquals(Arrays.asList("Germany", "United Kingdom", "Sweden", "Finland"), rows(store));
    }

    @Test
    public void productPageShowsNameSizeAndDownload() {
        InAppStoreActivity store = open(productPage("com.POI.DEU"));
        Product product = store.getInAppStoreManager().getProduct("com.POI.DEU");
        assertEquals("Germany places of interest", store.getTitle().toString());
        // The size is formatted with the same Util.getProductSize the page uses, so the check does
        // not depend on a fixed size string.
        assertTrue(text(store, R.id.contents_status_text_view).contains(Util.getProductSize(store, product.getSize())));
        // A product that is not installed offers Download as its action.
        assertEquals(store.getString(R.string.InAppStore_ProductDialog_Download), text(store, R.id.title));
    }

    @Test
    public void installingAFreeProductEndsInstalledAndListedAmongTheInstalled() {
        InAppStoreActivity store = open(productPage("com.POI.GBR"));
        store.findViewById(R.id.action_button).performClick();
        settle();
        assertTrue(store.getInAppStoreManager().getProduct("com.POI.GBR").isInstalled());
        // After settling, the view animator has moved to its child at index 2.
        assertEquals(2, ((ViewAnimator) store.findViewById(R.id.view_animator)).getDisplayedChild());

        // A second activity on the purchases page reads the installed state left by the first, so
        // the installation outlasts the activity that made it.
        InAppStoreActivity installed = open(InAppStoreOptions.builder().setPageType(InAppStorePageType.PURCHASES).build());
        assertTrue(rows(installed).contains("United Kingdom places of interest"));
    }

    @Test
    public void buyingEndsWithTheBillingErrorAndNothingPaid() {
        // Buying goes through billing, which is unavailable here, so the test expects the billing
        // error dialog and no purchase recorded, neither on the product nor in the purchased list.
        InAppStoreActivity store = open(productPage("com.POSTCODES.DEU"));
        store.findViewById(R.id.buy_and_download).performClick();
        settle();
        assertEquals("Billing is not available", message());
        assertFalse(store.getInAppStoreManager().getProduct("com.POSTCODES.DEU").isPurchased());
        assertEquals(0, store.getInAppStoreManager().getPurchasedProducts().length);
    }

    @Test
    public void searchFindsACountryByPartOfItsNameAndNothingForAnother() {
        InAppStoreActivity store = open(InAppStoreOptions.builder().build());
        SearchView search = store.findViewById(R.id.search_input);
        // The search ignores case and matches anywhere in the name, so "ERMAN" finds Germany;
        // passing true submits the query at once.
        search.setQuery("ERMAN", true);
        settle();
        assertEquals(Collections.singletonList("Germany"), rows(store));
        search.setQuery("Atlantis", true);
        settle();
        // A query that matches nothing empties the list instead of keeping the previous results.
        assertEquals(Collections.emptyList(), rows(store));
    }

    @Test
    public void updatesListTheInstalledProductsWhoseDataIsNewer() throws Exception {
        // The place list is copied into a temporary file so its modification time can change
        // without touching the file in stubs.
        File places = temporary.newFile();
        Files.copy(Paths.get("stubs/places.txt"), places.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The copy is two days older while the store opens and is moved forward two days
        // afterwards, so its data looks newer than what the store read and the installed products
        // appear as updates.
        places.setLastModified(places.lastModified() - Duration.ofDays(2).toMillis());
        ShadowInAppStoreManager.setPlaceList(places);
        InAppStoreActivity store = open(InAppStoreOptions.builder().build());
        places.setLastModified(places.lastModified() + Duration.ofDays(2).toMillis());

        // The updates page's menu item id is its ordinal plus one.
        shadowOf(store).clickMenuItem(SelectionPageType.UPDATES.ordinal() + 1);
        settle();
        // The first row's title is "Updates", followed by the countries in alphabetical order.
        assertEquals(Arrays.asList("Updates", "Finland", "Germany", "Sweden", "United Kingdom"), rows(store));
    }

    /** Opens the product's page as the full-screen HUD pages do. */
    private static InAppStoreOptions productPage(String productId) {
        return InAppStoreOptions.builder().setPageType(InAppStorePageType.PRODUCT).setItemId(productId).build();
    }

    static InAppStoreActivity open(InAppStoreOptions options) {
        // setup runs the activity through create, start and resume, so its views exist; the
        // options travel inside the intent.
        InAppStoreActivity store = Robolectric.buildActivity(InAppStoreActivity.class,
                options.toIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Settles before returning, so callers already see the loaded page.
        settle();
        return store;
    }

    /** Lets the store's events, the pages' delayed lists and the searches run. */
    public static void settle() {
        // Advances the main looper's clock by one second and runs everything due by then; tasks
        // posted for later than that stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The titles of the shown list's rows. */
    public static List<String> rows(Activity store) {
        RecyclerView list = store.findViewById(R.id.item_list_view);
        List<String> titles = new ArrayList<>();
        // Only the rows laid out as children are read, so rows scrolled off screen are left out,
        // and an empty list gives an empty result.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title_text_view)).getText().toString());
        }
        return titles;
    }

    public static String message() {
        // Reads the message of the most recently shown dialog, whichever screen opened it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // The view with this id must be a TextView, or the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
