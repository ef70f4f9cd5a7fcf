/*
 * Panel view that reports two kinds of tap to one optional listener: a tap anywhere on the panel
 * and a tap on its close control. Both click handlers are attached in onCreateView. Each event
 * goes to the listener only if one is set, so taps before setListener, or after it is set to null,
 * are dropped.
 */
package com.valsaren.android.regular.share_my_ride;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;

public class ShareMyRidePanel extends BaseView {

    /**
     * Each callback receives the panel itself, so one listener can serve several panels and tell
     * them apart.
     */
    public interface ShareMyRidePanelListener {
        void onCloseClick(ShareMyRidePanel panel);

        void onPanelClick(ShareMyRidePanel panel);
    }

    /**
     * The only receiver of panel events. It may be null, and each setListener call replaces it.
     */
    private ShareMyRidePanelListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.view_share_my_ride_panel;
    }

    public ShareMyRidePanel(Context context) {
        super(context);
    }

    public ShareMyRidePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareMyRidePanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ShareMyRidePanel(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public void setListener(ShareMyRidePanelListener listener) {
        this.listener = listener;
    }

    private void notifyOnCloseClick() {
        if (listener != null) {
            listener.onCloseClick(this);
        }
    }

    private void notifyOnPanelClick() {
        if (listener != null) {
            listener.onPanelClick(this);
        }
    }

    @Override
    public void onCreateView(View hierarchy) {
        // The whole panel is a click target for the panel event.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyOnPanelClick();
            }
        });
        // The close view has its own click listener, so a tap on it is consumed there. Only
        // onCloseClick fires, and the panel-wide handler does not also fire.
        hierarchy.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyOnCloseClick();
            }
        });
    }
}
