/*
 * Static helpers for the in-app store. One shows a dialog for an installation that did not finish.
 * The other removes installed maps once a listed replacement map is installed as well. Both act
 * only through the InAppStoreManager passed in and keep no state between calls.
 */
package com.valsaren.android.base.inappstore;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.valsaren.android.R;
import com.valsaren.android.base.common.logs.LOG;

import mivono.android.navigationsystem.inappstore.InAppStoreManager;
import mivono.android.navigationsystem.inappstore.Product;
import mivono.android.navigationsystem.inappstore.ProductType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

@SuppressWarnings("WeakerAccess")
public class InAppStoreHelper {

    /**
     * Each row pairs a deprecated map id at index 0 with the id of the map that replaces it at
     * index 1; adding rows covers more pairs.
     */
    private static final String[][] DEPRECATED_MAPS_REPLACEMENTS = {
            {"com.MAP.Eniro.OSM.SWE", "com.MAP.NVDB.SWE"}
    };

    public static void showInterruptedInstallationDialog(Context context,
                                                         InAppStoreManager inAppStoreManager,
                                                         @Nullable Runnable continueAction,
                                                         @Nullable Runnable cancelAction) {
        // The neutral button has no listener, so choosing it only closes the dialog: the
        // interrupted installation is left as it is and neither optional action runs.
        new AlertDialog.Builder(context)
                .setMessage(R.string.InAppStore_Notifications_UnfinishedInstallation)
                .setPositiveButton(R.string.InAppStore_Notifications_UnfinishedInstallation_Continue,
                        (dialog, which) -> {
                            // The manager is told to resume before continueAction runs, so the
                            // action runs after installation has been resumed; the cancel button
                            // follows the same order.
                            inAppStoreManager.resumeInstallation();
                            if (continueAction != null) {
                                continueAction.run();
                            }
                        })
                .setNeutralButton(
                        R.string.InAppStore_Notifications_UnfinishedInstallation_Later, null)
                .setNegativeButton(R.string.InAppStore_Notifications_UnfinishedInstallation_Cancel,
                        (dialog, which) -> {
                            inAppStoreManager.cancelInstallation();
                            if (cancelAction != null) {
                                cancelAction.run();
                            }
                        })
                .show();
    }

    /**
     * Collects the ids of installed products of type MAP, then marks a deprecated map for removal
     * only when its replacement is installed too, so the user is never left with neither map. All
     * removals go to the manager in one call.
     */
    public static void uninstallDeprecatedEniroMaps(InAppStoreManager inAppStoreManager) {
        Product[] installedProducts = inAppStoreManager.getInstalledProducts();
        Set<String> installedMaps = new HashSet<>();
        for (Product product : installedProducts) {
            if (product.getProductType() == ProductType.MAP) {
                installedMaps.add(product.getId());
            }
        }

        // With no installed maps, no pair can match.
        if (installedMaps.isEmpty()) {
            return;
        }

        List<String> deprecatedMaps = new ArrayList<>();
        for (String[] mapNames : DEPRECATED_MAPS_REPLACEMENTS) {
            String deprecatedMap = mapNames[0];
            String replacingMap = mapNames[1];
            // For example, with both ids of the single row installed, the deprecated id is added;
            // with only the deprecated id installed, nothing is removed.
            if (installedMaps.contains(deprecatedMap) && installedMaps.contains(replacingMap)) {
                deprecatedMaps.add(deprecatedMap);
            }
        }

        if (!deprecatedMaps.isEmpty()) {
            LOG.D(String.format(Locale.US,
                    "Uninstalling %d deprecated products...", deprecatedMaps.size()));
            inAppStoreManager.uninstallProducts(deprecatedMaps.toArray(new String[0]));
        }
    }

}
