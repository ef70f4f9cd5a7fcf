/*
 * Bottom-sheet dialog that offers three TripAdvisor sort orders: by distance, by rating and by
 * ranking. A tap on any of its buttons is passed to an optional SortTripAdvisorDialogListener, and
 * then the dialog closes. newInstance makes the dialog fill the screen once it is shown.
 */
package com.valsaren.android.regular.search.trip_advisor;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.view.ViewGroup;

import com.valsaren.android.R;
import com.valsaren.android.base.search.trip_advisor.SortTripAdvisorDialogListener;

public class RegularSortTripAdvisorDialog extends BottomSheetDialog implements View.OnClickListener {
    public static final String TAG = "RegularSortTripAdvisorDialog";
    /**
     * Set through setListener and may stay null; each notify method checks it, so taps then only
     * dismiss the dialog.
     */
    SortTripAdvisorDialogListener listener;

    public RegularSortTripAdvisorDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.regular_dialog_sort_tripadvisor);
        // Each button is wired only if the layout contains it, so a layout without one of them
        // does not crash.
        View distanceSort = findViewById(R.id.distance_button);
        if (distanceSort != null) {
            distanceSort.setOnClickListener(this);
        }

        View ratingSort = findViewById(R.id.rating_button);
        if (ratingSort != null) {
            ratingSort.setOnClickListener(this);
        }

        View rankingSort = findViewById(R.id.ranking_button);
        if (rankingSort != null) {
            rankingSort.setOnClickListener(this);
        }
    }

    public void setListener(SortTripAdvisorDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Maps the tapped button to the matching listener callback. Any other id triggers no
        // callback.
        switch (v.getId()) {
            case R.id.distance_button:
                notifyOnDistanceButtonClicked();
                break;

            case R.id.rating_button:
                notifyOnSortByRating();
                break;

            case R.id.ranking_button:
                notifyOnRankingButtonClicked();
                break;
        }

        // Runs after every click, so the dialog always closes once a choice is made.
        dismiss();
    }

    public static RegularSortTripAdvisorDialog newInstance(Context context) {
        final RegularSortTripAdvisorDialog dialog = new RegularSortTripAdvisorDialog(context);
        dialog.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // Sets the window size to match its parent in both directions once the dialog is
                // shown.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        });
        return dialog;
    }

    /**
     * Returns the same layout that onCreate sets as the content view.
     */
    public int getLayoutId() {
        return R.layout.regular_dialog_sort_tripadvisor;
    }

    /**
     * The three notify methods share one pattern: call the listener when it is set, otherwise do
     * nothing.
     */
    private void notifyOnRankingButtonClicked() {
        if (listener != null) {
            listener.onSortByRanking();
        }
    }

    private void notifyOnSortByRating() {
        if (listener != null) {
            listener.onSortByRating();
        }
    }

    private void notifyOnDistanceButtonClicked() {
        if (listener != null) {
            listener.onSortByDistance();
        }
    }
}
