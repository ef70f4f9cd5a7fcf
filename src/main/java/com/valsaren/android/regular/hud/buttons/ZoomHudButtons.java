/*
 * Hosts a zoom-in and a zoom-out HudButton and turns their raw touch events into press and release
 * calls on one OnZoomChangedClickListener. The view registers itself as down, up and cancel
 * listener on both buttons, so each handler tells the buttons apart by comparing idButton with
 * each button's id. Touch-down maps to a pressed call, and both touch-up and touch-cancel map to
 * the matching unpressed call, so a listener can track a held button through either ending.
 */
package com.valsaren.android.regular.hud.buttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.rentanex.android.navmiiviews.views.hud_button.HudButton;
import com.valsaren.android.R;

public class ZoomHudButtons extends BaseView implements HudButton.OnTouchDownListener, HudButton.OnTouchCancelListener, HudButton.OnTouchUpListener {

    public interface OnZoomChangedClickListener {
        void onZoomInPressed();

        void onZoomInUnpressed();

        void onZoomOutPressed();

        void onZoomOutUnpressed();
    }

    private OnZoomChangedClickListener mOnZoomChangedClickListener;
    /**
     * Package-private; both stay null until onCreateView, and the touch handlers and background
     * setters read them.
     */
    HudButton mZoomInButton, mZoomOutButton;

    /**
     * Replaces any earlier listener; with null, every notify method becomes a no-op.
     */
    public void setOnZoomChangeClickListener(
            OnZoomChangedClickListener onTouchUpZoomButtons) {
        mOnZoomChangedClickListener = onTouchUpZoomButtons;
    }

    public ZoomHudButtons(Context context) {
        super(context);
        initAttrs(null);
    }

    public ZoomHudButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public ZoomHudButtons(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    public ZoomHudButtons(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(attrs);
    }

    @Override
    public void onCreateView(View view) {
        mZoomInButton = (HudButton) view.findViewById(R.id.zoom_in);
        mZoomInButton.setOnTouchDownListener(this);
        mZoomInButton.setOnTouchUpListener(this);
        mZoomInButton.setOnTouchCancelListener(this);

        mZoomOutButton = (HudButton) view.findViewById(R.id.zoom_out);
        mZoomOutButton.setOnTouchDownListener(this);
        mZoomOutButton.setOnTouchUpListener(this);
        mZoomOutButton.setOnTouchCancelListener(this);
    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ZoomHudButtons);

        // zoom-in background drawable
        int zoomInBackground = typedArray.getResourceId(0, -1);
        // -1 is the not-found result, so an absent attribute keeps the layout's own background.
        if (zoomInBackground != -1) { setZoomInBackgroundResource(zoomInBackground); }

        // zoom-out background drawable
        int zoomOutBackground = typedArray.getResourceId(1, -1);
        if (zoomOutBackground != -1) { setZoomOutBackgroundResource(zoomOutBackground); }

        typedArray.recycle();
    }

    public void setZoomInBackgroundResource(@DrawableRes int resId) { mZoomInButton.setBackgroundResource(resId); }

    public void setZoomOutBackgroundResource(@DrawableRes int resId) { mZoomOutButton.setBackgroundResource(resId); }


    @Override
    public void onTouchDown(View view, long idButton) {
        // An id matching neither button is ignored.
        if (idButton == mZoomInButton.getIdButton()) {
            notifyZoomInPressed();
        } else if (idButton == mZoomOutButton.getIdButton()) {
            notifyZoomOutPressed();
        }
    }

    @Override
    public void onTouchCancel(View view, long idButton) {
        // A cancelled gesture is reported as a release, exactly as in onTouchUp, so every pressed
        // call can be followed by an unpressed one even without a normal lift.
        if (idButton == mZoomInButton.getIdButton()) {
            notifyZoomInUnpressed();
        } else if (idButton == mZoomOutButton.getIdButton()) {
            notifyZoomOutUnpressed();
        }
    }

    @Override
    public void onTouchUp(View view, long idButton) {
        if (idButton == mZoomInButton.getIdButton()) {
            notifyZoomInUnpressed();
        } else if (idButton == mZoomOutButton.getIdButton()) {
            notifyZoomOutUnpressed();
        }
    }

    /**
     * Each notify method checks for null, so events that arrive before a listener is set are
     * dropped.
     */
    public void notifyZoomInPressed() {
        if (mOnZoomChangedClickListener != null) {
            mOnZoomChangedClickListener.onZoomInPressed();
        }
    }

    public void notifyZoomInUnpressed() {
        if (mOnZoomChangedClickListener != null) {
            mOnZoomChangedClickListener.onZoomInUnpressed();
        }
    }

    public void notifyZoomOutPressed() {
        if (mOnZoomChangedClickListener != null) {
            mOnZoomChangedClickListener.onZoomOutPressed();
        }
    }

    public void notifyZoomOutUnpressed() {
        if (mOnZoomChangedClickListener != null) {
            mOnZoomChangedClickListener.onZoomOutUnpressed();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_zoom_hud_buttons;
    }
}
