/*
 * A menu row that adds a checked or unchecked state and a separate clickable action button to the
 * plain info row it extends. The check state picks which of two drawables fills the inherited icon
 * view, and a zero drawable hides the icon. Styled attributes are read while the superclass
 * constructor runs, through the overridden initPoiAttrs. Clicks on the action button go to one
 * registered listener, with this whole row as the argument.
 */
package com.valsaren.android.in_car.hud.poi_info.full_info;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.valsaren.android.R;

public class MenuInfoCheckableActionView extends MenuInfoItemView implements View.OnClickListener {

    private PoiInfoCheckableActionListener mListener;
    @DrawableRes
    private int mCheckOnDrawableRes;
    @DrawableRes
    private int mCheckOffDrawableRes;
    /**
     * Null until the first setCheckState call. While it is null, updateIconDrawable leaves the
     * icon alone, and the first setCheckState call always applies because the equality shortcut
     * needs a non-null value.
     */
    private Boolean mCheckState;

    private ImageView mActionButton;

    @DrawableRes
    private int mActionButtonDrawableRes;

    public MenuInfoCheckableActionView(Context context) {
        super(context);
    }

    public MenuInfoCheckableActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuInfoCheckableActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MenuInfoCheckableActionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public interface PoiInfoCheckableActionListener {
        void onActionButtonClick(View view);
    }

    public void setCheckOnDrawableRes(@DrawableRes int checkOnDrawableRes) {
        mCheckOnDrawableRes = checkOnDrawableRes;
        updateIconDrawable();
    }

    public void setCheckOffDrawableRes(@DrawableRes int checkOffDrawableRes) {
        mCheckOffDrawableRes = checkOffDrawableRes;
        updateIconDrawable();
    }

    public void setActionButtonDisplayed(boolean visible) {
        if (mActionButton != null) {
            mActionButton.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * The resource id is stored even when the button has not been looked up yet; the image is only
     * applied when mActionButton exists.
     */
    public void setActionButtonDrawableRes(@DrawableRes int drawableRes) {
        mActionButtonDrawableRes = drawableRes;

        if (mActionButton == null) {
            return;
        }

        mActionButton.setImageResource(mActionButtonDrawableRes);
    }

    private void updateIconDrawable() {
        // Nothing can be shown until a check state exists and the icon view has been found.
        if (mCheckState == null || mIcon == null) {
            return;
        }

        if (mCheckState) {
            // Resource id 0 is never a valid Android resource, so here it means no drawable for
            // this state, and the icon is hidden instead of loading an image.
            if (mCheckOnDrawableRes == 0) {
                mIcon.setVisibility(GONE);
            } else {
                mIcon.setVisibility(VISIBLE);
                mIcon.setImageResource(mCheckOnDrawableRes);
            }
        } else {
            if (mCheckOffDrawableRes == 0) {
                mIcon.setVisibility(GONE);
            } else {
                mIcon.setVisibility(VISIBLE);
                mIcon.setImageResource(mCheckOffDrawableRes);
            }
        }
    }

    @Override
    protected void initPoiAttrs(AttributeSet attrs) {
        // The parent reads title, texts, icon and mode first. The check state set below then
        // replaces that icon with the drawable for the state, or hides it.
        super.initPoiAttrs(attrs);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MenuInfoCheckableActionView);

        // The numbers are attribute positions within the MenuInfoCheckableActionView styleable
        // array. The state is set before the drawables so that each drawable setter redraws
        // against a known state. Example: checked true, off drawable 0, on drawable X.
        // setCheckState hides the icon because the on drawable is still 0, the off setter leaves
        // it hidden, and the on setter shows X.
        setCheckState(a.getBoolean(4, false));
        setCheckOffDrawableRes(a.getResourceId(2, 0));
        setCheckOnDrawableRes(a.getResourceId(3, 0));
        setActionButtonDrawableRes(a.getResourceId(1, 0));
        setActionButtonDisplayed(a.getBoolean(0, false));

        a.recycle();
    }

    @Override
    public void onCreateView(View root) {
        super.onCreateView(root);

        // The button is looked up after the parent has bound its own child views from the same
        // root.
        mActionButton = (ImageView) root.findViewById(R.id.action_button);
        mActionButton.setOnClickListener(this);
    }

    public void setPoiInfoCheckableActionListener(PoiInfoCheckableActionListener listener) {
        mListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_in_car_poi_info_checkable_action;
    }

    public void toggleCheckState() {
        setCheckState(!mCheckState);
    }

    public void setCheckState(boolean checkState) {
        // Skipping an unchanged state avoids reloading the same drawable. The comparison unboxes
        // mCheckState, so the null test must come first.
        if (mCheckState != null && mCheckState == checkState) {
            return;
        }

        mCheckState = checkState;
        updateIconDrawable();
    }

    public boolean getCheckState() {
        return mCheckState;
    }

    private void notifyOnActionButtonClick() {
        if (mListener != null) {
            // The listener receives this row, not the inner button view that was tapped.
            mListener.onActionButtonClick(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the action button registers this class as its click listener here. Clicks on the
        // row itself go to whatever listener a caller sets on the row.
        switch (v.getId()) {
            case R.id.action_button:
                notifyOnActionButtonClick();
                break;
        }
    }
}
