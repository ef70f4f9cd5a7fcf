/*
 * Concrete final value class for the three company-metadata strings, plus a Gson TypeAdapter that
 * writes them as one JSON object and reads them back. write emits the searchCategory, searchType
 * and locationId names in that order, and null values go through JsonWriter.nullValue. read
 * accepts keys in any order, skips unknown keys and leaves absent or JSON-null fields as null.
 */
package com.valsaren.android.base.common.poi.models;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_PoiItem_EniroCompanyMetadata extends $AutoValue_PoiItem_EniroCompanyMetadata {

  AutoValue_PoiItem_EniroCompanyMetadata(
      @Nullable String searchCategory,
      @Nullable String searchType,
      @Nullable String locationId) {
    super(searchCategory, searchType, locationId);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<PoiItem.EniroCompanyMetadata> {
    /**
     * The String adapter is fetched once from the given Gson and reused for every field on both
     * write and read.
     */
    private final TypeAdapter<String> stringAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.stringAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, PoiItem.EniroCompanyMetadata object) throws IOException {
      // A null object is written as a JSON null, and read turns a JSON null back into a null
      // reference.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("searchCategory");
      stringAdapter.write(jsonWriter, object.getSearchCategory());
      jsonWriter.name("searchType");
      stringAdapter.write(jsonWriter, object.getSearchType());
      jsonWriter.name("locationId");
      stringAdapter.write(jsonWriter, object.getLocationId());
      jsonWriter.endObject();
    }

    @Override
    public PoiItem.EniroCompanyMetadata read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String searchCategory = null;
      String searchType = null;
      String locationId = null;
      while (jsonReader.hasNext()) {
        String name = jsonReader.nextName();
        // null values keep the defaults
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // For example, {"searchType":"x","extra":1} reads as searchType "x" with the other two
        // fields null, because the extra value is skipped.
        switch (name) {
          case "searchCategory":
            searchCategory = stringAdapter.read(jsonReader);
            break;
          case "searchType":
            searchType = stringAdapter.read(jsonReader);
            break;
          case "locationId":
            locationId = stringAdapter.read(jsonReader);
            break;
          default:
            jsonReader.skipValue();
            break;
        }
      }
      jsonReader.endObject();
      return new AutoValue_PoiItem_EniroCompanyMetadata(searchCategory, searchType, locationId);
    }
  }
}
