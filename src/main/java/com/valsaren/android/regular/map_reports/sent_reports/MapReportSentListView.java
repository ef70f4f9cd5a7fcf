/*
 * Body of the sent map reports screen: a recycler view plus an optional send-button panel that is
 * added to and removed from a priority container on request. Taps on the panel's button come back
 * through SendButtonListener and are passed on to at most one MapReportSentListListener. The panel
 * mode setters do nothing until showUpdatePanel has created the button view.
 */
package com.valsaren.android.regular.map_reports.sent_reports;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.rentanex.android.navmiiviews.views.containers.PriorityViewContainer;
import com.valsaren.android.R;

public class MapReportSentListView extends BaseView implements SendButtonView.SendButtonListener {
    private RecyclerView recyclerView;
    private MapReportSentListListener listListener;
    private PriorityViewContainer container;
    private SendButtonView sendButtonView;

    public MapReportSentListView(Context context) {
        super(context);
    }

    public MapReportSentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapReportSentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MapReportSentListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onCreateView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        container = view.findViewById(R.id.container);
    }

    public void showUpdatePanel() {
        // Each call creates a new button view and replaces the field, so the mode setters and
        // hideUpdatePanel act on the most recently shown panel.
        sendButtonView = new SendButtonView(getContext());
        sendButtonView.setButtonListener(this);
        // The panel is added at MEDIUM priority within the container.
        container.addViewToContainer(sendButtonView, PriorityViewContainer.ContainerPriority.MEDIUM);
    }

    public void setProgressPanelMode() {
        // The null check covers calls made before showUpdatePanel.
        if (sendButtonView != null) sendButtonView.setProgressMode();
    }

    public void setDefaultPanelMode() {
        if (sendButtonView != null) sendButtonView.setDefaultMode();
    }

    public void hideUpdatePanel() {
        container.removeViewFromContainer(sendButtonView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_map_report_sent_list;
    }

    @Override
    public void onUpdateButtonClicked() {
        notifyUpdateClicked();
    }

    private void notifyUpdateClicked() {
        // Without a listener the tap is dropped.
        if (hasListener()) listListener.onUpdateButtonClicked();
    }

    public void setListListener(MapReportSentListListener listener) {
        this.listListener = listener;
    }

    private boolean hasListener() {
        return listListener != null;
    }

    public interface MapReportSentListListener {
        void onUpdateButtonClicked();
    }
}
