/*
 * Draws a horizontal route progress bar with three parts: a background line taken from a bitmap or
 * a default green drawable, a passed-line segment whose width follows progress, and an oval marker
 * pushed right by left padding. onCreateView must run before either setter, because both use the
 * views it looks up. The background line's left margin changes only on a new background or when
 * progress drops below the level recorded at the last margin update.
 */
package com.valsaren.android.regular.fullscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;

public class RouteProgressFullscreenBar extends BaseView
{
    /**
     * In dp. It is multiplied by screen density and subtracted from the view width to get the
     * distance the marker can travel.
     */
    private static final int PROGRESS_OVAL_OFFSET = 25;

    private ImageView mProgressOval;
    private LinearLayout mProgressLinear;
    private LinearLayout mPassedLine;

    /**
     * progressLevel keeps the last unclamped value passed in. progressMargin is the level at which
     * the background line's margin was last set.
     */
    private double progressLevel;
    private double progressMargin;

    public RouteProgressFullscreenBar(Context context)
    {
        super(context);
    }

    public RouteProgressFullscreenBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RouteProgressFullscreenBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public RouteProgressFullscreenBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onCreateView(View view)
    {
        mProgressOval = (ImageView) view.findViewById(R.id.fullscreen_hud_progress_current_oval);
        mProgressLinear = (LinearLayout) view.findViewById(R.id.fullscreen_hud_progress_linear_with_line);
        mPassedLine = (LinearLayout) view.findViewById(R.id.fullscreen_hud_progress_linear_with_passed_line);
    }

    public void setBackgroundLine(Bitmap bitmap)
    {
        updateProgressBitmap(bitmap);
    }

    public void setProgressLevel(double value)
    {
        // Stored before clamping, so the margin uses the raw value while the padding and width use
        // the clamped one.
        progressLevel = value;
        if (value < 0)
            value = 0;

        if (value > 1)
            value = 1;

        // Example: a width of 400 px, density 2 and value 0.5 give (400 - 50) * 0.5 = 175 px of
        // padding, and the passed line gets the same width.
        mProgressOval.setPadding((int) ((getWidth() - PROGRESS_OVAL_OFFSET * getContext().getResources().getDisplayMetrics().density) * value), 0, 0, 0);
        ViewGroup.LayoutParams params = mPassedLine.getLayoutParams();
        params.width = (int) ((getWidth() - PROGRESS_OVAL_OFFSET * getContext().getResources().getDisplayMetrics().density) * value);
        mPassedLine.setLayoutParams(params);
        // The margin is recomputed only when progress falls below the recorded level; rising
        // progress leaves it where it is.
        if (progressLevel - progressMargin < 0)
            setBitmapMargin();
    }

    private void updateProgressBitmap(Bitmap bitmap)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            if (bitmap == null)
                mProgressLinear.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.green_line));
            else
                mProgressLinear.setBackground(new BitmapDrawable(getResources(), bitmap));
        }
        else
        {
            if (bitmap == null)
                mProgressLinear.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.green_line));
            else
                mProgressLinear.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        }
        // Every background change resets the margin and records the current level as
        // progressMargin.
        setBitmapMargin();
    }

    private void setBitmapMargin()
    {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mProgressLinear.getLayoutParams();
        // The cast needs the line's parent to be a FrameLayout. Example: a height of 40 px and a
        // level of 0.25 add 10 px to the spacing_xsmall offset.
        layoutParams.leftMargin = (int) (getResources().getDimensionPixelOffset(R.dimen.spacing_xsmall) + getHeight() * progressLevel);
        mProgressLinear.setLayoutParams(layoutParams);
        progressMargin = progressLevel;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.view_progress_fullscreen_hud;
    }
}
