/*
 * Immutable value pairing a suggestion flag with a never-null nearestPlace, with equals and
 * hashCode over both fields.
 */
package com.valsaren.android.base.common.poi.models;

final class AutoValue_PoiItem_W3wData extends PoiItem.W3wData {

  private final boolean isSuggestion;

  private final String nearestPlace;

  AutoValue_PoiItem_W3wData(
      boolean isSuggestion,
      String nearestPlace) {
    this.isSuggestion = isSuggestion;
    // PoiItem.W3wData.create turns a null into "" before calling, so only other callers can reach
    // this throw.
    if (nearestPlace == null) {
      throw new NullPointerException("Null nearestPlace");
    }
    this.nearestPlace = nearestPlace;
  }

  @Override
  public boolean isSuggestion() {
    return isSuggestion;
  }

  @Override
  public String nearestPlace() {
    return nearestPlace;
  }

  @Override
  public String toString() {
    return "W3wData{"
        + "isSuggestion=" + isSuggestion + ", "
        + "nearestPlace=" + nearestPlace
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any W3wData is accepted and compared through its accessors, not only this concrete class.
    if (o instanceof PoiItem.W3wData) {
      PoiItem.W3wData that = (PoiItem.W3wData) o;
      return (this.isSuggestion == that.isSuggestion())
           && (this.nearestPlace.equals(that.nearestPlace()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // 1231 and 1237 are the standard Boolean hash values for true and false.
    h ^= isSuggestion ? 1231 : 1237;
    h *= 1000003;
    h ^= nearestPlace.hashCode();
    return h;
  }

}
