/*
 * Final page of the profile-changes pager, showing a text built from a format string with three
 * emoji characters. Its next button reports clicks through a PagesClickListener that must be the
 * host activity. The listener is taken in onAttach and dropped in onDetach, so it is only set
 * while the fragment is attached. In ProfileChangesActivity a click on this last page finishes the
 * activity.
 */
package com.valsaren.android.regular.user_profile.changes.pages;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.regular.user_profile.changes.PagesClickListener;

public class StartingOverFragment extends Fragment {

    /**
     * The host activity, held only between onAttach and onDetach.
     */
    private PagesClickListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_profile_changes_starting_over, container, false);

        root.findViewById(R.id.next_button).setOnClickListener(v -> {
            // Guards against a click arriving after onDetach has cleared the listener.
            if (listener != null) {
                listener.onNextPageClicked();
            }
        });

        TextView sorryText = (TextView) root.findViewById(R.id.sorry_text);
        // Each of the three code points becomes a surrogate-pair String through Character.toChars,
        // and they fill the resource's format arguments in order.
        sorryText.setText(getString(R.string.Profile_DriverScore_Sorry,
                new String(Character.toChars(0x1F641)), new String(Character.toChars(0x1F697)),
                new String(Character.toChars(0x1F600))));

        return root;
    }

    /**
     * On newer platforms super.onAttach(context) itself calls onAttach(Activity), so the listener
     * is assigned twice with the same host. A host that does not implement PagesClickListener
     * makes attach fail at once with ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof PagesClickListener) {
            listener = (PagesClickListener) context;
        } else {
            throw new ClassCastException("Context doesn't implement PagesClickListener");
        }
    }

    /**
     * Older platforms call only this overload, so the listener is also taken and checked here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof PagesClickListener) {
            listener = (PagesClickListener) activity;
        } else {
            throw new ClassCastException("Activity doesn't implement PagesClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the activity so a detached fragment no longer calls into it.
        listener = null;
    }

    public static StartingOverFragment newInstance() {
        return new StartingOverFragment();
    }
}
