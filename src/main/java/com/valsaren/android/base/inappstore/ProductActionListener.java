package com.valsaren.android.base.inappstore;

import java.util.List;

/**
 * Actions a user starts on a store product from its button, its page or a list row. The flag that
 * most actions take says whether the product's dependencies are acted on with it.
 */
public interface ProductActionListener {

    void playSample(String productId, Runnable onFinishedCallback);

    void showScreenshot(String screenshotUrl);

    void purchase(String productId);

    void installOrUpdate(String productId, boolean includeDependencies);

    void update(String productId, boolean includeDependencies);

    void updateAll(List<String> productIds, long sizeNeeded);

    void pauseInstallation(String productId);

    void resumeInstallation();

    void resumeInstallation(String productId);

    void cancelInstallation(String productId, boolean includeDependencies);

    void retryInstallation(String productId, boolean includeDependencies);

    void uninstall(String productId, boolean includeDependencies);

    void openInPlayStore(String productId);
}
