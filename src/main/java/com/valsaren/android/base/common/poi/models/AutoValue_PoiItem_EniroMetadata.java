/*
 * Concrete final value class for the hit count, plus a Gson TypeAdapter that writes it as
 * {"totalHitCount": n} and reads it back. Reading is more lenient than the Builder: an absent or
 * JSON-null totalHitCount yields 0 instead of an exception, and unknown keys are skipped.
 */
package com.valsaren.android.base.common.poi.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_PoiItem_EniroMetadata extends $AutoValue_PoiItem_EniroMetadata {

  AutoValue_PoiItem_EniroMetadata(
      int totalHitCount) {
    super(totalHitCount);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<PoiItem.EniroMetadata> {
    private final TypeAdapter<Integer> intAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.intAdapter = gson.getAdapter(Integer.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, PoiItem.EniroMetadata object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("totalHitCount");
      // The int is boxed to fit the Integer adapter.
      intAdapter.write(jsonWriter, object.getTotalHitCount());
      jsonWriter.endObject();
    }

    @Override
    public PoiItem.EniroMetadata read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // 0 is the result whenever the key is missing, so {} reads as a count of 0 while
      // {"totalHitCount":12} reads as 12.
      int totalHitCount = 0;
      while (jsonReader.hasNext()) {
        String name = jsonReader.nextName();
        // null values keep the default
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        if ("totalHitCount".equals(name)) {
          // Later duplicates of the key overwrite earlier ones, so the last value in the object
          // wins.
          totalHitCount = intAdapter.read(jsonReader).intValue();
        } else {
          jsonReader.skipValue();
        }
      }
      jsonReader.endObject();
      return new AutoValue_PoiItem_EniroMetadata(totalHitCount);
    }
  }
}
