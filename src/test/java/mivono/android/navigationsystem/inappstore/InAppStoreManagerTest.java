/*
 * Exercises InAppStoreManager with an activity built by Robolectric and records store events in a
 * shared list. The installed-products test reads the product arrays directly, then runs the main
 * looper so the purchase and restore results reach the listener. The other test destroys the
 * manager before running the looper, to check that nothing is delivered afterwards.
 */
package mivono.android.navigationsystem.inappstore;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store as the app reaches it: carried maps are installed, nothing is ever paid. */
@RunWith(RobolectricTestRunner.class)
public class InAppStoreManagerTest {
    /**
     * Records product-list, purchase and restore events in the order they arrive, while
     * installation events are not recorded.
     */
    private final List<String> events = new ArrayList<>();

    private InAppStoreManager openStore() {
        InAppStoreManager manager = new InAppStoreManager(Robolectric.buildActivity(Activity.class).get());
        manager.addInAppStoreEventListener(new InAppStoreEventListener() {
            public void onProductListPrepared() { events.add("prepared"); }
            public void onProductListPreparationFailed(int errorCode, String errorMessage) { events.add("preparation failed"); }
            public void onInstallationProgressChanged(String productID, InstallationProgress progress) { }
            public void onInstallationStatusChanged(String productID, InstallationStatus status) { }
            public void onInstallationErrorOccurred(String productID, InstallationError error) { }
            public void onInstallationFinished() { }
            public void onProductPurchased(String productID) { events.add("purchased " + productID); }
            public void onProductPurchaseFailed(String productID, PurchaseError error) { events.add("purchase failed " + error.getReason()); }
            public void onPurchasesRestored() { events.add("restored"); }
            public void onPurchasesRestoreFailed(String errorMessage) { events.add("restore failed"); }
        });
        return manager;
    }

    @Test
    public void installedMapsAreNotPaidAndPurchasesFail() {
        InAppStoreManager manager = openStore();
        Product[] installed = manager.getInstalledProducts();
        // At least one map comes installed, and each of them is neither purchased nor free.
        assertTrue(installed.length > 0);
        for (Product product : installed) {
            assertEquals(ProductType.MAP, product.getProductType());
            assertTrue(product.isInstalled());
            assertFalse(product.isPurchased());
            assertFalse(product.isFree());
        }
        assertEquals(0, manager.getPurchasedProducts().length);

        // A purchase and then a restore are requested. Their failures are asserted in that order
        // after one looper run, and the purchased list stays empty.
        manager.purchaseProduct(installed[0].getId());
        manager.restorePurchases();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[purchase failed BILLING_UNAVAILABLE, restore failed]", events.toString());
        assertEquals(0, manager.getPurchasedProducts().length);
    }

    @Test
    public void destroyedManagerHearsNoMoreEvents() {
        InAppStoreManager manager = openStore();
        // The preparation is requested before destroy, but its result must not reach the listener
        // once the manager has been destroyed.
        manager.prepareProductList();
        manager.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
    }
}
