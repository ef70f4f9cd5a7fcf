package com.valsaren.android.regular.share_my_ride.progress.elements;

import android.graphics.Canvas;

/**
 * One element of the share-my-ride progress gauge: it learns the content size, then draws itself.
 */
public interface Painter {

    void onSizeChanged(int w, int h);

    void draw(Canvas canvas);
}
