/*
 * Builds a horizontal route progress bar from a start oval, a finish oval, a moving progress
 * marker, a full route line and a coloured passed-portion line, all bound from one inflated
 * layout. onCreateView binds the five child views, and initAttrs then styles them from XML
 * attributes, so the views must be bound before any setter runs. Both lines are inset on each side
 * by half the start oval's drawable width. Progress in [0, 1] fills the passed line and slides the
 * marker by the same fraction of the route line's current width.
 */
package com.valsaren.android.base.hud;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.Px;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;
import com.valsaren.android.regular.common.LineView;

public class ProgressLine extends BaseView {

    private ImageView startView;
    private ImageView finishView;
    private ImageView progressView;
    private ImageView routeLine;
    private LineView passedLine;
    /**
     * Last value passed to setRouteLineOffset, kept only so that a repeat call with the same value
     * can return early.
     */
    private @FloatRange(from = 0, to = 1.0) float routeLineOffset;
    /**
     * Clamped progress last applied; a call with an equal raw value returns before anything is
     * redrawn.
     */
    private @FloatRange(from = 0, to = 1.0) float progress;
    /**
     * Inset last written to both lines' margins; it starts at 0, so a computed inset of 0 leaves
     * the layout params untouched.
     */
    private int lastPadding;

    public ProgressLine(Context context) {
        super(context);
    }

    public ProgressLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ProgressLine(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initAttrs(final AttributeSet attrs) {
        // Every setter called below dereferences a child view, so onCreateView must already have
        // bound them.
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.ProgressRouteView);
        // An unset attribute yields -1, and each setter treats a non-positive value as unset. The
        // only exceptions are the colour, which checks whether the attribute is present, and the
        // progress, which is clamped.
        try {
            setStartOvalImage(a.getResourceId(R.styleable.ProgressRouteView_startOvalImage, -1));
            setProgressImage(a.getResourceId(R.styleable.ProgressRouteView_progressImage, -1));
            setFinishOvalImage(a.getResourceId(R.styleable.ProgressRouteView_finishImage, -1));
            // An explicit white is the int -1, which setPassedLineColor would read as unset, so a
            // present attribute goes straight to the line.
            if (a.hasValue(R.styleable.ProgressRouteView_passedLineColor)) {
                passedLine.setProgressColor(a.getColor(R.styleable.ProgressRouteView_passedLineColor, -1));
            } else {
                setPassedLineColor(-1);
            }
            setLineHeight(a.getDimensionPixelSize(R.styleable.ProgressRouteView_lineHeight, -1));
            setOvalWidth(a.getDimensionPixelSize(R.styleable.ProgressRouteView_ovalWidth, -1));
            // With no attribute, the default 0 equals the initial field value, so setProgressValue
            // returns early and draws nothing.
            setProgressValue(a.getFloat(R.styleable.ProgressRouteView_progressValue, 0.0f));
            setProgressLine(a.getDrawable(R.styleable.ProgressRouteView_mainLine));
        } finally {
            // Runs even when reading an attribute throws, so the lines are inset to match the oval
            // images just set.
            setDefaultLineOffset();
            a.recycle();
        }
    }

    @Override
    public void onCreateView(final View inflated) {
        startView = (ImageView) inflated.findViewById(R.id.start_oval);
        finishView = (ImageView) inflated.findViewById(R.id.finish_oval);
        progressView = (ImageView) inflated.findViewById(R.id.progress_oval);
        routeLine = (ImageView) inflated.findViewById(R.id.main_line);
        passedLine = (LineView) inflated.findViewById(R.id.passed_line);
        // Sets the initial inset once the views exist; initAttrs repeats this after the images may
        // have changed.
        setDefaultLineOffset();
    }

    private void setStartOvalImage(@DrawableRes final int id) {
        if (id > 0) {
            startView.setImageResource(id);
        }
    }

    private void setFinishOvalImage(@DrawableRes final int imageId) {
        if (imageId > 0) {
            finishView.setImageResource(imageId);
        }
    }

    private void setProgressImage(@DrawableRes final int id) {
        if (id > 0) {
            progressView.setImageResource(id);
        }
    }

    private void setPassedLineColor(@ColorInt final int color) {
        // -1 marks an unset attribute; opaque colors are negative ints
        if (color != -1) {
            passedLine.setProgressColor(color);
        } else {
            passedLine.setProgressColor(ContextCompat.getColor(getContext(), R.color.progress_gray));
        }
    }

    private void setLineHeight(@Px final int height) {
        // Gives the passed line and the route line the same height, so the fill lies exactly over
        // the route.
        if (height > 0) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) passedLine.getLayoutParams();
            params.height = height;
            passedLine.setLayoutParams(params);

            FrameLayout.LayoutParams mainParams = (FrameLayout.LayoutParams) routeLine.getLayoutParams();
            mainParams.height = height;
            routeLine.setLayoutParams(mainParams);
        }
    }

    private void setOvalWidth(@Px final int width) {
        // All three ovals get the same width, so the marker lines up with the start and finish
        // ovals.
        if (width > 0) {
            FrameLayout.LayoutParams startParams = (FrameLayout.LayoutParams) startView.getLayoutParams();
            startParams.width = width;
            startView.setLayoutParams(startParams);

            FrameLayout.LayoutParams finishParams = (FrameLayout.LayoutParams) finishView.getLayoutParams();
            finishParams.width = width;
            finishView.setLayoutParams(finishParams);

            FrameLayout.LayoutParams progressParams = (FrameLayout.LayoutParams) progressView.getLayoutParams();
            progressParams.width = width;
            progressView.setLayoutParams(progressParams);

            // Recomputes the line inset after the oval sizes change; it is only reapplied when the
            // computed value differs from lastPadding.
            setDefaultLineOffset();
        }
    }

    /**
     * Applies the same inset as left and right margins on both lines, so each line starts and ends
     * under the centre of an oval.
     */
    public void setDefaultLineOffset() {
        final int linesPadding = getLinesPadding();
        if (lastPadding != linesPadding) {
            lastPadding = linesPadding;
            FrameLayout.LayoutParams passedParams = (FrameLayout.LayoutParams) passedLine.getLayoutParams();
            passedParams.leftMargin = linesPadding;
            passedParams.rightMargin = linesPadding;
            passedLine.setLayoutParams(passedParams);


            FrameLayout.LayoutParams mainParams = (FrameLayout.LayoutParams) routeLine.getLayoutParams();
            mainParams.leftMargin = linesPadding;
            mainParams.rightMargin = linesPadding;
            routeLine.setLayoutParams(mainParams);
        }
    }

    private void setProgressLine(final Drawable drawable) {
        if (drawable == null) {
            return;
        }
        routeLine.setImageDrawable(drawable);
    }

    public void setProgressValue(@FloatRange(from = 0.0, to = 1.0) float progress) {
        if (this.progress == progress) {
            return;
        }
        // Clamps the value, so 1.3 becomes 1.0 and -0.2 becomes 0.
        progress = progress < 0 ? 0 : (progress > 1.0f ? 1.0f : progress);
        this.progress = progress;
        passedLine.setProgress(progress);
        // Uses the route line's width at call time, so a 400 px line at progress 0.25 moves the
        // marker 100 px.
        final int progressOffset = (int) (routeLine.getWidth() * progress);
        progressView.setTranslationX(progressOffset);
    }

    /**
     * Public counterpart of the Drawable overload; a null bitmap leaves the current image in
     * place.
     */
    public void setProgressLine(final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        routeLine.setImageBitmap(bitmap);
    }

    public void setRouteLineOffset(@FloatRange(from = 0.0, to = 1.0) float routeLineOffset) {
        if (this.routeLineOffset == routeLineOffset) {
            return;
        }

        this.routeLineOffset = routeLineOffset;
        routeLineOffset = routeLineOffset < 0 ? 0 : (routeLineOffset > 1.0f ? 1.0f : routeLineOffset);
        // A 400 px line with offset 0.5 gets 200 px of left padding; the right padding is the oval
        // half-width.
        final int offset = (int) (routeLine.getWidth() * routeLineOffset);
        routeLine.setPadding(offset,
                routeLine.getPaddingTop(),
                getLinesPadding(),
                routeLine.getPaddingBottom());
    }

    private int getLinesPadding() {
        // Needs a drawable on the start oval; a 24 px wide image gives 12, and a drawable with no
        // intrinsic width (-1) gives 0 through integer division.
        final int imageWidth = startView.getDrawable().getIntrinsicWidth();
        return imageWidth / 2;
    }

    @Override
    public int getLayoutId() {
        // Layout inflated for this view; it must contain the five ids that onCreateView looks up.
        return R.layout.view_route_progress;
    }
}
