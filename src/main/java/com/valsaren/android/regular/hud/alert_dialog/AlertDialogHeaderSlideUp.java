/*
 * Slide-up header view that asks one yes/no question about a route, either whether to restore it
 * or whether to change it, and reports the answer to a single listener. onCreateView must run
 * before setAlertDialogMode or addAddressView, since both write to views that it looks up. The
 * mode chosen by setAlertDialogMode picks the title and decides whether a later addAddressView
 * shows an address. The first click on yes or no sets isClosed and notifies the listener with the
 * current mode. A confirm also passes whatever plan and selector were last set.
 */
package com.valsaren.android.regular.hud.alert_dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;
import com.valsaren.android.base.map.route.routing.RoutePlan;
import com.valsaren.android.base.map.route.routing.RouteSelector;
import com.valsaren.android.regular.common.waiting_button.WaitingButton;

import org.jetbrains.annotations.Nullable;

public class AlertDialogHeaderSlideUp extends BaseView implements View.OnClickListener {

    public static final int RESTORE_ROUTE_MODE = 0;
    public static final int CHANGE_ROUTE_MODE = 1;

    /**
     * Starts in restore mode, so an address added before any call to setAlertDialogMode is shown.
     */
    private int mMode = RESTORE_ROUTE_MODE;

    private TextView mMainText;
    private TextView mAddressText;
    private ImageView mCancel;
    private WaitingButton mConfirm;

    /**
     * Set by the first yes or no click so that later clicks are ignored; setClosed(false) re-arms
     * the header.
     */
    private boolean isClosed;

    @Nullable
    private RouteSelector routeSelector;
    @Nullable
    private RoutePlan restoredPlan;

    private OnAlertDialogClickListener mOnAlertDialogClickListener;

    public @interface AlertDialogMode {
    }

    public interface OnAlertDialogClickListener {
        void onAlertDialogCancelClick(@AlertDialogMode int mode);
        void onAlertDialogConfirmClick(@AlertDialogMode int mode, @Nullable RoutePlan restoredPlan, @Nullable RouteSelector routeSelector);
    }

    public AlertDialogHeaderSlideUp(Context context) {
        super(context);
    }

    public AlertDialogHeaderSlideUp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlertDialogHeaderSlideUp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AlertDialogHeaderSlideUp(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnAlertDialogClickListener(OnAlertDialogClickListener onAlertDialogClickListener) {
        this.mOnAlertDialogClickListener = onAlertDialogClickListener;
    }

    public void notifyCancelClick() {
        if (mOnAlertDialogClickListener != null) {
            mOnAlertDialogClickListener.onAlertDialogCancelClick(mMode);
        }
    }

    /**
     * Plan and selector are passed as last set, and are null if their setters were never called.
     */
    public void notifyConfirmClick() {
        if (mOnAlertDialogClickListener != null) {
            mOnAlertDialogClickListener.onAlertDialogConfirmClick(mMode, restoredPlan, routeSelector);
        }
    }

    public void setClosed(boolean isClosed) {
        this.isClosed = isClosed;
    }

    /**
     * Values other than the two mode constants fall through the switch and leave both the mode and
     * the title unchanged.
     */
    public void setAlertDialogMode(@AlertDialogMode int mode) {
        switch (mode) {
            case CHANGE_ROUTE_MODE:
                mMode = CHANGE_ROUTE_MODE;
                mMainText.setText(R.string.RouteSelectionHeaderView_Title);
                break;
            case RESTORE_ROUTE_MODE:
                mMode = RESTORE_ROUTE_MODE;
                mMainText.setText(R.string.Global_Question_RestoreRoute);
                break;
        }
    }

    public void setRestoredPlan(@Nullable RoutePlan restoredPlan) {
        this.restoredPlan = restoredPlan;
    }

    public void setRouteSelector(@Nullable RouteSelector routeSelector) {
        this.routeSelector = routeSelector;
    }

    @Override
    public void onCreateView(View v) {
        mMainText = (TextView) v.findViewById(R.id.alert_dialog_main_text);
        mAddressText = (TextView) v.findViewById(R.id.alert_dialog_address_text);
        mCancel = (ImageView) v.findViewById(R.id.alert_slide_up_no);
        mConfirm = (WaitingButton) v.findViewById(R.id.alert_slide_up_yes);
        mConfirm.setOnClickListener(this);
        v.findViewById(R.id.alert_text_no).setOnClickListener(this);
        v.findViewById(R.id.alert_text_yes).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Confirm can come from either the waiting button or the yes text. Cancel is raised only
        // by the no text. Once answered, the question does nothing more (the yes button's wait
        // may still end in a click).
        if (isClosed) return;
        // Set before dispatch, so a listener that calls setClosed(false) from inside its callback
        // re-arms the header for the next click.
        isClosed = true;
        switch (v.getId()) {
            case R.id.alert_text_no:
                notifyCancelClick();
                break;
            case R.id.alert_slide_up_yes:
            case R.id.alert_text_yes:
                notifyConfirmClick();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_alert_dialog_header_slide_up;
    }

    /**
     * Shows the address only while in restore mode; a null address or change mode leaves the line
     * as it was, and a later switch to change mode does not hide an address already shown.
     */
    public void addAddressView(String address) {
        if (address != null) {
            if (mMode == RESTORE_ROUTE_MODE) {
                mAddressText.setVisibility(VISIBLE);
                mAddressText.setText(address);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Auto-click on the yes button is turned on only while this view is attached to a window,
        // and turned off again on detach.
        mConfirm.setAutoClick(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mConfirm.setAutoClick(false);
    }
}
