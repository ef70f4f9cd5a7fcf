/*
 * A single menu page item: an icon button with a caption, inflated from main_menu_page_element.
 * Its title, icon and view id start at fixed default resources, and setAttributes can replace them
 * from a Buttons entry. applyNewInfo copies these values into the child views only after
 * onCreateView has found those views, so values stored earlier are applied when inflation
 * completes. Clicks on the icon are forwarded, as the button's id, to one optional listener.
 */
package com.valsaren.android.in_car.menu.pages;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;

public class ButtonView extends BaseView {
    private ImageButton mButton;
    private TextView mTitle;
    /**
     * These are defaults used until setAttributes replaces them; if any of them is 0, applyNewInfo
     * does nothing.
     */
    private int mTitleResId = R.string.Search_Common_Foursquare;
    private int mIconResId = R.drawable.in_car_menu_item_recents;
    private int mId = R.id.button_recents;
    private OnMenuButtonClickedListener mOnMenuButtonClickedListener;


    public ButtonView(Context context) {
        super(context);
    }

    public ButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    @Override
    public void onCreateView(View layout) {
        mTitle = (TextView) layout.findViewById(R.id.button_text);
        mButton = (ImageButton) layout.findViewById(R.id.button_icon);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // view is mButton, whose id was set by setButtonId, so the listener receives the
                // Buttons entry's id rather than the layout's button_icon id.
                notifyOnButtonClicked(view.getId());
            }
        });
        applyNewInfo();
    }

    public void setAttributes(Buttons button) {
        mTitleResId = button.getTitleId();
        mIconResId = button.getIconId();
        mId = button.getId();
        applyNewInfo();
    }

    public void applyNewInfo() {
        // Returning here leaves the stored values in place. If setAttributes runs before
        // onCreateView, they are only kept, and onCreateView's own call to this method applies
        // them.
        if (mId == 0 || mTitleResId == 0 || mIconResId == 0 || mTitle == null || mButton == null) {
            return;
        }
        setButtonId(mId);
        setTitle(mTitleResId);
        setButtonIcon(mIconResId);
    }


    /**
     * Unlike applyNewInfo, these setters do not check for null. They need onCreateView to have run
     * first, or mButton and mTitle are still null.
     */
    public void setButtonIcon(@DrawableRes int iconResId) {
        mButton.setImageResource(iconResId);

    }

    public void setTitle(@StringRes int titleResId) {
        mTitle.setText(getResources().getString(titleResId));
    }

    public void setButtonId(int id) {
        mButton.setId(id);

    }

    public void setOnMenuButtonClickedListener(OnMenuButtonClickedListener onMenuButtonClickedListener) {
        this.mOnMenuButtonClickedListener = onMenuButtonClickedListener;
    }

    public void notifyOnButtonClicked(@IdRes int id) {
        if (mOnMenuButtonClickedListener != null) {
            mOnMenuButtonClickedListener.onMenuButtonClicked(id);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_menu_page_element;
    }

    public interface OnMenuButtonClickedListener {
        void onMenuButtonClicked(int buttonId);
    }
}
