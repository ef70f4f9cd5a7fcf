/*
 * Base for direction rows that keep their owning DirectionLayout informed about their visibility.
 * Attaching, detaching and each real visibility change are reported through
 * onViewVisibilityChanged as an old and a new value. NULL_VISIBILITY stands for "not attached", so
 * the layout can keep its own state in step. setText hides a child TextView when there is nothing
 * to show. removeSelfFromLayout undoes both the layout registration and the attachment to the view
 * tree.
 */
package com.valsaren.android.regular.hud.route_overview.content_elements.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;

public abstract class DirectionView extends BaseView {
    /**
     * Sentinel meaning "not attached" in visibility reports; -1 differs from VISIBLE, INVISIBLE
     * and GONE, so it cannot be confused with a real visibility.
     */
    public static final int NULL_VISIBILITY = -1;
    protected DirectionLayout mLayout;
    private int mDefaultHeight;

    public DirectionView(Context context) {
        super(context);
        initAttrs(null);
    }

    public DirectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public DirectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    public DirectionView(Context context, AttributeSet attrs, int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(attrs);
    }

    /**
     * Runs from every constructor right after the super call; the single-argument constructor
     * passes null attrs.
     */
    @Override
    protected void initAttrs(AttributeSet attrs) {
        mDefaultHeight = getContext().getResources().getDimensionPixelSize(R.dimen
                .default_item_poi_height);
    }

    public void removeSelfFromLayout() {
        if (mLayout != null) {
            mLayout.removeDirectionView(this);
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    protected void setText(String text, TextView view) {
        if (view == null) {
            return;
        }
        // Null or empty text hides the view instead of showing a blank row; a null view is simply
        // ignored.
        if (text == null || text.isEmpty()) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setText(text);
        view.setVisibility(View.VISIBLE);
    }

    public void setParentLayout(DirectionLayout layout) {
        // Passing the same layout again is a no-op, so a layout never gets a second join report
        // for this view.
        if (mLayout == layout) {
            return;
        }

        // The old layout sees this view leave (current visibility to NULL_VISIBILITY) and the new
        // one sees it join (NULL_VISIBILITY to current), so both stay consistent across a move.
        if (mLayout != null) {
            mLayout.onViewVisibilityChanged(this, getVisibility(), NULL_VISIBILITY);
        }

        mLayout = layout;

        if (mLayout != null) {
            mLayout.onViewVisibilityChanged(this, NULL_VISIBILITY, getVisibility());
        }
    }

    public DirectionLayout getParentLayout() {
        return mLayout;
    }

    @Override
    public void setVisibility(int visibility) {
        // Read before super.setVisibility so the report carries the previous value; an unchanged
        // value returns early and sends no report.
        int oldVisibility = getVisibility();
        if (oldVisibility == visibility) {
            return;
        }
        super.setVisibility(visibility);
        if (mLayout != null) {
            mLayout.onViewVisibilityChanged(this, oldVisibility, visibility);
        }
    }


}
