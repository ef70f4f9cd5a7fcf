/*
 * Immutable value type holding one int hit count, with equality, hash and toString based on it.
 * Its Builder stores the count as a boxed Integer, so it can tell a count that was never set from
 * an explicit 0. build throws IllegalStateException when the count was never set.
 */
package com.valsaren.android.base.common.poi.models;

abstract class $AutoValue_PoiItem_EniroMetadata extends PoiItem.EniroMetadata {

  private final int totalHitCount;

  $AutoValue_PoiItem_EniroMetadata(
      int totalHitCount) {
    this.totalHitCount = totalHitCount;
  }

  @Override
  public int getTotalHitCount() {
    return totalHitCount;
  }

  @Override
  public String toString() {
    return "EniroMetadata{"
        + "totalHitCount=" + totalHitCount
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PoiItem.EniroMetadata) {
      PoiItem.EniroMetadata that = (PoiItem.EniroMetadata) o;
      return (this.totalHitCount == that.getTotalHitCount());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // For example, totalHitCount 0 gives 1 * 1000003 ^ 0 = 1000003, and 5 gives 1000003 ^ 5 =
    // 1000006.
    int h = 1;
    h *= 1000003;
    h ^= totalHitCount;
    return h;
  }

  static final class Builder extends PoiItem.EniroMetadata.Builder {
    private Integer totalHitCount;
    @Override
    public PoiItem.EniroMetadata.Builder setTotalHitCount(int totalHitCount) {
      this.totalHitCount = totalHitCount;
      return this;
    }
    @Override
    public PoiItem.EniroMetadata build() {
      // Names of unset properties are appended to this string; with the only field unset the
      // message reads "Missing required properties: totalHitCount".
      String missing = "";
      if (this.totalHitCount == null) {
        missing += " totalHitCount";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_PoiItem_EniroMetadata(
          this.totalHitCount);
    }
  }

}
