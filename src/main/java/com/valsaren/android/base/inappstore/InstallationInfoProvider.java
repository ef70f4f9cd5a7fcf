/*
 * Describes the installation state of one main product, possibly with its dependencies. In the
 * implementation shown, refresh() recomputes a snapshot and the boolean and count queries return
 * that snapshot until the next refresh.
 */
package com.valsaren.android.base.inappstore;

import android.support.annotation.Nullable;

import mivono.android.navigationsystem.inappstore.InstallationError;
import mivono.android.navigationsystem.inappstore.InstallationProgress;
import mivono.android.navigationsystem.inappstore.InstallationStatus;
import mivono.android.navigationsystem.inappstore.Product;

public interface InstallationInfoProvider {

    void refresh();

    Product getMainProduct();

    boolean wasInstallationStarted();

    boolean isInstallationFinished();

    boolean isQueued();

    boolean isInstallationPaused();

    boolean isInstalled();

    boolean hasUpdates();

    int dependencyCount();

    int updateCount();

    boolean hasErrors();

    InstallationProgress getInstallationProgress();

    @Nullable
    InstallationStatus getInstallationStatus(String productId);

    @Nullable
    InstallationError getInstallationError(String productId);

}
