/*
 * Cycles a HUD button through an ordered list of cases, each supplying a background drawable and
 * its own id. Adding the first case selects it, nextCase walks the list with wrap-around, and
 * selectCase paints the chosen case's background. On touch release the button reports an id to a
 * single click listener: the selected case's id, or the button's own id when no case is selected.
 * Before removeCase drops the selected case it moves the selection to another case, so the
 * selection does not point at a case that has left the list.
 */
package com.rentanex.android.navmiiviews.views.hud_button.switch_hud_button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.rentanex.android.navmiiviews.views.hud_button.HudButton;

import java.util.ArrayList;
import java.util.List;

public class SwitchHudButton extends HudButton {

    public SwitchHudButton(Context context) {
        super(context);
    }

    public SwitchHudButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchHudButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SwitchHudButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    protected OnClickListener mOnClickListener;

    /**
     * Set listener to on Click - call when user press SwitchHudButton
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * Without a listener the click is dropped.
     */
    protected void notifyOnClick(long idButton) {
        if (mOnClickListener != null)
            mOnClickListener.onClick(this, idButton);
    }

    /**
     * Add new case state of SwitchHudButton.
     *
     * @param caseState - given case state
     */
    public SwitchHudButton addCase(CaseHudButton caseState) {
        // Duplicates are allowed: a case added twice appears twice, and indexOf in nextCase finds
        // only the first copy.
        mCaseHudButtonList.add(caseState);
        if (mCurrentCaseHudButton == null) {
            selectCase(caseState);
        }
        return this;
    }

    /**
     * Remove case state of SwitchHudButton.
     *
     * @param caseState - given case state
     */
    public SwitchHudButton removeCase(CaseHudButton caseState) {
        // Moving to the next case first keeps a selection while other cases remain. With a single
        // case, nextCase wraps back to that same case, so the check below clears the selection.
        if (mCurrentCaseHudButton == caseState) {
            nextCase();
        }
        if (mCurrentCaseHudButton == caseState)
            mCurrentCaseHudButton = null;

        mCaseHudButtonList.remove(caseState);

        return this;
    }

    /**
     * Select first case of list if no case is selected
     */
    public SwitchHudButton resetSelectCase() {
        // Sets the field directly, so unlike selectCase the background is not repainted and the
        // change hook is not run.
        if (mCurrentCaseHudButton == null && mCaseHudButtonList.size() != 0) {
            mCurrentCaseHudButton = mCaseHudButtonList.get(0);
        }
        return this;
    }

    /**
     * Switch to next case
     */
    public SwitchHudButton nextCase() {
        // From no selection this picks index 0 and then still advances. With cases A, B, C the
        // result is B; with one case it is A again.
        if (mCurrentCaseHudButton == null)
            resetSelectCase();

        int currentIndex = mCaseHudButtonList.indexOf(mCurrentCaseHudButton);
        // Reached when the list is empty, or when selectCase was given a case that was never
        // added.
        if (currentIndex == -1)
            return this;

        int size = mCaseHudButtonList.size();
        if (++currentIndex >= size)
            currentIndex = 0;

        CaseHudButton caseButton = mCaseHudButtonList.get(currentIndex);

        selectCase(caseButton);

        return this;
    }

    /**
     * Select given case
     */
    public SwitchHudButton selectCase(CaseHudButton caseButton) {
        // The background is reapplied even if the case is already selected, which updateCase
        // relies on; the change hook runs only when the selected reference actually differs.
        if (caseButton == null)
            return this;
        CaseHudButton preveSelected = mCurrentCaseHudButton;
        mCurrentCaseHudButton = caseButton;
        setBackgroundResource(mCurrentCaseHudButton.getBackgroundResource());

        if (preveSelected != mCurrentCaseHudButton) {
            onChanceSelectCase(preveSelected, mCurrentCaseHudButton);
        }
        return this;
    }

    /**
     * Update drawable resource of the current case state.
     */
    public void updateCase() {
        // With no selection this does nothing, because selectCase ignores null.
        selectCase(getSelectedCase());
    }

    /**
     * Get current case.
     */
    public CaseHudButton getSelectedCase() {
        return mCurrentCaseHudButton;
    }

    private CaseHudButton mCurrentCaseHudButton;

    private List<CaseHudButton> mCaseHudButtonList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        mCaseHudButtonList = new ArrayList<>();
        if (mCaseHudButtonList.size() > 0)
            mCurrentCaseHudButton = mCaseHudButtonList.get(0);
    }

    @Override
    public void onTouchUp() {
        super.onTouchUp();
        click();
    }


    private void click() {
        // A selected case's id wins over the button's own id, so listeners can tell which case was
        // showing when the button was pressed.
        long id = mCurrentCaseHudButton != null ? mCurrentCaseHudButton.getIdButton() : mIdButton;
        onClick(id);
    }

    /***
     * Call event onClick
     */
    public void onClick(long id) {
        notifyOnClick(id);
    }

    /**
     * Called when the selected case changes
     */
    private void onChanceSelectCase(CaseHudButton oldCase, CaseHudButton newCase) {
    }

    /**
     * Listener for on click event.
     */
    public interface OnClickListener {
        void onClick(View view, long idButton);
    }
}
