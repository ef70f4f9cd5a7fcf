/*
 * Inflates the information-collection layout, whose OK button removes this fragment through a
 * transaction of its fragment manager; whatever lies under it stays in place.
 */
package com.valsaren.android.regular.disclamer;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaren.android.R;

/**
 * Tells the user, over the disclaimer, which information the app collects; OK removes it and
 * leaves the disclaimer.
 */
public class InformationCollectionFragment extends Fragment {

    @NonNull
    public static InformationCollectionFragment newInstance() {
        return new InformationCollectionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_information_collection, container, false);
        // commit() runs the removal after the click returns, and the transaction is not put on the
        // back stack, so back does not bring the notice back.
        view.findViewById(R.id.information_collection_ok).setOnClickListener(v ->
                getFragmentManager().beginTransaction().remove(this).commit());
        return view;
    }
}
