/*
 * Immutable PoiCategorySearch value holding two int ids, created only through its nested Builder.
 * build checks that both ids were set before constructing, and equality and hashing compare both
 * ids.
 */
package com.valsaren.android.base.common.analytics.actions;

final class AutoValue_PoiCategorySearch extends PoiCategorySearch {

  private final int categoryId;
  private final int vendorCategoryId;

  /**
   * Private, so instances come only from Builder.build.
   */
  private AutoValue_PoiCategorySearch(
      int categoryId,
      int vendorCategoryId) {
    this.categoryId = categoryId;
    this.vendorCategoryId = vendorCategoryId;
  }

  @Override
  public int getCategoryId() {
    return categoryId;
  }

  @Override
  public int getVendorCategoryId() {
    return vendorCategoryId;
  }

  @Override
  public String toString() {
    return "PoiCategorySearch{"
        + "categoryId=" + categoryId + ", "
        + "vendorCategoryId=" + vendorCategoryId
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any PoiCategorySearch implementation whose getters return equal ids.
    if (o instanceof PoiCategorySearch) {
      PoiCategorySearch that = (PoiCategorySearch) o;
      return (this.categoryId == that.getCategoryId())
           && (this.vendorCategoryId == that.getVendorCategoryId());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Same multiply-and-XOR mixing over both ids, consistent with equals.
    int h = 1;
    h *= 1000003;
    h ^= categoryId;
    h *= 1000003;
    h ^= vendorCategoryId;
    return h;
  }

  static final class Builder extends PoiCategorySearch.Builder {
    /**
     * Boxed Integers let null mean "not set yet", which build reports.
     */
    private Integer categoryId;
    private Integer vendorCategoryId;
    @Override
    public PoiCategorySearch.Builder setCategoryId(int categoryId) {
      this.categoryId = categoryId;
      return this;
    }
    @Override
    public PoiCategorySearch.Builder setVendorCategoryId(int vendorCategoryId) {
      this.vendorCategoryId = vendorCategoryId;
      return this;
    }
    @Override
    public PoiCategorySearch build() {
      // Collects every missing name before failing. With neither id set, the message is "Missing
      // required properties: categoryId vendorCategoryId".
      String missing = "";
      if (this.categoryId == null) {
        missing += " categoryId";
      }
      if (this.vendorCategoryId == null) {
        missing += " vendorCategoryId";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_PoiCategorySearch(
          this.categoryId,
          this.vendorCategoryId);
    }
  }

}
