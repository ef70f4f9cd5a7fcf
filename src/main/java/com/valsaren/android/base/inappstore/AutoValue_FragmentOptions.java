/*
 * Holds one immutable set of options for the in-app store fragment: a title, five flags and a
 * search delay, all fixed when the object is built. The nested Builder collects values one setter
 * at a time in boxed fields, where null means the value was never set. build() checks every field
 * and only then calls the private constructor, so instances only come from the builder. equals
 * compares every property with any FragmentOptions through its getters, and hashCode mixes the
 * same properties, so equal objects hash alike.
 */
package com.valsaren.android.base.inappstore;

final class AutoValue_FragmentOptions extends FragmentOptions {

  /**
   * Never null, because the builder rejects a null title; this is why equals and hashCode call
   * title methods without a null check.
   */
  private final String title;
  private final boolean searchEnabled;
  /**
   * Any int is kept as given; toBundle in FragmentOptions leaves negative values out of the
   * bundle.
   */
  private final int searchDelay;
  private final boolean showRestoreButton;
  private final boolean showChangeStorageButton;
  private final boolean startRefresh;
  private final boolean hideMapsIncludedInBundles;

  private AutoValue_FragmentOptions(
      String title,
      boolean searchEnabled,
      int searchDelay,
      boolean showRestoreButton,
      boolean showChangeStorageButton,
      boolean startRefresh,
      boolean hideMapsIncludedInBundles) {
    this.title = title;
    this.searchEnabled = searchEnabled;
    this.searchDelay = searchDelay;
    this.showRestoreButton = showRestoreButton;
    this.showChangeStorageButton = showChangeStorageButton;
    this.startRefresh = startRefresh;
    this.hideMapsIncludedInBundles = hideMapsIncludedInBundles;
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public boolean getSearchEnabled() {
    return searchEnabled;
  }

  @Override
  public int getSearchDelay() {
    return searchDelay;
  }

  @Override
  public boolean getShowRestoreButton() {
    return showRestoreButton;
  }

  @Override
  public boolean getShowChangeStorageButton() {
    return showChangeStorageButton;
  }

  @Override
  public boolean getStartRefresh() {
    return startRefresh;
  }

  @Override
  public boolean getHideMapsIncludedInBundles() {
    return hideMapsIncludedInBundles;
  }

  @Override
  public String toString() {
    return "FragmentOptions{"
        + "title=" + title + ", "
        + "searchEnabled=" + searchEnabled + ", "
        + "searchDelay=" + searchDelay + ", "
        + "showRestoreButton=" + showRestoreButton + ", "
        + "showChangeStorageButton=" + showChangeStorageButton + ", "
        + "startRefresh=" + startRefresh + ", "
        + "hideMapsIncludedInBundles=" + hideMapsIncludedInBundles
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares against the abstract type, not this class, so any FragmentOptions with the same
    // getter values counts as equal.
    if (o instanceof FragmentOptions) {
      FragmentOptions that = (FragmentOptions) o;
      return (this.title.equals(that.getTitle()))
           && (this.searchEnabled == that.getSearchEnabled())
           && (this.searchDelay == that.getSearchDelay())
           && (this.showRestoreButton == that.getShowRestoreButton())
           && (this.showChangeStorageButton == that.getShowChangeStorageButton())
           && (this.startRefresh == that.getStartRefresh())
           && (this.hideMapsIncludedInBundles == that.getHideMapsIncludedInBundles());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and XORs in one property, in declaration order. Booleans add
    // 1231 for true and 1237 for false, the same values Boolean.hashCode uses, and searchDelay
    // enters as its raw int.
    int h = 1;
    h *= 1000003;
    h ^= title.hashCode();
    h *= 1000003;
    h ^= searchEnabled ? 1231 : 1237;
    h *= 1000003;
    h ^= searchDelay;
    h *= 1000003;
    h ^= showRestoreButton ? 1231 : 1237;
    h *= 1000003;
    h ^= showChangeStorageButton ? 1231 : 1237;
    h *= 1000003;
    h ^= startRefresh ? 1231 : 1237;
    h *= 1000003;
    h ^= hideMapsIncludedInBundles ? 1231 : 1237;
    return h;
  }

  static final class Builder extends FragmentOptions.Builder {
    /**
     * Boxed so that null can mark a property as never set; a primitive default could not be told
     * apart from an explicit false or 0.
     */
    private String title;
    private Boolean searchEnabled;
    private Integer searchDelay;
    private Boolean showRestoreButton;
    private Boolean showChangeStorageButton;
    private Boolean startRefresh;
    private Boolean hideMapsIncludedInBundles;
    @Override
    public FragmentOptions.Builder setTitle(String title) {
      // Rejected here rather than in build(), since a stored null would otherwise look like a
      // missing title.
      if (title == null) {
        throw new NullPointerException("Null title");
      }
      this.title = title;
      return this;
    }
    @Override
    public FragmentOptions.Builder setSearchEnabled(boolean searchEnabled) {
      this.searchEnabled = searchEnabled;
      return this;
    }
    @Override
    public FragmentOptions.Builder setSearchDelay(int searchDelay) {
      this.searchDelay = searchDelay;
      return this;
    }
    @Override
    public FragmentOptions.Builder setShowRestoreButton(boolean showRestoreButton) {
      this.showRestoreButton = showRestoreButton;
      return this;
    }
    @Override
    public FragmentOptions.Builder setShowChangeStorageButton(boolean showChangeStorageButton) {
      this.showChangeStorageButton = showChangeStorageButton;
      return this;
    }
    @Override
    public FragmentOptions.Builder setStartRefresh(boolean startRefresh) {
      this.startRefresh = startRefresh;
      return this;
    }
    @Override
    public FragmentOptions.Builder setHideMapsIncludedInBundles(boolean hideMapsIncludedInBundles) {
      this.hideMapsIncludedInBundles = hideMapsIncludedInBundles;
      return this;
    }
    @Override
    public FragmentOptions build() {
      // Gathers every unset property before failing, so one exception names them all. For example,
      // with title and searchDelay unset the message is "Missing required properties: title
      // searchDelay".
      String missing = "";
      if (this.title == null) {
        missing += " title";
      }
      if (this.searchEnabled == null) {
        missing += " searchEnabled";
      }
      if (this.searchDelay == null) {
        missing += " searchDelay";
      }
      if (this.showRestoreButton == null) {
        missing += " showRestoreButton";
      }
      if (this.showChangeStorageButton == null) {
        missing += " showChangeStorageButton";
      }
      if (this.startRefresh == null) {
        missing += " startRefresh";
      }
      if (this.hideMapsIncludedInBundles == null) {
        missing += " hideMapsIncludedInBundles";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Unboxing here cannot throw, because every field was checked for null above.
      return new AutoValue_FragmentOptions(
          this.title,
          this.searchEnabled,
          this.searchDelay,
          this.showRestoreButton,
          this.showChangeStorageButton,
          this.startRefresh,
          this.hideMapsIncludedInBundles);
    }
  }

}
