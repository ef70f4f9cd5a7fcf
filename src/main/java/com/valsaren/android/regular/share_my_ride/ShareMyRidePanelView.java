/*
 * Behaviour for a stubbed panel view that turns taps on the panel root and its close button into
 * close and open callbacks on an optional listener. onInitView routes both views to the single
 * onClick here, which dispatches by view id. onDestroyView drops the button reference again.
 */
package com.valsaren.android.regular.share_my_ride;

import android.view.View;
import android.widget.ImageView;

import com.valsaren.android.R;
import com.valsaren.android.base.common.ViewStubBehavior;

public class ShareMyRidePanelView extends ViewStubBehavior implements View.OnClickListener {

    private ImageView closeButton;
    private ShareMyRidePanelListener listener;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the button so this object does not hold on to a destroyed view hierarchy.
        closeButton = null;
    }

    @Override
    public void onInitView(View view) {
        // The root and the close button share this listener. Open events fire only if the root's
        // id is share_my_ride_panel, because onClick matches on that id.
        view.setOnClickListener(this);
        closeButton = (ImageView) view.findViewById(R.id.close);
        closeButton.setOnClickListener(this);
    }

    public void setListener(ShareMyRidePanelListener listener) {
        this.listener = listener;
    }

    private void notifyOnCloseClicked() {
        if (listener != null) {
            listener.onPanelCloseClicked();
        }
    }

    private void notifyOnOpenClicked() {
        if (listener != null) {
            listener.onPanelOpenClicked();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from views with any other id fall through the switch and are ignored.
        switch (v.getId()) {
            case R.id.close:
                notifyOnCloseClicked();
                break;
            case R.id.share_my_ride_panel:
                notifyOnOpenClicked();
                break;
        }
    }

    public interface ShareMyRidePanelListener {
        void onPanelCloseClicked();
        void onPanelOpenClicked();
    }
}
