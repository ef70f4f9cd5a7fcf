package com.valsaren.android.regular.launch;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valsaren.android.R;

/**
 * The launch screen: the app's name with the version and copyright text above it.
 */
public class SplashView extends FrameLayout {
    private final TextView mTopText;

    public SplashView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_splash, this, true);
        mTopText = (TextView) findViewById(R.id.splash_top_text);
    }

    public void setTopText(String text) {
        mTopText.setText(text);
    }
}
