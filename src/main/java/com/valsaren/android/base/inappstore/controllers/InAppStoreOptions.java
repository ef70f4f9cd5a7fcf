/*
 * Describes how the in-app store screen should open and turns that description into an Intent for
 * InAppStoreActivity. Instances come from builder(), which presets the default page type. toIntent
 * then writes each set value under its matching key.
 */
package com.valsaren.android.base.inappstore.controllers;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.valsaren.android.base.inappstore.InAppStoreActivity;

@AutoValue
public abstract class InAppStoreOptions {

    /**
     * Intent extra names used by toIntent, one per option; the start-restore option is stored
     * under KEY_START_RESTORE_LICENSE.
     */
    public static final String KEY_PAGE_TYPE = "page_type";
    public static final String KEY_ITEM_ID = "item_id";
    public static final String KEY_COUNTRY_ISO3_CODE = "country_iso3_code";
    public static final String KEY_SHOW_WELCOME_PAGE = "show_welcome_page";
    public static final String KEY_SHOW_INTERRUPTED_INSTALLATION_DIALOG = "show_interrupted_installation_dialog";
    public static final String KEY_START_RESTORE_LICENSE = "start_restore_license";

    /**
     * Required, and never null in built instances.
     */
    public abstract InAppStorePageType getPageType();

    @Nullable
    public abstract String getItemId();

    @Nullable
    public abstract String getCountryIso3Code();

    @Nullable
    public abstract Boolean getShowWelcomePage();

    @Nullable
    public abstract Boolean getShowInterruptedInstallationDialog();

    @Nullable
    public abstract Boolean getStartRestore();

    /**
     * Presets DEFAULT so callers need to set only what differs; the returned builder is the
     * concrete one from AutoValue_InAppStoreOptions.
     */
    public static Builder builder() {
        return new AutoValue_InAppStoreOptions.Builder()
                .setPageType(InAppStorePageType.DEFAULT);
    }

    @AutoValue.Builder
    public static abstract class Builder {

        public abstract Builder setPageType(InAppStorePageType pageType);

        public abstract Builder setItemId(String itemId);

        public abstract Builder setCountryIso3Code(String countryIso3Code);

        public abstract Builder setShowWelcomePage(Boolean showWelcomePage);

        public abstract Builder setShowInterruptedInstallationDialog(Boolean showInterruptedInstallationDialog);

        public abstract Builder setStartRestore(Boolean startRestore);

        public abstract InAppStoreOptions build();
    }

    /**
     * The page type is always written. Every other option is written only when non-null, so an
     * unset option is absent from the extras rather than stored as false or null.
     */
    public Intent toIntent(Context context) {
        Intent intent = new Intent(context, InAppStoreActivity.class);
        intent.putExtra(KEY_PAGE_TYPE, getPageType());
        if (getItemId() != null) {
            intent.putExtra(KEY_ITEM_ID, getItemId());
        }
        if (getCountryIso3Code() != null) {
            intent.putExtra(KEY_COUNTRY_ISO3_CODE, getCountryIso3Code());
        }
        if (getShowWelcomePage() != null) {
            intent.putExtra(KEY_SHOW_WELCOME_PAGE, getShowWelcomePage());
        }
        if (getShowInterruptedInstallationDialog() != null) {
            intent.putExtra(KEY_SHOW_INTERRUPTED_INSTALLATION_DIALOG, getShowInterruptedInstallationDialog());
        }
        if (getStartRestore() != null) {
            intent.putExtra(KEY_START_RESTORE_LICENSE, getStartRestore());
        }
        return intent;
    }

}
