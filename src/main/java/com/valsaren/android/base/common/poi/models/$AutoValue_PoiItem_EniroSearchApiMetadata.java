/*
 * Immutable value type holding three optional search-word strings, with null-safe value equality,
 * a matching hash and a toString that lists each field. The nested Builder fills the fields
 * through chained setters, and build() creates the concrete final subclass. All three fields may
 * be null, so a builder with nothing set still builds an instance whose getters all return null.
 */
package com.valsaren.android.base.common.poi.models;

import android.support.annotation.Nullable;

abstract class $AutoValue_PoiItem_EniroSearchApiMetadata extends PoiItem.EniroSearchApiMetadata {

  private final String searchWord;
  private final String searchWordFull;
  private final String geoSearchWord;

  $AutoValue_PoiItem_EniroSearchApiMetadata(
      @Nullable String searchWord,
      @Nullable String searchWordFull,
      @Nullable String geoSearchWord) {
    this.searchWord = searchWord;
    this.searchWordFull = searchWordFull;
    this.geoSearchWord = geoSearchWord;
  }

  @Nullable
  @Override
  public String getSearchWord() {
    return searchWord;
  }

  @Nullable
  @Override
  public String getSearchWordFull() {
    return searchWordFull;
  }

  @Nullable
  @Override
  public String getGeoSearchWord() {
    return geoSearchWord;
  }

  @Override
  public String toString() {
    return "EniroSearchApiMetadata{"
        + "searchWord=" + searchWord + ", "
        + "searchWordFull=" + searchWordFull + ", "
        + "geoSearchWord=" + geoSearchWord
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PoiItem.EniroSearchApiMetadata) {
      PoiItem.EniroSearchApiMetadata that = (PoiItem.EniroSearchApiMetadata) o;
      // Each field is compared null-safely, with null matching only null, and the other object is
      // read through its getters, so equality does not depend on which implementation it is.
      return ((this.searchWord == null) ? (that.getSearchWord() == null) : this.searchWord.equals(that.getSearchWord()))
           && ((this.searchWordFull == null) ? (that.getSearchWordFull() == null) : this.searchWordFull.equals(that.getSearchWordFull()))
           && ((this.geoSearchWord == null) ? (that.getGeoSearchWord() == null) : this.geoSearchWord.equals(that.getGeoSearchWord()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies the running hash by 1000003 and XORs in the next field's hash, with 0
    // for null, so equal objects get equal hashes. Swapping the values of two fields usually
    // changes the result.
    int h1 = 1;
    h1 *= 1000003;
    h1 ^= (searchWord == null) ? 0 : this.searchWord.hashCode();
    h1 *= 1000003;
    h1 ^= (searchWordFull == null) ? 0 : this.searchWordFull.hashCode();
    h1 *= 1000003;
    h1 ^= (geoSearchWord == null) ? 0 : this.geoSearchWord.hashCode();
    return h1;
  }

  /**
   * Setters return this for chaining, and fields never set stay null.
   */
  static final class Builder extends PoiItem.EniroSearchApiMetadata.Builder {
    private String searchWord;
    private String searchWordFull;
    private String geoSearchWord;
    @Override
    public PoiItem.EniroSearchApiMetadata.Builder setSearchWord(@Nullable String searchWord) {
      this.searchWord = searchWord;
      return this;
    }
    @Override
    public PoiItem.EniroSearchApiMetadata.Builder setSearchWordFull(@Nullable String searchWordFull) {
      this.searchWordFull = searchWordFull;
      return this;
    }
    @Override
    public PoiItem.EniroSearchApiMetadata.Builder setGeoSearchWord(@Nullable String geoSearchWord) {
      this.geoSearchWord = geoSearchWord;
      return this;
    }
    @Override
    public PoiItem.EniroSearchApiMetadata build() {
      // There is no missing-property check here because every field is optional.
      return new AutoValue_PoiItem_EniroSearchApiMetadata(
          this.searchWord,
          this.searchWordFull,
          this.geoSearchWord);
    }
  }

}
