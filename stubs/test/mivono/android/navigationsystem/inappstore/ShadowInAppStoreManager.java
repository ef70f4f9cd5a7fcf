/*
 * Stand-in for the native side of the in-app store in the engine library "NavigationSystem" (the
 * store's catalogue server, its downloads and the platform billing), which can't be had. A
 * Robolectric shadow of InAppStoreManager. As installed content it reports one MAP product per
 * country of the place list in stubs/places.txt, the map data that the engine stand-in carries;
 * that is content availability only: every product stays unpurchased and not free, no product is
 * purchased, a purchase or a restore fails as billing is unavailable, and the catalogue can't be
 * prepared. Store events reach the Java listener on the main looper, as the engine would post them.
 */
package mivono.android.navigationsystem.inappstore;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@Implements(InAppStoreManager.class)
public class ShadowInAppStoreManager {
    static final String BILLING_UNAVAILABLE = "Billing is not available";
    static final String SERVER_UNAVAILABLE = "The store server is not available";

    /** Where the carried map data is listed; a test may point it elsewhere. */
    private static File placeList = new File("stubs/places.txt");

    private static InAppStoreEventListener listener;

    /** Points the stand-in at another place list (a missing file carries no map). */
    public static void setPlaceList(File file) {
        placeList = file;
    }

    @Resetter
    public static void reset() {
        placeList = new File("stubs/places.txt");
        listener = null;
    }

    @Implementation
    protected static void nativeInit() {
    }

    @Implementation
    protected void setInAppStoreEventListener(InAppStoreEventListener eventListener) {
        listener = eventListener;
    }

    @Implementation
    protected Product[] getInstalledProducts() {
        List<Product> products = new ArrayList<>();
        for (String iso3 : carriedCountries()) {
            products.add(mapProduct(iso3));
        }
        return products.toArray(new Product[0]);
    }

    @Implementation
    protected Product[] getProducts(int productType) {
        return productType == ProductType.MAP.ordinal() ? getInstalledProducts() : new Product[0];
    }

    @Implementation
    protected Product getProduct(String productId) {
        for (Product product : getInstalledProducts()) {
            if (product.getId().equals(productId)) {
                return product;
            }
        }
        return null;
    }

    @Implementation
    protected boolean hasInstalledMaps() {
        return !carriedCountries().isEmpty();
    }

    @Implementation
    protected Product[] getPurchasedProducts() {
        return new Product[0];
    }

    @Implementation
    protected Product[] getProductsWithUpdate() {
        return new Product[0];
    }

    @Implementation
    protected Product[] getProductsBeingInstalled() {
        return new Product[0];
    }

    @Implementation
    protected PromotionArray getPromotions() {
        return new PromotionArray(new PromotionImpl[0]);
    }

    @Implementation
    protected void purchaseProduct(final String productId) {
        post(() -> listener.onProductPurchaseFailed(productId,
                new PurchaseError(PurchaseError.Reason.BILLING_UNAVAILABLE, BILLING_UNAVAILABLE)));
    }

    @Implementation
    protected void restorePurchases() {
        post(() -> listener.onPurchasesRestoreFailed(BILLING_UNAVAILABLE));
    }

    @Implementation
    protected void prepareProductList() {
        post(() -> listener.onProductListPreparationFailed(-1, SERVER_UNAVAILABLE));
    }

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                event.run();
            }
        });
    }

    /** The ISO3 codes of the countries of the place list's places, in list order. */
    private static Set<String> carriedCountries() {
        Set<String> countries = new LinkedHashSet<>();
        if (!placeList.isFile()) {
            return countries;
        }
        try {
            for (String line : Files.readAllLines(placeList.toPath(), StandardCharsets.UTF_8)) {
                String[] fields = line.split("\\|", -1);
                if (!line.startsWith("#") && !line.startsWith("category|") && fields.length > 4) {
                    countries.add(fields[4]);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return countries;
    }

    /** An installed map of the country, as the engine fills a ProductImpl; nothing paid. */
    private static Product mapProduct(String iso3) {
        ProductImpl product = new ProductImpl();
        setField(product, "id", "com.MAP." + iso3);
        setField(product, "name", iso3);
        setField(product, "type", ItemType.PRODUCT.ordinal());
        setField(product, "productType", ProductType.MAP.ordinal());
        setField(product, "isInstalled", true);
        setField(product, "isInstalledWithoutConsideringDependencies", true);
        setField(product, "dependencies", new ProductDependency[0]);
        setField(product, "coveredTerritories", new String[] {iso3});
        return product;
    }

    private static void setField(Object target, String name, Object value) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                field.set(target, value);
                return;
            } catch (NoSuchFieldException e) {
                // declared further up
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }
}
