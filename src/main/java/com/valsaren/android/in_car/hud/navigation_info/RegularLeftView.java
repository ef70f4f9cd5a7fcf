/*
 * Left HUD bar that binds HudData into view_in_car_regular_left_bar and alternates what the bar
 * shows by flipping the HudData show-time flag each time the shared timer fires. The timer comes
 * from RegularTopNavigationBarTimerProvider.getInstance(). It is started and listened to only
 * while the view is attached to a window, and on detach it is stopped and its listener cleared.
 * Tapping the switcher restarts the timer and flips the flag at once; tapping anywhere else on the
 * root forwards to an optional bar click listener.
 */
package com.valsaren.android.in_car.hud.navigation_info;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.valsaren.android.R;
import com.valsaren.android.base.common.views.BindingBaseView;
import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.databinding.ViewInCarRegularLeftBarBinding;
import com.valsaren.android.regular.hud.navigation_info.regular.RegularTopNavigationBarTimer;
import com.valsaren.android.regular.hud.navigation_info.regular.RegularTopNavigationBarTimerProvider;

public class RegularLeftView extends BindingBaseView<ViewInCarRegularLeftBarBinding> implements RegularTopNavigationBarTimer.TimerRegularTopBarListener {

    public static final String TAG = RegularLeftView.class.getSimpleName();

    public RegularLeftView(Context context) {super(context);}

    public RegularLeftView(Context context, AttributeSet attrs) {super(context, attrs);}

    public RegularLeftView(Context context, AttributeSet attrs, int defStyleAttr) {super(context, attrs, defStyleAttr);}

    public RegularLeftView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {super(context, attrs, defStyleAttr, defStyleRes);}


    public interface OnLeftRegularBarClickListener {
        void onLeftRegularBarClick();
    }

    private OnLeftRegularBarClickListener mRegularLeftBarClickListener;
    private RegularTopNavigationBarTimer mTimer;

    /**
     * mTimer is assigned here, and onAttachedToWindow and onDetachedFromWindow dereference it, so
     * this must run before the view is attached.
     */
    @Override
    public void onCreateView(View itemView) {
        mTimer = RegularTopNavigationBarTimerProvider.getInstance();
        getBinding().inCarRegularLeftSwitcher.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mTimer.start();
                RegularLeftView.this.onTimerChanged();
            }
        });

        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyClick();
            }
        });
    }

    @Override
    protected void onVisibilityChanged(@NonNull View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mTimer.start();
        mTimer.setOnTimerChangedListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mTimer.stop();
        mTimer.setOnTimerChangedListener(null);
    }

    public void setHudData(HudData hudData) {
        getBinding().setHudData(hudData);
    }

    public void setRegularLeftBarClickListener(OnLeftRegularBarClickListener listener) {
        this.mRegularLeftBarClickListener = listener;
    }

    public void notifyClick() {
        if (mRegularLeftBarClickListener != null) {
            mRegularLeftBarClickListener.onLeftRegularBarClick();
        }
    }

    @Override
    public void onTimerChanged() {
        getBinding().getHudData().setShowTime(!getBinding().getHudData().getShowTime());
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_in_car_regular_left_bar;
    }
}
