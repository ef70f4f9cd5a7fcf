/*
 * Process-wide cache of installation info providers keyed by product id, so repeated lookups for
 * one product share a single provider and its last refresh. The single instance is created by the
 * holder class on the first getInstance() call, and class loading guarantees it is initialized
 * once.
 */
package com.valsaren.android.base.inappstore;

import mivono.android.navigationsystem.inappstore.InAppStoreManager;
import mivono.android.navigationsystem.inappstore.Product;

import java.util.HashMap;
import java.util.Map;

public class InstallationInfoProviderCache {
    private final Map<String, InstallationInfoProvider> installationInfoProviders = new HashMap<>();

    public static InstallationInfoProviderCache getInstance() {
        return InstallationInfoProviderCacheHolder.INSTANCE;
    }

    private InstallationInfoProviderCache() {
    }

    public InstallationInfoProvider getInstallationInfoProvider(Product product,
                                                                InAppStoreManager inAppStoreManager) {
        String id = product.getId();
        InstallationInfoProvider installationInfoProvider = installationInfoProviders.get(id);
        // A provider is created only for an unseen id, and it tracks the main product alone. A
        // later call for the same id with another manager or Product object gets the first
        // provider back, which keeps its original manager and product.
        if (installationInfoProvider == null) {
            installationInfoProvider = new InstallationInfoProviderImpl(inAppStoreManager,
                    product, true);
            installationInfoProviders.put(id, installationInfoProvider);
        }
        return installationInfoProvider;
    }

    private static final class InstallationInfoProviderCacheHolder {
        private static final InstallationInfoProviderCache INSTANCE =
                new InstallationInfoProviderCache();
    }
}
