/*
 * Turns in-app store data into strings for display: a size in megabytes into a short file-size
 * label, a product type into its localized name, purchase and installation errors into messages,
 * and a product's install state into a status line. Every text comes from the given Context's
 * string resources. The two error helpers return the error's own localized message when it is
 * non-empty and otherwise pick a resource from the error reason. getStatusString calls
 * getInstallationErrorText, so an installation error is reported before download or install
 * progress, and progress before the provider's paused and queued flags.
 */
package com.valsaren.android.base.inappstore.controllers;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.InstallationInfoProvider;

import mivono.android.navigationsystem.inappstore.InstallationError;
import mivono.android.navigationsystem.inappstore.InstallationStatus;
import mivono.android.navigationsystem.inappstore.Product;
import mivono.android.navigationsystem.inappstore.ProductType;
import mivono.android.navigationsystem.inappstore.PurchaseError;

public class Util {

    /**
     * Zero or negative sizes give an empty string, so nothing is shown. Positive sizes are taken
     * as decimal megabytes, for example 2.5 becomes 2,500,000 bytes before Formatter turns them
     * into a short label.
     */
    public static String getProductSize(Context context, double sizeInMb) {
        String size = "";
        if (sizeInMb > 0) {
            // The cast drops any fraction of a byte, so 0.0000015 MB gives 1.5 bytes, stored as 1.
            long sizeInBytes = (long) (sizeInMb * 1000L * 1000L);
            size = Formatter.formatShortFileSize(context, sizeInBytes);
        }
        return size;
    }

    /**
     * Types with no case here keep the empty default. A null type makes the enum switch throw
     * NullPointerException.
     */
    public static String getProductTypeName(Context context, ProductType productType) {
        String productTypeName = "";

        switch (productType) {
            case MAP:
                productTypeName = context.getString(R.string.map);
                break;
            case POI:
                productTypeName = context.getString(R.string.offlinePoi);
                break;
            case SKIN:
                productTypeName = context.getString(R.string.skin);
                break;
            case SPEED_CAMERAS:
                productTypeName = context.getString(R.string.speedcameras);
                break;
            case VOICE_PACK:
                productTypeName = context.getString(R.string.voicePack);
                break;
            case POSTCODES:
                productTypeName = context.getString(R.string.pc);
                break;
            case BUNDLE:
                productTypeName = context.getString(R.string.productbundle);
                break;
            case SMALL_AREAS:
                productTypeName = context.getString(R.string.smallareas);
                break;
            case LOCALE:
                productTypeName = context.getString(R.string.locale);
                break;
            case FEATURE_UNLOCK:
                productTypeName = context.getString(R.string.featureUnlock);
                break;
            case W3W_LANGUAGE:
                productTypeName = context.getString(R.string.w3wLanguage);
                break;
            case ADDRESS_LOOKUP:
                productTypeName = context.getString(R.string.addresslookup);
                break;
        }

        return productTypeName;
    }

    /**
     * A non-empty localized message always wins. Otherwise the reason picks the resource, and
     * reasons not listed below keep the internal-error text.
     */
    public static String getPurchaseErrorText(Context context, PurchaseError purchaseError) {
        String text = purchaseError.getLocalizedMessage();

        if (!TextUtils.isEmpty(text)) {
            return text;
        }

        int resId = R.string.Global_Notifications_InternalError;
        switch (purchaseError.getReason()) {
            // Success and user cancel produce an empty string instead of any message.
            case OK:
            case CANCELED:
                return "";
            case CANNOT_CONNECT_TO_SERVER:
                resId = R.string.Global_Notifications_ServerCannotBeContacted;
                break;
            case SERVER_ERROR_ACQUIRED:
                resId = R.string.Global_Notifications_ServerIsTemporaryUnavailable;
                break;
            case CANNOT_CREATE_FILE:
                resId = R.string.Global_Notifications_CannotCreateFile;
                break;
        }
        if (TextUtils.isEmpty(text)) {
            text = context.getString(resId);
        }

        return text;
    }

    /**
     * Same lookup order as getPurchaseErrorText. Every branch of the switch below sets resId, so
     * any reason not listed ends with the internal-error text and not the initial
     * product-corrupted one.
     */
    public static String getInstallationErrorText(Context context, InstallationError installationError) {
        String text = installationError.getLocalizedMessage();

        if (!TextUtils.isEmpty(text)) {
            return text;
        }

        int resId = R.string.InAppStore_Notifications_ProductCorrupted;
        switch (installationError.getReason()) {
            case CANNOT_CONNECT_TO_SERVER:
            case PRODUCT_SERVER_UNAVAILABLE:
            case CONNECTION_LOST:
                resId = R.string.Global_Notifications_ServerCannotBeContacted;
                break;
            case SERVER_ERROR:
            case CANNOT_FIND_FILE_TO_DOWNLOAD:
                resId = R.string.Global_Notifications_ServerIsTemporaryUnavailable;
                break;
            case NO_INTERNET_CONNECTION:
                resId = R.string.Global_Notifications_NoInternetConnection;
                break;
            case CANNOT_CREATE_FILE:
                resId = R.string.Global_Notifications_CannotCreateFile;
                break;
            case CANNOT_WRITE_TO_FILE:
                resId = R.string.Global_Notifications_CannotWriteToFile;
                break;
            case NOT_ENOUGH_MEMORY:
                resId = R.string.Android_Warnings_NotEnoughSpaceToInstallSelected;
                break;
            // A corrupted product and an empty server file both show the product-corrupted
            // message.
            case PRODUCT_CORRUPTED:
            case EMPTY_FILE_ON_SERVER:
                resId = R.string.InAppStore_Notifications_ProductCorrupted;
                text = "";
                break;
            default:
                resId = R.string.Global_Notifications_InternalError;
                break;
        }
        if (TextUtils.isEmpty(text)) {
            text = context.getString(resId);
        }

        return text;
    }

    /**
     * Checks run in a fixed order: the product's installation error, then DOWNLOADING or
     * INSTALLING status, then the provider-wide paused and queued flags, and an empty string if
     * none apply. Other status codes, a missing status and a null product all fall through to the
     * paused and queued checks.
     */
    public static String getStatusString(Context context, @Nullable Product product, InstallationInfoProvider infoProvider) {

        if (product != null) {
            InstallationError installationError = infoProvider.getInstallationError(product.getId());
            if (installationError != null) {
                return Util.getInstallationErrorText(context, installationError);
            }

            InstallationStatus status = infoProvider.getInstallationStatus(product.getId());
            if (status != null) {
                switch (status.getStatusCode()) {
                    case DOWNLOADING:
                        return context.getString(R.string.InAppStore_ProductDialog_Downloading);
                    case INSTALLING:
                        return context.getString(R.string.InAppStore_ProductDialog_Installing);
                }
            }
        }

        if (infoProvider.isInstallationPaused()) {
            return context.getString(R.string.InAppStore_ProductDialog_Paused);
        }

        if (infoProvider.isQueued()) {
            return context.getString(R.string.InAppStore_ProductDialog_Waiting);
        }

        return "";
    }
}
