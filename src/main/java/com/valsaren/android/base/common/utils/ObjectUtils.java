/*
 * Compares two map coordinates by exact latitude and longitude; two nulls are equal and one null
 * is not.
 */
package com.valsaren.android.base.common.utils;

import android.support.annotation.Nullable;

import navmiisdk.ValsarenControl;

public class ObjectUtils
{

    public static boolean equals(@Nullable final ValsarenControl.MapCoord a, @Nullable ValsarenControl.MapCoord b)
    {
        return a == b || (a != null && b != null && a.lat == b.lat && a.lon == b.lon);
    }
}
