/*
 * Builds the map-error report form: a tappable list of error types split into groups by dividers,
 * and a comment box reached through a ViewSwitcher. Choosing a type stores it in
 * content.currentEvent, fills the comment box with that type's description, moves the switcher to
 * its next child and passes content.locationCoord to the listener. Every comment edit is copied
 * into content.commentText, and the keyboard is hidden when the comment box loses focus. Taps on
 * submit and cancel go to the optional OnMapReportActionListener.
 */
package com.valsaren.android.regular.map_reports.specific;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.valsaren.android.R;
import com.valsaren.android.base.map_reports.MapReportEventType;

import java.util.Arrays;
import java.util.List;

import navmiisdk.ValsarenControl;

public class MapErrorSpecificBody extends MapReportSpecificBody {

    /**
     * Optional receiver for submit, cancel and type-selection events; while it is null these
     * events are dropped.
     */
    private OnMapReportActionListener listener;

    public MapErrorSpecificBody(Context context) {
        super(context);
    }

    public MapErrorSpecificBody(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapErrorSpecificBody(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MapErrorSpecificBody(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Nothing to refresh, because the whole form is built once in onCreateView.
     */
    @Override
    protected void refreshData() {
    }

    @Override
    public void onCreateView(View rootView) {
        ViewSwitcher viewSwitcher = (ViewSwitcher) rootView.findViewById(R.id.view_switcher);

        EditText commentEditText = (EditText) rootView.findViewById(R.id.message);

        // One object serves as both the text watcher and the focus listener of the comment box.
        CommentTextListener commentTextListener = new CommentTextListener();
        commentEditText.addTextChangedListener(commentTextListener);
        commentEditText.setOnFocusChangeListener(commentTextListener);

        LinearLayout listLayout = (LinearLayout) rootView.findViewById(R.id.error_types_list);

        // null entries are rendered as dividers
        List<MapReportEventType> typeList = Arrays.asList(
                MapReportEventType.ERROR_BLOCKED_STREET,
                MapReportEventType.ERROR_INCOMPLETE_ADDRESS,
                MapReportEventType.ERROR_MISSING_ADDRESS,
                MapReportEventType.ERROR_MISSING_BARRIER,
                MapReportEventType.ERROR_MISSING_SPEED_LIMIT,
                null,
                MapReportEventType.ERROR_MISSING_STATION,
                MapReportEventType.ERROR_MISSING_STOP,
                MapReportEventType.ERROR_MISSING_STREET,
                MapReportEventType.ERROR_ONE_WAY_ROAD,
                null,
                MapReportEventType.ERROR_WRONG_ROUNDABOUT,
                MapReportEventType.ERROR_WRONG_TURN,
                MapReportEventType.ERROR_OTHER);

        LayoutInflater layoutInflater = LayoutInflater.from(rootView.getContext());

        // Adds the entries in list order: each type becomes a tappable row and each null becomes a
        // divider, which gives three groups of 5, 4 and 3 types.
        for (final MapReportEventType mapReportEventType : typeList) {
            View child;
            if (mapReportEventType != null) {
                // Inflated with attachToRoot false so the row takes listLayout's layout params; it
                // is added explicitly further down.
                child = layoutInflater.inflate(R.layout.view_map_error_type_list_item, listLayout, false);

                TextView textView = (TextView) child.findViewById(R.id.text);
                textView.setText(mapReportEventType.nameId);

                // The lambda captures this row's type. setText on the comment box also fires
                // afterTextChanged, so content.commentText becomes the type's description until
                // the user edits it.
                child.setOnClickListener(v -> {
                    content.currentEvent = mapReportEventType;
                    commentEditText.setText(mapReportEventType.descriptionId);
                    // showNext simply moves to the next child, so it assumes the list is currently
                    // the child on display.
                    viewSwitcher.showNext();

                    notifyMapErrorTypeSelected(content.locationCoord);
                });
            } else {
                child = layoutInflater.inflate(R.layout.view_map_error_type_list_divider, listLayout, false);
            }

            listLayout.addView(child);
        }

        ((ViewGroup) rootView.findViewById(R.id.submit_layout)).setOnClickListener(view -> notifySubmitClicked());

        ((ViewGroup) rootView.findViewById(R.id.cancel_layout)).setOnClickListener(view -> notifyCancelClicked());
    }

    /**
     * Replaces any earlier listener; passing null turns off all notifications.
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

    /**
     * Forwards the coordinate as it is; a null coordinate is passed on unchanged.
     */
    public void notifyMapErrorTypeSelected(ValsarenControl.MapCoord eventCoord) {
        if (listener != null)
            listener.onMapErrorTypeSelected(eventCoord);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_map_error_specific_body;
    }

    private class CommentTextListener implements TextWatcher, View.OnFocusChangeListener {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs on every change, including the programmatic setText when a type is chosen, so
            // commentText always matches the box.
            content.commentText = s.toString();
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Acts only for the comment box losing focus. The system service lookup can return
            // null, in which case nothing happens.
            if (v.getId() == R.id.message && !hasFocus) {
                InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                if (inputMethodManager != null)
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }
}
