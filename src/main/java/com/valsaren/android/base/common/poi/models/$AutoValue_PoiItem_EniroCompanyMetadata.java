/*
 * Immutable value type holding three optional search strings, with value equality, a matching hash
 * and a readable toString. The nested Builder collects the fields through chained setters, and
 * build() creates the concrete final subclass. Every field accepts null, so build has no
 * required-property check and never fails on unset fields.
 */
package com.valsaren.android.base.common.poi.models;

import android.support.annotation.Nullable;

abstract class $AutoValue_PoiItem_EniroCompanyMetadata extends PoiItem.EniroCompanyMetadata {

  private final String searchCategory;
  private final String searchType;
  private final String locationId;

  $AutoValue_PoiItem_EniroCompanyMetadata(
      @Nullable String searchCategory,
      @Nullable String searchType,
      @Nullable String locationId) {
    this.searchCategory = searchCategory;
    this.searchType = searchType;
    this.locationId = locationId;
  }

  @Nullable
  @Override
  public String getSearchCategory() {
    return searchCategory;
  }

  @Nullable
  @Override
  public String getSearchType() {
    return searchType;
  }

  @Nullable
  @Override
  public String getLocationId() {
    return locationId;
  }

  @Override
  public String toString() {
    return "EniroCompanyMetadata{"
        + "searchCategory=" + searchCategory + ", "
        + "searchType=" + searchType + ", "
        + "locationId=" + locationId
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PoiItem.EniroCompanyMetadata) {
      PoiItem.EniroCompanyMetadata that = (PoiItem.EniroCompanyMetadata) o;
      // Each field is compared null-safely, and the other side is read through its getters, so any
      // EniroCompanyMetadata implementation with the same three values counts as equal.
      return ((this.searchCategory == null) ? (that.getSearchCategory() == null) : this.searchCategory.equals(that.getSearchCategory()))
           && ((this.searchType == null) ? (that.getSearchType() == null) : this.searchType.equals(that.getSearchType()))
           && ((this.locationId == null) ? (that.getLocationId() == null) : this.locationId.equals(that.getLocationId()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The hash starts at 1 and, for each field in order, multiplies by 1000003 and then XORs in
    // that field's hash, using 0 for null. The int multiplication wraps on overflow, which only
    // scrambles bits. Field order affects the result, and the scheme stays consistent with equals.
    int h1 = 1;
    h1 *= 1000003;
    h1 ^= (searchCategory == null) ? 0 : this.searchCategory.hashCode();
    h1 *= 1000003;
    h1 ^= (searchType == null) ? 0 : this.searchType.hashCode();
    h1 *= 1000003;
    h1 ^= (locationId == null) ? 0 : this.locationId.hashCode();
    return h1;
  }

  /**
   * Unset fields stay null; each setter returns this so that calls can be chained.
   */
  static final class Builder extends PoiItem.EniroCompanyMetadata.Builder {
    private String searchCategory;
    private String searchType;
    private String locationId;
    @Override
    public PoiItem.EniroCompanyMetadata.Builder setSearchCategory(@Nullable String searchCategory) {
      this.searchCategory = searchCategory;
      return this;
    }
    @Override
    public PoiItem.EniroCompanyMetadata.Builder setSearchType(@Nullable String searchType) {
      this.searchType = searchType;
      return this;
    }
    @Override
    public PoiItem.EniroCompanyMetadata.Builder setLocationId(@Nullable String locationId) {
      this.locationId = locationId;
      return this;
    }
    @Override
    public PoiItem.EniroCompanyMetadata build() {
      return new AutoValue_PoiItem_EniroCompanyMetadata(
          this.searchCategory,
          this.searchType,
          this.locationId);
    }
  }

}
