/*
 * Shows one message string full screen: newInstance stores the text in the fragment's arguments,
 * and onCreateView inflates the layout and fills its message view from them.
 */
package com.valsaren.android.in_car.common;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaren.android.R;

public class FullScreenMessageFragment extends Fragment {
    public static final String TAG = "FullScreenMessageFragment";

    private static final String ARG_MESSAGE = "message";

    public static FullScreenMessageFragment newInstance(String message) {
        FullScreenMessageFragment fragment = new FullScreenMessageFragment();

        Bundle args = new Bundle();
        // Keeping the text in the arguments Bundle lets it survive the fragment being recreated,
        // which a plain field would not.
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_in_car_full_screen_message, container, false);
        TextView message = view.findViewById(R.id.message);
        message.setText(getMessage());
        return view;
    }

    private String getMessage() {
        Bundle args = getArguments();
        // Falls back to an empty string when there are no arguments or no message, so setText
        // never gets null from here.
        return args != null ? args.getString(ARG_MESSAGE, "") : "";
    }
}
