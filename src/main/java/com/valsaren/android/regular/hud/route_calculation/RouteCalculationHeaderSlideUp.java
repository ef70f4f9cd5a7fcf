/*
 * Header view for a route-calculation panel that holds one cancel button. BaseView inflates the
 * layout from getLayoutId and then calls onCreateView, which finds the WaitingButton and makes
 * this view its click listener. Each click goes through notifyCancelClick to the
 * OnCancelCalculationClickListener, or is dropped while none is set. The listener can be replaced
 * at any time, as the adapter does on each bind.
 */
package com.valsaren.android.regular.hud.route_calculation;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.View;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;
import com.valsaren.android.regular.common.waiting_button.WaitingButton;

public class RouteCalculationHeaderSlideUp extends BaseView implements View.OnClickListener {

    private static final String CALCULATION_BUTTON_KEY = "calculation";

    private Animator mProgressAnim;
    @LayoutRes
    private int mLayout = R.layout.view_route_calculating_header_slide_up;

    private WaitingButton mWaitingButton;

    public interface OnCancelCalculationClickListener {

        void onCancelClick();
    }

    private OnCancelCalculationClickListener mOnCancelCalculationClickListener;

    public RouteCalculationHeaderSlideUp(Context context) {
        super(context);
    }

    public RouteCalculationHeaderSlideUp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RouteCalculationHeaderSlideUp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RouteCalculationHeaderSlideUp(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Replaces any earlier listener, and passing null silences the cancel button.
     */
    public void setOnCancelCalculationClickListener(OnCancelCalculationClickListener onCancelCalculationClickListener) {
        mOnCancelCalculationClickListener = onCancelCalculationClickListener;
    }

    public void notifyCancelClick() {
        if (mOnCancelCalculationClickListener != null) {
            mOnCancelCalculationClickListener.onCancelClick();
        }
    }

    @Override
    public int getLayoutId() {
        // Called from BaseView's constructor, before mLayout is assigned.
        return R.layout.view_route_calculating_header_slide_up;
    }

    @Override
    public void onCreateView(View view) {
        mWaitingButton = (WaitingButton) view.findViewById(R.id.cancel_route_calculation);

        // Auto-click is switched off and this view is set as the click listener, so presses reach
        // onClick below.
        mWaitingButton.setAutoClick(false);
        mWaitingButton.setOnClickListener(this);
    }

    /**
     * The clicked view is ignored because the cancel button is the only view that registers this
     * listener.
     */
    @Override
    public void onClick(View v) {
        notifyCancelClick();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


}
