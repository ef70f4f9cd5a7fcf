/*
 * Adapter with no content: it identifies itself by TAG, reports a view width of 0, returns null
 * from onCreateView and binds nothing.
 */
package com.valsaren.android.in_car.hud.common.left_panel;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import org.jetbrains.annotations.NotNull;

public class NullHudInfoAdapter extends HudInfoAdapter
{
    public static final String TAG = "NullHudInfoAdapter";

    @Override
    public String getTag()
    {
        return TAG;
    }

    @Override
    public int getViewWidth(Resources resources)
    {
        return 0;
    }

    @NotNull
    @Override
    public View onCreateView(Context context)
    {
        return null;
    }

    @Override
    protected void onBindPageView(View view, Context context)
    {
    }
}
