/*
 * Immutable value holding three optional search-word strings, with a Gson TypeAdapter that writes
 * them as a JSON object under the keys searchWord, searchWordFull and geoSearchWord and reads that
 * object back. The constructor hands the three values to its superclass. The adapter's write and
 * read mirror each other: a null value becomes JSON null and back. When reading, a key that is
 * absent, or present with a JSON null, leaves its field null.
 */
package com.valsaren.android.base.common.poi.models;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_PoiItem_EniroSearchApiMetadata extends $AutoValue_PoiItem_EniroSearchApiMetadata {

  AutoValue_PoiItem_EniroSearchApiMetadata(
      @Nullable String searchWord,
      @Nullable String searchWordFull,
      @Nullable String geoSearchWord) {
    super(searchWord, searchWordFull, geoSearchWord);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<PoiItem.EniroSearchApiMetadata> {

    /**
     * Fetched once from the Gson instance passed in and reused for all three fields, so any String
     * adapter registered on that Gson applies here.
     */
    private final TypeAdapter<String> string_adapter;

    public GsonTypeAdapter(Gson gson) {
      this.string_adapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter writer, PoiItem.EniroSearchApiMetadata value) throws IOException {
      if (value == null) {
        writer.nullValue();
        return;
      }
      writer.beginObject();
      writer.name("searchWord");
      string_adapter.write(writer, value.getSearchWord());
      writer.name("searchWordFull");
      string_adapter.write(writer, value.getSearchWordFull());
      writer.name("geoSearchWord");
      string_adapter.write(writer, value.getGeoSearchWord());
      writer.endObject();
    }

    @Override
    public PoiItem.EniroSearchApiMetadata read(JsonReader reader) throws IOException {
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
        return null;
      }
      reader.beginObject();
      String searchWord = null;
      String searchWordFull = null;
      String geoSearchWord = null;
      while (reader.hasNext()) {
        String _name = reader.nextName();
        // A known key with an explicit JSON null is consumed and skipped, so the local stays null,
        // just as if the key were absent.
        if (reader.peek() == JsonToken.NULL) {
          reader.nextNull();
          continue;
        }
        switch (_name) {
          case "searchWord": {
            searchWord = string_adapter.read(reader);
            break;
          }
          case "searchWordFull": {
            searchWordFull = string_adapter.read(reader);
            break;
          }
          case "geoSearchWord": {
            geoSearchWord = string_adapter.read(reader);
            break;
          }
          // The whole value of an unrecognised key is skipped, nested objects included, so extra
          // keys don't make the read fail.
          default: {
            reader.skipValue();
          }
        }
      }
      reader.endObject();
      // Keys may arrive in any order. If a key repeats, the last value read wins.
      return new AutoValue_PoiItem_EniroSearchApiMetadata(searchWord, searchWordFull, geoSearchWord);
    }
  }

}
