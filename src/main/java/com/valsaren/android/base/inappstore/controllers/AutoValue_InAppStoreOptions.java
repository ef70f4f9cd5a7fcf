/*
 * Holds an immutable set of store-opening options, with a builder that enforces the one required
 * value, pageType. The builder collects values through chained setters, and build() copies them
 * into the private constructor. Every instance therefore has a non-null page type, while the other
 * five fields may be null. equals, hashCode and toString cover all six fields and treat null as a
 * value of its own.
 */
package com.valsaren.android.base.inappstore.controllers;

import android.support.annotation.Nullable;

final class AutoValue_InAppStoreOptions extends InAppStoreOptions {

  private final InAppStorePageType pageType;

  private final @Nullable String itemId;

  private final @Nullable String countryIso3Code;

  private final @Nullable Boolean showWelcomePage;

  private final @Nullable Boolean showInterruptedInstallationDialog;

  private final @Nullable Boolean startRestore;

  /**
   * Only the Builder calls this, and it relies on build() having checked pageType.
   */
  private AutoValue_InAppStoreOptions(
      InAppStorePageType pageType,
      @Nullable String itemId,
      @Nullable String countryIso3Code,
      @Nullable Boolean showWelcomePage,
      @Nullable Boolean showInterruptedInstallationDialog,
      @Nullable Boolean startRestore) {
    this.pageType = pageType;
    this.itemId = itemId;
    this.countryIso3Code = countryIso3Code;
    this.showWelcomePage = showWelcomePage;
    this.showInterruptedInstallationDialog = showInterruptedInstallationDialog;
    this.startRestore = startRestore;
  }

  @Override
  public InAppStorePageType getPageType() {
    return pageType;
  }

  @Nullable
  @Override
  public String getItemId() {
    return itemId;
  }

  @Nullable
  @Override
  public String getCountryIso3Code() {
    return countryIso3Code;
  }

  @Nullable
  @Override
  public Boolean getShowWelcomePage() {
    return showWelcomePage;
  }

  @Nullable
  @Override
  public Boolean getShowInterruptedInstallationDialog() {
    return showInterruptedInstallationDialog;
  }

  @Nullable
  @Override
  public Boolean getStartRestore() {
    return startRestore;
  }

  @Override
  public String toString() {
    return "InAppStoreOptions{"
        + "pageType=" + pageType + ", "
        + "itemId=" + itemId + ", "
        + "countryIso3Code=" + countryIso3Code + ", "
        + "showWelcomePage=" + showWelcomePage + ", "
        + "showInterruptedInstallationDialog=" + showInterruptedInstallationDialog + ", "
        + "startRestore=" + startRestore
        + "}";
  }

  /**
   * Matches any InAppStoreOptions, not only this class, by comparing through the getters. pageType
   * is compared directly because it is never null, and each nullable field counts as equal when
   * both sides are null.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof InAppStoreOptions) {
      InAppStoreOptions that = (InAppStoreOptions) o;
      return (this.pageType.equals(that.getPageType()))
           && ((this.itemId == null) ? (that.getItemId() == null) : this.itemId.equals(that.getItemId()))
           && ((this.countryIso3Code == null) ? (that.getCountryIso3Code() == null) : this.countryIso3Code.equals(that.getCountryIso3Code()))
           && ((this.showWelcomePage == null) ? (that.getShowWelcomePage() == null) : this.showWelcomePage.equals(that.getShowWelcomePage()))
           && ((this.showInterruptedInstallationDialog == null) ? (that.getShowInterruptedInstallationDialog() == null) : this.showInterruptedInstallationDialog.equals(that.getShowInterruptedInstallationDialog()))
           && ((this.startRestore == null) ? (that.getStartRestore() == null) : this.startRestore.equals(that.getStartRestore()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts from 1 and, for each field in declaration order, multiplies by 1000003 and XORs in
    // the field's hash, with null adding 0, so instances equal under equals get equal hashes. For
    // example, with every nullable field null the result is (1000003 ^ pageType's hash) multiplied
    // by 1000003 five more times, in int arithmetic that may wrap.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= pageType.hashCode();
    h$ *= 1000003;
    h$ ^= (itemId == null) ? 0 : itemId.hashCode();
    h$ *= 1000003;
    h$ ^= (countryIso3Code == null) ? 0 : countryIso3Code.hashCode();
    h$ *= 1000003;
    h$ ^= (showWelcomePage == null) ? 0 : showWelcomePage.hashCode();
    h$ *= 1000003;
    h$ ^= (showInterruptedInstallationDialog == null) ? 0 : showInterruptedInstallationDialog.hashCode();
    h$ *= 1000003;
    h$ ^= (startRestore == null) ? 0 : startRestore.hashCode();
    return h$;
  }

  /**
   * Mutable collector of option values. Setters return the builder for chaining and may be called
   * in any order or repeatedly, with the last value kept.
   */
  static final class Builder extends InAppStoreOptions.Builder {
    private InAppStorePageType pageType;
    private String itemId;
    private String countryIso3Code;
    private Boolean showWelcomePage;
    private Boolean showInterruptedInstallationDialog;
    private Boolean startRestore;
    public InAppStoreOptions.Builder setPageType(InAppStorePageType pageType) {
      // Null is rejected at once, so a page type, once set, can never be cleared.
      if (pageType == null) {
        throw new NullPointerException("Null pageType");
      }
      this.pageType = pageType;
      return this;
    }
    public InAppStoreOptions.Builder setItemId(@Nullable String itemId) {
      this.itemId = itemId;
      return this;
    }
    public InAppStoreOptions.Builder setCountryIso3Code(@Nullable String countryIso3Code) {
      this.countryIso3Code = countryIso3Code;
      return this;
    }
    public InAppStoreOptions.Builder setShowWelcomePage(@Nullable Boolean showWelcomePage) {
      this.showWelcomePage = showWelcomePage;
      return this;
    }
    public InAppStoreOptions.Builder setShowInterruptedInstallationDialog(@Nullable Boolean showInterruptedInstallationDialog) {
      this.showInterruptedInstallationDialog = showInterruptedInstallationDialog;
      return this;
    }
    public InAppStoreOptions.Builder setStartRestore(@Nullable Boolean startRestore) {
      this.startRestore = startRestore;
      return this;
    }
    public InAppStoreOptions build() {
      // Names of unset required properties are appended to the message, and only pageType is
      // required. Through InAppStoreOptions.builder() this cannot fail, because that method sets a
      // default page type and the setter refuses null.
      String missing = "";
      if (this.pageType == null) {
        missing += " pageType";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_InAppStoreOptions(
          this.pageType,
          this.itemId,
          this.countryIso3Code,
          this.showWelcomePage,
          this.showInterruptedInstallationDialog,
          this.startRestore);
    }
  }

}
