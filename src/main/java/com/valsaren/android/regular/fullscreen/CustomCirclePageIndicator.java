package com.valsaren.android.regular.fullscreen;

import android.content.Context;
import android.util.AttributeSet;

import com.viewpagerindicator.CirclePageIndicator;

/**
 * The fullscreen HUD's page dots, one a page of its circular pager.
 */
public class CustomCirclePageIndicator extends CirclePageIndicator {

    public CustomCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
