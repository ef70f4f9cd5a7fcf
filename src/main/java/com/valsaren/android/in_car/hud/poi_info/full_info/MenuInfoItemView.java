/*
 * A reusable menu row that shows a title, a secondary text, a right-hand text and an optional
 * icon. A switcher flips between that information and a loading spinner. Each constructor reads
 * styled attributes through initPoiAttrs, which subclasses may override, and the setters write
 * straight into child views bound in onCreateView. TitleMode pairs a color resource with a
 * typeface style, so callers can switch the title between presets in one call.
 */
package com.valsaren.android.in_car.hud.poi_info.full_info;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;

public class MenuInfoItemView extends BaseView {

    /**
     * These are child indexes of the mode switcher. The layout must list the information view
     * first and the loading view second, because setMode passes the value straight to
     * setDisplayedChild.
     */
    public static final int INFORMATION_MODE = 0;
    public static final int LOADING_MODE = 1;

    public static class TitleMode {
        @ColorRes
        int color;
        int typeface;

        public TitleMode(@ColorRes int color, int typeface) {
            this.color = color;
            this.typeface = typeface;
        }
    }

    /**
     * Preset title looks: bold in white, or italic in a blue color resource.
     */
    public static final TitleMode DEFAULT_TITLE_MODE = new TitleMode(R.color.white, Typeface.BOLD);
    public static final TitleMode NOT_FOUND_TITLE_MODE = new TitleMode(R.color.blue_bali_hai, Typeface.ITALIC);

    private TextView mTitle;
    private TextView mTint;
    private TextView mRightText;
    protected ImageView mIcon;
    private ViewAnimator mModeSwitcher;

    public MenuInfoItemView(Context context) {
        super(context);
        // With no attribute set, the styled-attribute defaults apply: null texts, icon -1 (hidden)
        // and INFORMATION_MODE.
        initPoiAttrs(null);
    }

    public MenuInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initPoiAttrs runs from here, so an override in a subclass executes before that
        // subclass's own constructor body.
        initPoiAttrs(attrs);
    }

    public MenuInfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPoiAttrs(attrs);
    }

    public MenuInfoItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPoiAttrs(attrs);
    }

    protected void initPoiAttrs(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MenuInfoItemView);

        setTitle(a.getString(4));
        setTint(a.getString(3));
        setRightText(a.getString(2));
        // -1 is the no-icon value, the same one setIcon checks for and reset passes.
        setIcon(a.getResourceId(0, -1));
        setMode(a.getInteger(1, INFORMATION_MODE));

        a.recycle();
    }

    @Override
    public void onCreateView(View root) {
        mTitle = (TextView) root.findViewById(R.id.title);
        mTint = (TextView) root.findViewById(R.id.tint);
        mRightText = (TextView) root.findViewById(R.id.right_text);
        mIcon = (ImageView) root.findViewById(R.id.icon);
        mModeSwitcher = (ViewAnimator) root.findViewById(R.id.mode_switcher);

        ProgressBar progressView = (ProgressBar) root.findViewById(R.id.progress_view);
        // Tints the spinner by multiplying its drawable with the blue color resource.
        progressView.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.blue_sky), PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_in_car_poi_info_item;
    }

    public void reset() {
        // Clears the texts and hides the icon. The mode and the title style are left as they are.
        setTitle(null);
        setTint(null);
        setRightText(null);
        setIcon(-1);
    }

    public void setTitleMode(TitleMode titleMode) {
        setTitleColor(titleMode.color);
        setTitleTypeface(titleMode.typeface);
    }

    public void setTitleTypeface(int typeface) {
        if (mTitle == null) {
            return;
        }

        // Passing the current typeface keeps the font family and applies only the requested style,
        // such as Typeface.BOLD or Typeface.ITALIC.
        mTitle.setTypeface(mTitle.getTypeface(), typeface);
    }

    public void setTitleColor(@ColorRes int textColor) {
        if (mTitle == null) {
            return;
        }

        // The argument is a color resource id, which is resolved here to a color value for the
        // current context.
        mTitle.setTextColor(ContextCompat.getColor(getContext(), textColor));
    }

    public void setTitle(String title) {
        ViewUtils.setViewText(mTitle, title);
    }

    public String getTitle() {
        if (mTitle == null) {
            // Returns an empty string rather than null when the title view has not been bound, so
            // callers can use the result without a null check.
            return "";
        }

        return mTitle.getText().toString();
    }

    public void setTint(String tint) {
        ViewUtils.setViewText(mTint, tint);
    }

    public void setRightText(String tint) {
        ViewUtils.setViewText(mRightText, tint);
    }

    public void setIcon(@DrawableRes int iconRes) {
        // Unlike the text setters, this uses mIcon without a null check, so onCreateView must have
        // bound the icon view first.
        if (iconRes != -1) {
            mIcon.setImageResource(iconRes);
            mIcon.setVisibility(View.VISIBLE);
        } else {
            mIcon.setVisibility(View.GONE);
        }
    }

    public void setMode(int mode) {
        // mode is expected to be INFORMATION_MODE or LOADING_MODE.
        mModeSwitcher.setDisplayedChild(mode);
    }
}
