/*
 * Header for a map event report: a title plus submit and cancel buttons. onCreateView finds the
 * title view and wires the submit and cancel layouts to notifySubmitClicked and
 * notifyCancelClicked. Those methods forward to the listener set through setActionListener, and do
 * nothing while it is null. Both setTitle overloads write to the title view, so onCreateView must
 * run first.
 */
package com.valsaren.android.regular.map_reports.specific;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaren.android.R;

public class MapEventSpecificHeader extends MapReportSpecificHeader {

    private TextView titleTextView;

    /**
     * Optional receiver for submit and cancel clicks; while it is null, clicks are dropped.
     */
    private OnMapReportActionListener listener;

    public MapEventSpecificHeader(Context context) {
        super(context);
    }

    public MapEventSpecificHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapEventSpecificHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MapEventSpecificHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onCreateView(View rootView) {
        titleTextView = (TextView) rootView.findViewById(R.id.map_report_title);

        ((ViewGroup) rootView.findViewById(R.id.submit_layout)).setOnClickListener(view -> notifySubmitClicked());

        ((ViewGroup) rootView.findViewById(R.id.cancel_layout)).setOnClickListener(view -> notifyCancelClicked());
    }

    @Override
    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    @Override
    public void setTitle(@StringRes int titleId) {
        // Resolves the string resource before showing it; an unknown id makes getString throw.
        titleTextView.setText(getResources().getString(titleId));
    }

    /**
     * Can be set before or after onCreateView, because the click lambdas read the field only at
     * click time.
     */
    public void setActionListener(OnMapReportActionListener listener) {
        this.listener = listener;
    }

    public void notifyCancelClicked() {
        if (listener != null)
            listener.onCancelClicked();
    }

    public void notifySubmitClicked() {
        if (listener != null)
            listener.onSubmitClicked();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_map_event_specific_header;
    }
}
