/*
 * Sort-choice dialog fragment with distance, rating and ranking buttons and an optional close
 * button, all routed to one click handler. A click on a sort button calls the matching method of
 * the listener set through setListener, if one is set, and every click then dismisses the
 * fragment. The instance is retained across configuration changes, so the listener field survives
 * the view being recreated.
 */
package com.valsaren.android.in_car.search.trip_advisor;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaren.android.R;
import com.valsaren.android.base.search.trip_advisor.SortTripAdvisorDialogListener;

public class InCarSortTripAdvisorDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "InCarSortTripAdvisorDialog";
    /**
     * Null until setListener is called; with no listener a click only dismisses.
     */
    private SortTripAdvisorDialogListener mListener;

    @NonNull
    public static InCarSortTripAdvisorDialog newInstance() {
        return new InCarSortTripAdvisorDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The id getters are public and overridable, so a subclass can supply another layout; the
        // three sort buttons must exist in it or setOnClickListener throws, while the close button
        // may be missing.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        View distanceButton = rootView.findViewById(getDistanceId());
        View ratingButton = rootView.findViewById(getRatingId());
        View rankingButton = rootView.findViewById(getRankingId());
        View cancelButton = rootView.findViewById(getCancelId());
        distanceButton.setOnClickListener(this);
        ratingButton.setOnClickListener(this);
        rankingButton.setOnClickListener(this);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        // A retained dialog's view is destroyed on a configuration change; clearing the dismiss
        // message stops that teardown from being reported as a dismiss that would remove the
        // fragment.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    public int getLayoutId() {
        return R.layout.dialog_sort_tripadvisor;
    }

    public int getDistanceId() {
        return R.id.distance_button;
    }

    public int getRatingId() {
        return R.id.rating_button;
    }

    public int getRankingId() {
        return R.id.ranking_button;
    }

    public int getCancelId() {
        return R.id.close_button;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Ids not listed here, such as the close button, reach dismiss without notifying the
        // listener.
        switch (viewId) {
            case R.id.ranking_button: {
                notifyOnRankingButtonClicked();
            }
            break;
            case R.id.rating_button: {
                notifyOnSortByRating();
            }
            break;
            case R.id.distance_button: {
                notifyOnDistanceButtonClicked();
            }
            break;
        }

        this.dismiss();
    }

    private void notifyOnRankingButtonClicked() {
        if (this.mListener != null) {
            this.mListener.onSortByRanking();
        }
    }

    private void notifyOnSortByRating() {
        if (this.mListener != null) {
            this.mListener.onSortByRating();
        }
    }

    private void notifyOnDistanceButtonClicked() {
        if (this.mListener != null) {
            this.mListener.onSortByDistance();
        }
    }

    public void setListener(SortTripAdvisorDialogListener listener) {
        this.mListener = listener;
    }
}
