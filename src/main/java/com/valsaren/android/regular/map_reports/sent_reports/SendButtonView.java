/*
 * Swaps a send button for a progress bar: setProgressMode and setDefaultMode each show one and
 * hide the other, and a button click reaches the listener only while one is set.
 */
package com.valsaren.android.regular.map_reports.sent_reports;

import android.content.Context;
import android.view.View;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;

/**
 * The panel under the sent reports that sends the pending ones: a button, or a progress bar while
 * they are being sent.
 */
public class SendButtonView extends BaseView {
    private View button;
    private View progress;
    private SendButtonListener listener;

    public interface SendButtonListener {
        void onUpdateButtonClicked();
    }

    public SendButtonView(Context context) {
        super(context);
    }

    @Override
    public void onCreateView(View view) {
        // The views are found here, so the mode setters need onCreateView to have run first.
        button = view.findViewById(R.id.send_button);
        progress = view.findViewById(R.id.progress_bar);
        button.setOnClickListener(v -> {
            if (listener != null) listener.onUpdateButtonClicked();
        });
    }

    public void setButtonListener(SendButtonListener listener) {
        this.listener = listener;
    }

    /**
     * The button is hidden while progress shows, so it cannot be pressed again during a send.
     */
    public void setProgressMode() {
        button.setVisibility(GONE);
        progress.setVisibility(VISIBLE);
    }

    public void setDefaultMode() {
        progress.setVisibility(GONE);
        button.setVisibility(VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_map_report_send_button;
    }
}
