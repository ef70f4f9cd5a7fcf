/*
 * Builds a snapshot of installation state for a main product, optionally with its direct
 * dependencies, by asking the InAppStoreManager for each product's status and progress. refresh()
 * rebuilds every field from scratch, and the constructor calls it once, so the getters reflect the
 * most recent refresh. Per-product results are folded into combined flags, an update count and
 * summed progress across the tracked set. The one live query is getInstallationError.
 */
package com.valsaren.android.base.inappstore;

import android.support.annotation.Nullable;

import mivono.android.navigationsystem.inappstore.InAppStoreManager;
import mivono.android.navigationsystem.inappstore.InstallationError;
import mivono.android.navigationsystem.inappstore.InstallationProgress;
import mivono.android.navigationsystem.inappstore.InstallationStatus;
import mivono.android.navigationsystem.inappstore.Product;
import mivono.android.navigationsystem.inappstore.ProductDependency;
import mivono.android.navigationsystem.inappstore.ProductType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class InstallationInfoProviderImpl implements InstallationInfoProvider {

    private final InAppStoreManager inAppStoreManager;
    private final Product mainProduct;
    /**
     * Fixed at construction. Being a HashSet, it keeps products that are equal under
     * Product.equals only once, and dependencyCount reads its size.
     */
    private final Set<Product> mainProductAndDependencies = new HashSet<>();
    private boolean wasInstallationStarted;
    private boolean isInstallationFinished;
    private boolean queued;
    private boolean installationPaused;
    private boolean installed;
    private int updateCount;
    private boolean hasErrors;
    private final Map<String, InstallationStatus> statusesByProductId = new HashMap<>();
    private InstallationProgress installationProgress = new InstallationProgress();

    /**
     * @param mainProductOnly true if only the main product is to be considered, false if all dependencies are to be considered too
     */
    public InstallationInfoProviderImpl(InAppStoreManager inAppStoreManager, Product mainProduct,
                                        boolean mainProductOnly) {
        this.inAppStoreManager = inAppStoreManager;
        this.mainProduct = mainProduct;
        this.mainProductAndDependencies.add(mainProduct);
        // With mainProductOnly true, as the cache passes it, only the main product is polled and
        // dependencyCount is 0.
        if (!mainProductOnly) {
            for (ProductDependency dependency : mainProduct.getDependencies()) {
                mainProductAndDependencies.add(dependency.getProduct());
            }
        }
        refresh();
    }

    @Override
    public Product getMainProduct() {
        return mainProduct;
    }

    @Override
    public void refresh() {
        // Every field is reset first so nothing from the previous refresh survives; a product that
        // no longer has a status drops out of statusesByProductId.
        wasInstallationStarted = false;
        isInstallationFinished = false;
        queued = false;
        installationPaused = false;
        installed = false;
        updateCount = 0;
        hasErrors = false;
        statusesByProductId.clear();
        installationProgress = new InstallationProgress();
        // These start true, and any product that contradicts them sets them false. A product with
        // no status leaves all of them except allInstalled untouched.
        boolean allFinished = true;
        boolean allStoppedOrAwaitingDownload = true;
        boolean allQueued = true;
        boolean allInstalled = true;
        for (Product product : mainProductAndDependencies) {
            // The product is refreshed before its install and update state is read below.
            product.refresh();
            String id = product.getId();
            InstallationStatus status = inAppStoreManager.getInstallationStatus(id);
            if (status != null) {
                statusesByProductId.put(id, status);
                wasInstallationStarted = true;
                InstallationStatus.StatusCode statusCode = status.getStatusCode();
                // Any code other than the three end states means work remains. A paused product
                // counts as unfinished but stopped. So with one product running and one paused,
                // allStoppedOrAwaitingDownload ends false and the set is not reported as paused.
                if (statusCode != InstallationStatus.StatusCode.SUCCEEDED
                        && statusCode != InstallationStatus.StatusCode.FAILED
                        && statusCode != InstallationStatus.StatusCode.CANCELED) {
                    if (!status.isPaused()) {
                        allFinished = false;
                        allStoppedOrAwaitingDownload = false;
                    } else {
                        allFinished = false;
                    }
                }
                if (statusCode != InstallationStatus.StatusCode.QUEUED) {
                    allQueued = false;
                }
                if (statusCode == InstallationStatus.StatusCode.FAILED) {
                    hasErrors = true;
                }
            }
            InstallationProgress progress = inAppStoreManager.getInstallationProgress(id);
            if (progress != null) {
                // Progress is summed over products that report it: 10 of 100 bytes plus 30 of 200
                // bytes gives 40 of 300. The download counts as completed only if the fresh
                // object's starting value and every reporting product say so.
                installationProgress.setDownloadCompleted(
                        installationProgress.isDownloadCompleted() && progress.isDownloadCompleted());
                installationProgress.setBytesDownloaded(
                        installationProgress.getBytesDownloaded() + progress.getBytesDownloaded());
                installationProgress.setBytesTotal(
                        installationProgress.getBytesTotal() + progress.getBytesTotal());
            }
            boolean productIsInstalled;
            // Bundles are asked isInstalled, and every other type is asked
            // isInstalledWithoutConsideringDependencies, so a non-bundle product is judged by
            // itself alone.
            if (product.getProductType() == ProductType.BUNDLE) {
                productIsInstalled = product.isInstalled();
            } else {
                productIsInstalled = product.isInstalledWithoutConsideringDependencies();
            }
            // Only installed products can raise updateCount.
            if (productIsInstalled) {
                if (product.hasUpdate()) {
                    updateCount++;
                }
            } else {
                allInstalled = false;
            }
        }
        // If no product has a status, these three flags stay false even though allFinished and
        // allQueued are still true; installed is assigned in either case.
        if (wasInstallationStarted) {
            // Paused means unfinished with nothing actively running. For example, one product is
            // paused and another has SUCCEEDED.
            installationPaused = !allFinished && allStoppedOrAwaitingDownload;
            queued = allQueued;
            isInstallationFinished = allFinished;
        }
        installed = allInstalled;
    }

    @Override
    public boolean wasInstallationStarted() {
        return wasInstallationStarted;
    }

    @Override
    public boolean isInstallationFinished() {
        return isInstallationFinished;
    }

    @Override
    public boolean isQueued() {
        return queued;
    }

    @Override
    public boolean isInstallationPaused() {
        return installationPaused;
    }

    @Override
    public boolean isInstalled() {
        return installed;
    }

    @Override
    public boolean hasUpdates() {
        return updateCount() > 0;
    }

    @Override
    public int dependencyCount() {
        // Subtracts the main product, which the constructor always adds to the set.
        return mainProductAndDependencies.size() - 1;
    }

    @Override
    public int updateCount() {
        return updateCount;
    }

    @Override
    public boolean hasErrors() {
        return hasErrors;
    }

    @Override
    public InstallationProgress getInstallationProgress() {
        return installationProgress;
    }

    @Nullable
    @Override
    public InstallationStatus getInstallationStatus(String productId) {
        return statusesByProductId.get(productId);
    }

    @Nullable
    @Override
    public InstallationError getInstallationError(String productId) {
        // Asks the manager on each call instead of reading the snapshot, so the result can
        // disagree with getInstallationStatus until the next refresh.
        return inAppStoreManager.getInstallationError(productId);
    }

}
