/*
 * Wraps a SwitchHudButton with two cases, return-to-GPS and search, and lets callers pick the
 * active one by mode constant or by direct setter. initAttrs builds both cases with default
 * drawables and then replaces those drawables from styled attributes, and onCreate registers the
 * cases with the switcher. Clicks arrive in onClick with the id of the pressed case, which is
 * matched to route the event to the return-to-GPS or the search listener.
 */
package com.valsaren.android.regular.hud.buttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;

import com.rentanex.android.navmiiviews.views.hud_button.switch_hud_button.CaseHudButton;
import com.rentanex.android.navmiiviews.views.hud_button.switch_hud_button.DefaultCaseHudButton;
import com.rentanex.android.navmiiviews.views.hud_button.switch_hud_button.SwitchHudButton;
import com.valsaren.android.R;

public class MultiHudButton extends SwitchHudButton {
    /**
     * Mode values accepted by setButtonMode: 0 selects the search case, 1 selects the
     * return-to-GPS case.
     */
    public static final int MAP_REPORT_OFF_MODE = 0;
    public static final int SNAP_TO_GPS_MODE = 1;

    public interface OnReturnToGpsClickListener {
        void onReturnToGpsClick();
    }

    public interface OnSearchClickListener {
        void onSearchClicked();
    }

    private CaseHudButton mCaseReturnToGps;
    private CaseHudButton mCaseSearch;
    private OnReturnToGpsClickListener mOnReturnToGpsClickListener;
    private OnSearchClickListener mOnSearchClickListener;

    public void setReturnToGpsButtonMode() {
        selectCase(mCaseReturnToGps);
    }

    public void setSearchButtonMode() {
        selectCase(mCaseSearch);
    }

    public void setOnReturnToGpsClickListener(OnReturnToGpsClickListener onReturnToGpsClickListener) {
        mOnReturnToGpsClickListener = onReturnToGpsClickListener;
    }

    public void notifyReturnToGpsClickListener() {
        if (mOnReturnToGpsClickListener != null) {
            mOnReturnToGpsClickListener.onReturnToGpsClick();
        }
    }

    public void setOnSearchClickListener(OnSearchClickListener onSearchClickListener) {
        mOnSearchClickListener = onSearchClickListener;
    }

    public void notifySearchClickListener() {
        if (mOnSearchClickListener != null) {
            mOnSearchClickListener.onSearchClicked();
        }
    }

    public MultiHudButton(Context context) {
        super(context);
    }

    public MultiHudButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiHudButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MultiHudButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        // The cases are created here, so onCreate, the image setters and onClick all need
        // initAttrs to have run first.
        super.initAttrs(attrs);
        mCaseReturnToGps = new DefaultCaseHudButton(R.drawable.return_to_gps);
        mCaseSearch = new DefaultCaseHudButton(R.drawable.ic_search_24dp);

        // Indices 2 and 1 are read with default 0 and no -1 style check, so the result is always
        // passed on to the image setters.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MultiHudButton);
        // search icon
        setSearchImage(typedArray.getResourceId(2, 0));
        // return-to-GPS icon
        setReturnToGpsImage(typedArray.getResourceId(1, 0));
        typedArray.recycle();
    }

    public void setButtonMode(int mode) {
        // Any other mode value matches no case and leaves the current case unchanged.
        switch (mode) {
            case MAP_REPORT_OFF_MODE:
                setSearchButtonMode();
                break;
            case SNAP_TO_GPS_MODE:
                setReturnToGpsButtonMode();
                break;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration order is return-to-GPS first, then search.
        addCase(mCaseReturnToGps);
        addCase(mCaseSearch);
    }

    public void setReturnToGpsImage(@DrawableRes int returnToGpsImage) {
        mCaseReturnToGps.setBackgroundResource(returnToGpsImage);
        updateCase();
    }

    public void setSearchImage(@DrawableRes int searchImage) {
        mCaseSearch.setBackgroundResource(searchImage);
        updateCase();
    }

    @Override
    public void onClick(long idButton) {
        // The superclass handles the click first; then the id is compared with each case's id, so
        // at most one listener fires and an unknown id notifies nobody.
        super.onClick(idButton);
        if (idButton == mCaseSearch.getIdButton()) {
            notifySearchClickListener();
        } else if (idButton == mCaseReturnToGps.getIdButton()) {
            notifyReturnToGpsClickListener();
        }
    }
}
