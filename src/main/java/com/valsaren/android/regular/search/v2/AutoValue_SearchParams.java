/*
 * Immutable value implementation of SearchParams: it stores five search inputs and defines
 * toString, equals and hashCode over all of them. The nested Builder collects values through
 * setters. build() checks that categoryIds is present and then calls the private constructor.
 * Query, location, country and bounds may be null, while categoryIds is never null in a built
 * instance.
 */
package com.valsaren.android.regular.search.v2;

import android.support.annotation.Nullable;

import com.valsaren.android.regular.common.Bounds;

import java.util.List;

import navmiisdk.ValsarenControl;

/**
 * The only concrete SearchParams shown, and its constructor is private, so instances come from
 * Builder.build().
 */
final class AutoValue_SearchParams extends SearchParams {

  private final String query;
  private final ValsarenControl.MapCoord location;
  private final String country;
  private final Bounds bounds;
  private final List<String> categoryIds;

  /**
   * The constructor does no checks of its own; the non-null categoryIds rule is kept by the
   * Builder.
   */
  private AutoValue_SearchParams(
      @Nullable String query,
      @Nullable ValsarenControl.MapCoord location,
      @Nullable String country,
      @Nullable Bounds bounds,
      List<String> categoryIds) {
    this.query = query;
    this.location = location;
    this.country = country;
    this.bounds = bounds;
    this.categoryIds = categoryIds;
  }

  @Nullable
  @Override
  public String getQuery() {
    return query;
  }

  @Nullable
  @Override
  public ValsarenControl.MapCoord getLocation() {
    return location;
  }

  @Nullable
  @Override
  public String getCountry() {
    return country;
  }

  @Nullable
  @Override
  public Bounds getBounds() {
    return bounds;
  }

  @Override
  public List<String> getCategoryIds() {
    return categoryIds;
  }

  @Override
  public String toString() {
    // Prints each field by name; null fields print as "null".
    return "SearchParams{"
        + "query=" + query + ", "
        + "location=" + location + ", "
        + "country=" + country + ", "
        + "bounds=" + bounds + ", "
        + "categoryIds=" + categoryIds
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equality holds against any SearchParams, read through its getters, not only against this
    // class.
    if (o instanceof SearchParams) {
      SearchParams that = (SearchParams) o;
      // A nullable field matches when both sides are null or equal. categoryIds is compared
      // directly because build() guarantees it is non-null.
      return (this.query == null ? that.getQuery() == null : this.query.equals(that.getQuery()))
          && (this.location == null ? that.getLocation() == null : this.location.equals(that.getLocation()))
          && (this.country == null ? that.getCountry() == null : this.country.equals(that.getCountry()))
          && (this.bounds == null ? that.getBounds() == null : this.bounds.equals(that.getBounds()))
          && this.categoryIds.equals(that.getCategoryIds());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // For each field in equals order, h is multiplied by 1000003 and then XORed with the field's
    // hash, with null counting as 0. Overflow simply wraps. Example for the first step with query
    // "a" (hash 97): 1 * 1000003 = 1000003, and 1000003 ^ 97 = 999970.
    int h = 1;
    h *= 1000003;
    h ^= (query == null) ? 0 : query.hashCode();
    h *= 1000003;
    h ^= (location == null) ? 0 : location.hashCode();
    h *= 1000003;
    h ^= (country == null) ? 0 : country.hashCode();
    h *= 1000003;
    h ^= (bounds == null) ? 0 : bounds.hashCode();
    h *= 1000003;
    h ^= categoryIds.hashCode();
    return h;
  }

  /**
   * Mutable and chainable. Every field starts as null until its setter runs.
   */
  static final class Builder extends SearchParams.Builder {
    private String query;
    private ValsarenControl.MapCoord location;
    private String country;
    private Bounds bounds;
    private List<String> categoryIds;
    Builder() {
    }
    @Override
    public SearchParams.Builder setQuery(@Nullable String query) {
      this.query = query;
      return this;
    }
    @Override
    public SearchParams.Builder setLocation(@Nullable ValsarenControl.MapCoord location) {
      this.location = location;
      return this;
    }
    @Override
    public SearchParams.Builder setCountry(@Nullable String country) {
      this.country = country;
      return this;
    }
    @Override
    public SearchParams.Builder setBounds(@Nullable Bounds bounds) {
      this.bounds = bounds;
      return this;
    }
    @Override
    public SearchParams.Builder setCategoryIds(List<String> categoryIds) {
      // A null list is rejected as soon as it is set, not later in build().
      if (categoryIds == null) {
        throw new NullPointerException("Null categoryIds");
      }
      this.categoryIds = categoryIds;
      return this;
    }
    @Override
    public SearchParams build() {
      // Gathers the names of required properties that are still unset. Only categoryIds is
      // checked, so if it was never set, build() throws "Missing required properties:
      // categoryIds".
      String missing = "";
      if (this.categoryIds == null) {
        missing += " categoryIds";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_SearchParams(
          this.query,
          this.location,
          this.country,
          this.bounds,
          this.categoryIds);
    }
  }

}
