package com.bosch.myspin.keyboardlib.resource;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

/**
 * Static access point for keyboard resources; every lookup goes through the one registered
 * provider.
 */
public final class KeyboardResources {

  /**
   * Interface provides resources that is needed to load a keyboard.
   */
  public interface ResourcesProvider {
    /**
     * Loads a image depending on resId.
     *
     * @param resId the resource identifier for the image
     * @return instance of {@link Bitmap}
     */
    public Bitmap getBitmap(int resId);

    /**
     * Returns the byte array of the given typeFaceFileName.
     *
     * @param typeFaceFileNameId The id of typeface.
     * @return Byte[] The file content.
     */
    byte[] getTypeFace(int typeFaceFileNameId);

    /**
     * Loads DisplayMetrics object.
     */
    DisplayMetrics getTargetDisplayMetrics();

  }

  /**
   * Null until setsResourcesProvider is called; a later call replaces it for all callers.
   */
  private static ResourcesProvider resourcesProvider;

  public static void setsResourcesProvider(ResourcesProvider resourcesProvider) {
    KeyboardResources.resourcesProvider = resourcesProvider;
  }

  /**
   * Returns null while no provider is registered.
   */
  public static Bitmap loadBitmap(Resources res, int resId) {
    return resourcesProvider != null ? resourcesProvider.getBitmap(resId) : null;
  }

  /**
   * Returns null while no provider is registered.
   */
  public static DisplayMetrics getTargetDisplayMetrics() {
    return resourcesProvider != null ? resourcesProvider.getTargetDisplayMetrics() : null;
  }

  /**
   * Unlike the other getters, falls back to an empty array rather than null when no provider is
   * registered.
   */
  public static byte[] getTypeFaceData(int typeFaceFileNameId) {
    return resourcesProvider != null ? resourcesProvider.getTypeFace(typeFaceFileNameId) :
            new byte[0];
  }
}
