/*
 * A vertical LinearLayout that shows a titled category section, whose header, title and loading
 * indicator come from R.layout.view_poi_menu_category. Children added after that root go into the
 * inner content list. Attributes are read before init, so setters store their values in fields
 * while the inner views are still null, and init then applies those fields. The layout hides
 * itself unless at least one child is displayed or a load is running. It learns both through the
 * onViewVisibilityChanged and onLoadingStateChanged callbacks, and it counts visibility and
 * loading changes rather than scanning its children.
 */
package com.valsaren.android.regular.hud.poi_info.content_elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.regular.hud.poi_info.content_elements.base.PoiLayout;
import com.valsaren.android.regular.hud.poi_info.content_elements.base.PoiView;

public class CategoryMenuPoiLayout extends LinearLayout implements PoiLayout {
    private TextView mTitleView;
    private View mLoadingProgressView;
    private LinearLayout mContent;
    private View mHeader;
    private String mTitle = "";
    /**
     * The number of children currently VISIBLE or INVISIBLE, as reported through
     * onViewVisibilityChanged. Any value above zero keeps the layout shown.
     */
    private int mCountDisplayedView = 0;
    /**
     * The number of children that have reported the start of a load without a matching end.
     * setLoading follows whether this count is above zero.
     */
    private int mCountLoadingView = 0;
    private boolean mLoading = false;
    private int mShowDividerMode = LinearLayout.SHOW_DIVIDER_MIDDLE;
    private int mDividerPadding;
    /**
     * Holds a divider set before mContent exists. init applies it and later calls pass it straight
     * through.
     */
    private Drawable mDividerDrawable = null;
    private boolean mShowHeader = true;

    public CategoryMenuPoiLayout(Context context) {
        super(context);
        init();
    }

    public CategoryMenuPoiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        init();
    }

    public CategoryMenuPoiLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CategoryMenuPoiLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(attrs);
        init();
    }

    /**
     * Order matters here. Each view is looked up before its setter runs, so the values stored by
     * initAttrs reach the views. The root is added last and becomes the only direct child, so
     * later additions are routed to mContent by addView.
     */
    private void init() {
        setOrientation(VERTICAL);
        // Inflated with no parent and added below, so the layout params come from this
        // LinearLayout's addView.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_poi_menu_category, null);
        mTitleView = (TextView) rootView.findViewById(R.id.title);
        setTitle(mTitle);
        mLoadingProgressView = rootView.findViewById(R.id.loading_progress);
        setLoading(mLoading);
        mContent = (LinearLayout) rootView.findViewById(R.id.content);
        if (mDividerDrawable != null) {
            mContent.setDividerDrawable(mDividerDrawable);
        }
        setShowDividers(mShowDividerMode);
        setDividerPadding(mDividerPadding);
        mHeader = rootView.findViewById(R.id.header);
        setShowHeader(mShowHeader);
        addView(rootView);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CategoryMenuPoiLayout);
        // Index 4 is the title, which may be null, and setTitle then hides the title view. Index 5
        // is the loading flag, 2 the divider mode, 3 the header flag, 1 the divider padding and 0
        // the divider drawable.
        mTitle = a.getString(4);
        mLoading = a.getBoolean(5, mLoading);
        setShowDividers(a.getInteger(2, mShowDividerMode));
        mShowHeader = a.getBoolean(3, mShowHeader);
        setDividerPadding(a.getDimensionPixelSize(1, 0));
        // A resource id of 0 is skipped. Otherwise, because mContent is still null here, the
        // drawable is only stored for init to apply.
        setDivider(a.getResourceId(0, 0));
        a.recycle();
    }

    @Override
    public void setDividerPadding(int dividerPadding) {
        mDividerPadding = dividerPadding;
        if (mContent != null) {
            mContent.setDividerPadding(mDividerPadding);
        }
    }

    public boolean isLoading() {
        return mLoading;
    }

    /**
     * Before init binds the progress view, only the flag is stored. After that, the indicator
     * follows the flag and the layout's own visibility is recomputed.
     */
    public void setLoading(boolean loading) {
        mLoading = loading;
        if (mLoadingProgressView == null) return;

        mLoadingProgressView.setVisibility(mLoading ? VISIBLE : GONE);
        updateSelfVisibility();
    }

    public void setShowHeader(boolean value) {
        mShowHeader = value;
        mHeader.setVisibility(mShowHeader ? VISIBLE : GONE);
    }

    @Override
    public void setShowDividers(int showDividers) {
        mShowDividerMode = showDividers;
        if (mContent != null) {
            mContent.setShowDividers(mShowDividerMode);
        }
    }

    public void setDivider(@DrawableRes int resId) {
        if (resId == 0) return;
        setDividerDrawable(ContextCompat.getDrawable(getContext(), resId));
    }

    /**
     * Stores the drawable while mContent is null. Once mContent exists, it clears the stored one
     * and applies any non-null drawable directly, so a null passed later does not remove the
     * current divider.
     */
    @Override
    public void setDividerDrawable(Drawable mDividerDrawable) {
        if (mContent == null) {
            this.mDividerDrawable = mDividerDrawable;
        } else {
            this.mDividerDrawable = null;
            if (mDividerDrawable != null) {
                mContent.setDividerDrawable(mDividerDrawable);
            }
        }
    }

    /**
     * A null or empty title hides the title view, and any other title shows it.
     */
    public void setTitle(String title) {
        mTitle = title;
        if (mTitleView != null) {
            if (mTitle != null && !mTitle.isEmpty()) {
                mTitleView.setVisibility(VISIBLE);
                mTitleView.setText(mTitle);
            } else {
                mTitleView.setVisibility(GONE);
            }
        }
    }

    /**
     * Both overloads go through ViewGroup.addView, which ends in the three-argument override
     * below, so PoiViews land in the content list.
     */
    @Override
    public void addPoiView(PoiView poiView) {
        addView(poiView);
    }

    @Override
    public void addPoiView(PoiView poiView, int index) {
        addView(poiView, index);
    }

    /**
     * The first view ever added is the inflated root that init attaches to this layout itself.
     * Every later child, including any declared in XML, goes into mContent.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (getChildCount() == 0) {
            super.addView(child, index, params);
            return;
        }
        mContent.addView(child, index, params);
        // A PoiView is linked back to this layout, which it can use to report visibility and
        // loading changes. Other views only trigger a recheck of this layout's own visibility.
        if (child instanceof PoiView) {
            ((PoiView) child).setParentLayout(this);
        } else {
            updateSelfVisibility();
        }
    }

    /**
     * Unlinks the view from this layout before removing it from the content list.
     */
    @Override
    public void removePoiView(PoiView poiView) {
        poiView.setParentLayout(null);
        mContent.removeView(poiView);
    }

    @Override
    public void removeView(View view) {
        if (view instanceof PoiView) {
            removePoiView((PoiView) view);
        } else {
            mContent.removeView(view);
        }
    }

    @Override
    public void removeAllViews() {
        // Only the content list is cleared, so the header root stays. The counters reset, and the
        // loading state and this layout's own visibility are recomputed.
        mContent.removeAllViews();
        mCountDisplayedView = 0;
        mCountLoadingView = 0;
        setLoading(false);
    }

    /**
     * Visible when any child is displayed or any load is running. Example: with no displayed
     * children and loading false, the whole section becomes GONE.
     */
    private void updateSelfVisibility() {
        if (mCountDisplayedView > 0 || mLoading) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * VISIBLE and INVISIBLE both count as displayed, so moving between them changes nothing. Going
     * from GONE to VISIBLE adds one, and going to GONE subtracts one, never below zero. Example: a
     * count of 1 with one child going from VISIBLE to GONE gives 0, which hides the layout unless
     * it is loading.
     */
    @Override
    public void onViewVisibilityChanged(PoiView poiView, int oldVisibility, int newVisibility) {
        if (oldVisibility == newVisibility) return;
        switch (newVisibility) {
            case VISIBLE:
            case INVISIBLE: {
                if (oldVisibility != VISIBLE && oldVisibility != INVISIBLE) {
                    mCountDisplayedView++;
                }
                break;
            }
            default: {
                mCountDisplayedView = Math.max(--mCountDisplayedView, 0);
                break;
            }
        }
        updateSelfVisibility();
    }

    /**
     * Each start adds one and each end subtracts one, floored at zero. Example: two starts and one
     * end leave a count of 1, so loading stays true until the second end.
     */
    public void onLoadingStateChanged(PoiView poiView, boolean loading) {
        if (loading) {
            mCountLoadingView++;
        } else {
            mCountLoadingView = Math.max(--mCountLoadingView, 0);
        }
        setLoading(mCountLoadingView > 0);
    }
}
