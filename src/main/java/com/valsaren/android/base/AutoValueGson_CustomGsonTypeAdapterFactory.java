/*
 * Supplies Gson with type adapters for three PoiItem metadata types: the requested raw type is
 * checked against each class in turn, and a match (the class itself or any subclass) is handed to
 * that type's own typeAdapter(gson).
 */
package com.valsaren.android.base;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.valsaren.android.base.common.poi.models.PoiItem;

public final class AutoValueGson_CustomGsonTypeAdapterFactory extends CustomGsonTypeAdapterFactory {

  @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    Class<? super T> rawType = type.getRawType();
    if (PoiItem.EniroMetadata.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) PoiItem.EniroMetadata.typeAdapter(gson);
    }
    if (PoiItem.EniroCompanyMetadata.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) PoiItem.EniroCompanyMetadata.typeAdapter(gson);
    }
    if (PoiItem.EniroSearchApiMetadata.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) PoiItem.EniroSearchApiMetadata.typeAdapter(gson);
    }
    // Returning null tells Gson that this factory does not handle the type, so Gson tries its
    // other factories.
    return null;
  }
}
