/*
 * Stand-in for the native side of the in-app store in the engine library "NavigationSystem" (the
 * store's catalogue server, its downloads and the platform billing), which can't be had. A
 * Robolectric shadow of InAppStoreManager. Its catalogue is computed from the place list in
 * stubs/places.txt, the data the engine stand-in carries: a group of countries, one per country of
 * the list, each with three products made of the country's lines: its map (installed from the
 * start; the engine carries the maps installed), its places of interest (free) and its postcodes (paid); beside
 * them the list's feature unlocks of the app (paid, holding no data). A
 * product's size is the megabytes of its data, its version the date of the list. Installing a free or
 * installed product runs through the installation statuses to installed; a paid product is never
 * purchased: a purchase or a restore fails as billing is unavailable, and installing it fails.
 * The products neither bought nor installed are its promotions.
 * Store events reach the Java listener on the main looper, as the engine would post them.
 */
package mivono.android.navigationsystem.inappstore;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Consumer;
import java.util.function.Predicate;

@Implements(InAppStoreManager.class)
public class ShadowInAppStoreManager {
    static final String BILLING_UNAVAILABLE = "Billing is not available";
    static final String SERVER_UNAVAILABLE = "The store server is not available";
    static final String NOT_PURCHASED = "The product is not purchased";
    static final String ROOT_GROUP_ID = "countries";

    /** The products of each country, and the noun of what each of them holds. */
    private static final ProductType[] COUNTRY_PRODUCTS = {ProductType.MAP, ProductType.POI, ProductType.POSTCODES};
    private static final String[] NOUNS = {"places", "places of interest", "postcodes"};
    /** The statuses an installation goes through, in order. */
    private static final InstallationStatus.StatusCode[] STEPS = {InstallationStatus.StatusCode.QUEUED,
            InstallationStatus.StatusCode.INITIALIZING, InstallationStatus.StatusCode.DOWNLOADING,
            InstallationStatus.StatusCode.INSTALLING, InstallationStatus.StatusCode.SUCCEEDED};
    private static final int DOWNLOADING = 2;

    private static State state;

    /**
     * The native store's state. Each test runs its own application, and a new application starts
     * the store afresh.
     */
    private static final class State {
        final Application application = RuntimeEnvironment.getApplication();
        /** Where the carried map data is listed; a test may point it elsewhere. */
        File placeList = new File("stubs/places.txt");
        InAppStoreEventListener listener;
        boolean prepared;
        /** Installed versions by product id; null until first asked, when the carried maps are. */
        Map<String, String> installed;
        /** One product object an id, as every holder of a product sees the same state. */
        final Map<String, ProductImpl> products = new HashMap<>();
        /** The running installations: each id's run, which a cancel ends. */
        final Map<String, Object> runs = new HashMap<>();
        final Map<String, InstallationStatus> statuses = new HashMap<>();
        final Map<String, InstallationProgress> progresses = new HashMap<>();
        final Map<String, InstallationError> errors = new HashMap<>();
        int searches;
    }

    private static State state() {
        if (state == null || state.application != RuntimeEnvironment.getApplication()) {
            state = new State();
        }
        return state;
    }

    /** Points the stand-in at another place list (a missing file carries no map): a new catalogue. */
    public static void setPlaceList(File file) {
        state = null;
        state().placeList = file;
    }

    @Implementation
    protected static void nativeInit() {
    }

    @Implementation
    protected void setInAppStoreEventListener(InAppStoreEventListener eventListener) {
        state().listener = eventListener;
    }

    @Implementation
    protected void prepareProductList() {
        state().prepared = state().placeList.isFile();
        post(() -> {
            if (state().prepared) {
                state().listener.onProductListPrepared();
            } else {
                state().listener.onProductListPreparationFailed(-1, SERVER_UNAVAILABLE);
            }
        });
    }

    @Implementation
    protected boolean isProductListPrepared() {
        return state().prepared;
    }

    @Implementation
    protected Group getRootGroup() {
        List<ItemImpl> countries = new ArrayList<>();
        for (String iso3 : places().keySet()) {
            countries.add(country(iso3));
        }
        GroupImpl root = new GroupImpl();
        fillItem(root, ROOT_GROUP_ID, ItemType.GROUP, "Countries", "");
        setField(root, "items", countries.toArray(new ItemImpl[0]));
        return root;
    }

    @Implementation
    protected Group getGroup(String groupId) {
        return findGroup(getRootGroup(), groupId);
    }

    private static Group findGroup(Group group, String groupId) {
        if (group.getId().equals(groupId)) {
            return group;
        }
        for (Item item : group.getItems()) {
            Group found = item instanceof Group ? findGroup((Group) item, groupId) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A country's id is its ISO3 code. */
    @Implementation
    protected Country getCountry(String countryId) {
        return places().containsKey(countryId) ? country(countryId) : null;
    }

    @Implementation
    protected Country getCountryByIso3Code(String countryIso3Code) {
        return getCountry(countryIso3Code);
    }

    @Implementation
    protected Product getProduct(String productId) {
        return product(productId);
    }

    @Implementation
    protected Product[] getProducts(int productType) {
        List<Product> found = new ArrayList<>();
        for (String iso3 : places().keySet()) {
            Product product = product(id(ProductType.fromInt(productType), iso3));
            if (product != null) {
                found.add(product);
            }
        }
        for (String unlock : unlocks().keySet()) {
            if (ProductType.fromInt(productType) == ProductType.FEATURE_UNLOCK) {
                found.add(product(unlock));
            }
        }
        return found.toArray(new Product[0]);
    }

    @Implementation
    protected Product[] getInstalledProducts() {
        return products(new ArrayList<>(installed().keySet()), product -> true);
    }

    @Implementation
    protected boolean hasInstalledMaps() {
        return products(new ArrayList<>(installed().keySet()),
                product -> product.getProductType() == ProductType.MAP).length > 0;
    }

    /** The products the user holds: those installed that are free, as none is ever purchased. */
    @Implementation
    protected Product[] getPurchasedProducts() {
        return products(new ArrayList<>(installed().keySet()), product -> product.isFree() || product.isPurchased());
    }

    @Implementation
    protected Product[] getProductsWithUpdate() {
        return products(new ArrayList<>(installed().keySet()), Product::hasUpdate);
    }

    @Implementation
    protected Product[] getProductsBeingInstalled() {
        return products(new ArrayList<>(state().runs.keySet()), product -> true);
    }

    /** The catalogue's products that the user has neither bought nor installed, in its order. */
    @Implementation
    protected PromotionArray getPromotions() {
        List<String> ids = new ArrayList<>();
        for (String iso3 : places().keySet()) {
            for (ProductType type : COUNTRY_PRODUCTS) {
                ids.add(id(type, iso3));
            }
        }
        ids.addAll(unlocks().keySet());
        List<PromotionImpl> promotions = new ArrayList<>();
        for (Product product : products(ids, product -> !product.isInstalled() && !product.isPurchased())) {
            promotions.add(new ProductPromotion(product, promotions.size()));
        }
        return new PromotionArray(promotions.toArray(new PromotionImpl[0]));
    }

    /**
     * A product's promotion, read from the product; its banner, which the catalogue server would
     * give, is the app's placeholder image.
     */
    private static final class ProductPromotion extends PromotionImpl {
        private final Product product;
        private final int priority;

        ProductPromotion(Product product, int priority) {
            super(1, false);
            this.product = product;
            this.priority = priority;
        }

        @Override
        public String getTitle() {
            return product.getName();
        }

        @Override
        public String getText() {
            return product.getDescription();
        }

        @Override
        public String getBannerUrl() {
            Application application = state().application;
            return "drawable://" + application.getResources().getIdentifier("inappstore_icon_placeholder", "drawable",
                    application.getPackageName());
        }

        @Override
        public int getPriority() {
            return priority;
        }

        @Override
        public String getPrice() {
            return product.getPrice();
        }

        @Override
        public boolean isFree() {
            return product.isFree();
        }

        @Override
        public String getProductId() {
            return product.getId();
        }
    }

    /** Finds the items below the given one whose name holds the pattern, ignoring case. */
    @Implementation
    protected void findItems(String itemId, SearchParameters parameters, SearchListener searchListener) {
        List<Item> found = new ArrayList<>();
        Group group = getGroup(itemId);
        find(group != null ? group.getItems() : new Item[0], parameters, found);
        final int search = ++state().searches;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (search == state().searches) {
                searchListener.onSearchFinished(found.toArray(new Item[0]));
            }
        });
    }

    /** Products and what holds them are looked into only when products are searched for. */
    private static void find(Item[] items, SearchParameters parameters, List<Item> found) {
        for (Item item : items) {
            if (item instanceof Product && !parameters.includeProducts) {
                continue;
            }
            if (item.getName().toLowerCase(Locale.ROOT).contains(parameters.pattern.toLowerCase(Locale.ROOT))) {
                found.add(item);
            }
            if (item instanceof Group && parameters.includeProducts) {
                find(((Group) item).getItems(), parameters, found);
            }
        }
    }

    @Implementation
    protected void cancelItemsSearch() {
        state().searches++;
    }

    @Implementation
    protected void purchaseProduct(final String productId) {
        post(() -> state().listener.onProductPurchaseFailed(productId,
                new PurchaseError(PurchaseError.Reason.BILLING_UNAVAILABLE, BILLING_UNAVAILABLE)));
    }

    @Implementation
    protected void restorePurchases() {
        post(() -> state().listener.onPurchasesRestoreFailed(BILLING_UNAVAILABLE));
    }

    @Implementation
    protected void installOrUpdateProduct(String productId, boolean force) {
        install(productId);
    }

    @Implementation
    protected void updateProduct(String productId, boolean forceDownload) {
        install(productId);
    }

    @Implementation
    protected void cancelProductInstallation(String productId) {
        if (state().runs.remove(productId) != null) {
            state().statuses.remove(productId);
            state().progresses.remove(productId);
            InstallationStatus canceled = new InstallationStatus(InstallationStatus.StatusCode.CANCELED, false);
            post(() -> {
                state().listener.onInstallationStatusChanged(productId, canceled);
                state().listener.onInstallationFinished();
            });
        }
    }

    @Implementation
    protected void uninstallProducts(String[] productIds) {
        for (String id : productIds) {
            installed().remove(id);
        }
    }

    @Implementation
    protected InstallationStatus getInstallationStatus(String productId) {
        return state().statuses.get(productId);
    }

    @Implementation
    protected InstallationProgress getProductInstallationProgress(String productId) {
        return state().progresses.get(productId);
    }

    @Implementation
    protected InstallationError getInstallationError(String productId) {
        return state().errors.get(productId);
    }

    /**
     * Queues the installation of a product that is free or installed; any other is not the user's,
     * and fails.
     */
    private static void install(String id) {
        Product product = product(id);
        if (product == null) {
            return;
        }
        state().errors.remove(id);
        if (!product.isFree() && !product.isPurchased() && !product.isInstalled()) {
            InstallationError error = new InstallationError(InstallationError.Reason.INTERNAL_ERROR, NOT_PURCHASED);
            state().errors.put(id, error);
            post(() -> state().listener.onInstallationErrorOccurred(id, error));
            return;
        }
        Object run = new Object();
        state().runs.put(id, run);
        state().statuses.put(id, new InstallationStatus(STEPS[0], false));
        step(id, run, 0, Math.round(product.getSize() * 1000 * 1000));
    }

    /** Reports one status of the run, then goes on to the next; the last one installs the product. */
    private static void step(String id, Object run, int step, long bytes) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (state().runs.get(id) != run) {
                return;
            }
            InstallationStatus status = new InstallationStatus(STEPS[step], false);
            InstallationProgress progress = new InstallationProgress();
            progress.setBytesTotal(bytes);
            // Half the data is in at the downloading status, all of it from the next one on.
            progress.setBytesDownloaded(step < DOWNLOADING ? 0 : step == DOWNLOADING ? bytes / 2 : bytes);
            progress.setDownloadCompleted(step > DOWNLOADING);
            boolean last = step == STEPS.length - 1;
            if (last) {
                installed().put(id, version());
                state().runs.remove(id);
                state().statuses.remove(id);
                state().progresses.remove(id);
            } else {
                state().statuses.put(id, status);
                state().progresses.put(id, progress);
            }
            tell(eventListener -> {
                eventListener.onInstallationStatusChanged(id, status);
                eventListener.onInstallationProgressChanged(id, progress);
                if (last) {
                    eventListener.onInstallationFinished();
                }
            });
            if (!last) {
                step(id, run, step + 1, bytes);
            }
        });
    }

    /** Posts an event to the listener, dropped if none listens by then. */
    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (state().listener != null) {
                event.run();
            }
        });
    }

    private static void tell(Consumer<InAppStoreEventListener> event) {
        if (state().listener != null) {
            event.accept(state().listener);
        }
    }

    /** Whether the country's map is installed, so that the engine carries it. */
    public static boolean hasMap(String iso3) {
        return installed().containsKey(id(ProductType.MAP, iso3));
    }

    private static Map<String, String> installed() {
        if (state().installed == null) {
            state().installed = new LinkedHashMap<>();
            for (String iso3 : places().keySet()) {
                state().installed.put(id(ProductType.MAP, iso3), version());
            }
        }
        return state().installed;
    }

    private static Product[] products(List<String> ids, Predicate<Product> wanted) {
        List<Product> found = new ArrayList<>();
        for (String id : ids) {
            Product product = product(id);
            if (product != null && wanted.test(product)) {
                found.add(product);
            }
        }
        return found.toArray(new Product[0]);
    }

    private static String id(ProductType type, String iso3) {
        return "com." + type.name() + "." + iso3;
    }

    /** The catalogue's product of that id, filled with its current state; null for an unknown id. */
    static ProductImpl product(String id) {
        ProductImpl product = state().products.get(id);
        if (product == null) {
            product = new ProductImpl();
        }
        if (!fill(product, id)) {
            return null;
        }
        state().products.put(id, product);
        return product;
    }

    /** Fills a product as the engine does from its catalogue; false if the catalogue lacks it. */
    static boolean fill(ProductImpl product, String id) {
        String[] parts = id.split("\\.");
        String unlock = unlocks().get(id);
        List<String[]> places = parts.length == 3 ? places().get(parts[2]) : null;
        int kind = -1;
        for (int i = 0; i < COUNTRY_PRODUCTS.length; i++) {
            kind = COUNTRY_PRODUCTS[i].name().equals(parts[1]) ? i : kind;
        }
        if (unlock == null && (places == null || kind < 0)) {
            return false;
        }
        Set<String> contents = new LinkedHashSet<>();
        for (String[] place : unlock == null ? places : new ArrayList<String[]>()) {
            if (kind == 0 || (kind == 1 && !place[1].isEmpty())) {
                contents.add(String.join("|", place));
            } else if (kind == 2) {
                contents.add(place[8]);
            }
        }
        int bytes = 0;
        for (String content : contents) {
            bytes += content.length() + 1;
        }
        String version = version();
        String installedVersion = installed().get(id);
        // A feature unlock is a paid feature of the app itself: it holds no data and covers no country.
        ProductType type = unlock != null ? ProductType.FEATURE_UNLOCK : COUNTRY_PRODUCTS[kind];
        boolean free = type == ProductType.POI;
        if (unlock != null) {
            fillItem(product, id, ItemType.PRODUCT, unlock, "");
        } else {
            String country = countryName(parts[2]);
            fillItem(product, id, ItemType.PRODUCT, kind == 0 ? country : country + " " + NOUNS[kind],
                    contents.size() + " " + NOUNS[kind] + " of " + country);
        }
        Locale priceLocale = unlock == null ? countryLocale(parts[2])
                : Locale.getDefault().getCountry().isEmpty() ? Locale.US : Locale.getDefault();
        setField(product, "productType", type.ordinal());
        setField(product, "size", bytes / 1000000.0);
        setField(product, "sizeWithDependencies", bytes / 1000000.0);
        setField(product, "version", version(version));
        setField(product, "installedVersion", installedVersion == null ? null : version(installedVersion));
        setField(product, "postDate", version);
        setField(product, "description", product.getTeaser());
        setField(product, "isDownloadable", true);
        setField(product, "isFree", free);
        setField(product, "price", free ? "" : Currency.getInstance(priceLocale).getCurrencyCode() + " 1.99");
        setField(product, "isInstalled", installedVersion != null);
        setField(product, "isInstalledWithoutConsideringDependencies", installedVersion != null);
        setField(product, "hasUpdate", installedVersion != null && !installedVersion.equals(version));
        setField(product, "dependencies", new ProductDependency[0]);
        setField(product, "coveredTerritories", unlock == null ? new String[] {parts[2]} : new String[0]);
        setField(product, "screenshotUrls", new String[] {"android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/drawable/inappstore_icon_placeholder"});
        return true;
    }

    /**
     * A country's map stands apart; its other products are each in a group of their kind, as
     * the country's items.
     */
    private static CountryImpl country(String iso3) {
        CountryImpl country = new CountryImpl();
        fillItem(country, iso3, ItemType.COUNTRY, countryName(iso3), "");
        List<ItemImpl> groups = new ArrayList<>();
        int updates = 0;
        for (int kind = 0; kind < COUNTRY_PRODUCTS.length; kind++) {
            ProductImpl product = product(id(COUNTRY_PRODUCTS[kind], iso3));
            updates += product.hasUpdate() ? 1 : 0;
            if (kind == 0) {
                setField(country, "maps", new ProductImpl[] {product});
            } else {
                GroupImpl group = new GroupImpl();
                fillItem(group, iso3 + "." + COUNTRY_PRODUCTS[kind], ItemType.GROUP,
                        Character.toUpperCase(NOUNS[kind].charAt(0)) + NOUNS[kind].substring(1), "");
                setField(group, "items", new ItemImpl[] {product});
                groups.add(group);
            }
        }
        setField(country, "iso3Code", iso3);
        setField(country, "items", groups.toArray(new ItemImpl[0]));
        setField(country, "updateCount", updates);
        return country;
    }

    private static void fillItem(ItemImpl item, String id, ItemType type, String name, String teaser) {
        setField(item, "id", id);
        setField(item, "type", type.ordinal());
        setField(item, "name", name);
        setField(item, "teaser", teaser);
        for (String url : new String[] {"mainImageUrl", "countryContentImageUrl", "productContentImageUrl", "selectionImageUrl"}) {
            setField(item, url, "");
        }
    }

    /** The place list's places by country ISO3 code, each as its fields, in list order. */
    private static Map<String, List<String[]>> places() {
        Map<String, List<String[]>> countries = new LinkedHashMap<>();
        for (String[] fields : lines()) {
            if (!fields[0].equals("category") && fields.length > 8) {
                countries.computeIfAbsent(fields[4], iso3 -> new ArrayList<>()).add(fields);
            }
        }
        return countries;
    }

    /** The lines of the place list that are not comments, split into their fields. */
    private static List<String[]> lines() {
        List<String[]> lines = new ArrayList<>();
        if (!state().placeList.isFile()) {
            return lines;
        }
        try {
            for (String line : Files.readAllLines(state().placeList.toPath(), StandardCharsets.UTF_8)) {
                if (!line.startsWith("#")) {
                    lines.add(line.split("\\|", -1));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return lines;
    }

    /** The feature unlocks of the list, by product id: their names. */
    private static Map<String, String> unlocks() {
        Map<String, String> unlocks = new LinkedHashMap<>();
        for (String[] fields : lines()) {
            if (fields[0].equals("unlock")) {
                unlocks.put(fields[1], fields[2]);
            }
        }
        return unlocks;
    }

    /** The catalogue's version: the day the place list was last changed. */
    private static String version() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(state().placeList.lastModified()));
    }

    private static Version version(String name) {
        Version version = new Version();
        setField(version, "name", name);
        return version;
    }

    private static Locale countryLocale(String iso3) {
        for (String iso2 : Locale.getISOCountries()) {
            Locale locale = new Locale("", iso2);
            if (locale.getISO3Country().equals(iso3)) {
                return locale;
            }
        }
        return Locale.ROOT;
    }

    private static String countryName(String iso3) {
        String name = countryLocale(iso3).getDisplayCountry(Locale.ENGLISH);
        return name.isEmpty() ? iso3 : name;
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
