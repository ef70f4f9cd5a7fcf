/*
 * Builds the help screen from contact rows and tutorial rows, and acts as the single click
 * listener for all of them. Contact rows launch an external activity and leave the screen open.
 * Tutorial rows end the host activity with RESULT_OK and an Intent whose HELP_ACTION extra holds
 * one of HelpActivity's ACTION_* codes, so the caller can tell which tutorial was chosen.
 */
package com.valsaren.android.regular.help;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.fragments.base.ValsarenFragment;
import com.valsaren.android.R;
import com.valsaren.android.base.common.utils.IntentUtils;

public class HelpFragment extends ValsarenFragment implements View.OnClickListener {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, since the fragment manager adds the
        // returned view itself.
        View v = inflater.inflate(R.layout.view_fragment_help, container, false);

        v.findViewById(R.id.contact_email).setOnClickListener(this);

        if (TextUtils.isEmpty("")) {
            v.findViewById(R.id.contact_facebook).setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.contact_facebook).setOnClickListener(this);
        }

        if (TextUtils.isEmpty("")) {
            v.findViewById(R.id.contact_twitter).setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.contact_twitter).setOnClickListener(this);
        }


        // In onClick, each tutorial row is matched by its id to one ACTION_* code.
        v.findViewById(R.id.tutorial_slide_up).setOnClickListener(this);
        v.findViewById(R.id.tutorial_slide_across).setOnClickListener(this);
        v.findViewById(R.id.tutorial_control).setOnClickListener(this);
        v.findViewById(R.id.tutorial_main_menu).setOnClickListener(this);
        v.findViewById(R.id.tutorial_hud).setOnClickListener(this);
        v.findViewById(R.id.tutorial_speedo).setOnClickListener(this);

        TextView emailText = (TextView) v.findViewById(R.id.contact_email_text);
        TextView facebookText = (TextView) v.findViewById(R.id.contact_facebook_text);
        TextView twitterText = (TextView) v.findViewById(R.id.contact_twitter_text);

        // Each label format receives the app's label string as its argument.
        emailText.setText(getString(R.string.MainMenu_Help_Support_Email_new, getString(R.string.app_label)));
        facebookText.setText(getString(R.string.MainMenu_Help_Support_Facebook_new, getString(R.string.app_label)));
        twitterText.setText(getString(R.string.MainMenu_Help_Support_Twitter_new, getString(R.string.app_label)));

        return v;
    }

    /**
     * Always reports RESULT_OK, with the chosen code in the HELP_ACTION extra; for example, the
     * hud row yields an extra value of 5. The fragment must be attached, since getActivity() is
     * used both to set the result and to finish.
     */
    public void finishWithResult(int result) {
        Intent data = new Intent();
        data.putExtra(HelpActivity.HELP_ACTION, result);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    public static HelpFragment newInstance() {
        // The arguments are an empty bundle; this fragment never reads anything from them.
        Bundle args = new Bundle();

        HelpFragment fragment = new HelpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Ids without a matching case fall through the switch, and the click does nothing.
        switch (v.getId()) {
            case R.id.contact_email:
                // Wraps a mailto SENDTO intent in a chooser so the user picks the email app; the
                // address is the URI's scheme-specific part.
                startActivity(
                        Intent.createChooser(
                                new Intent(Intent.ACTION_SENDTO,
                                        Uri.fromParts("mailto", "support@mail.example", null)), "Send email..."));
                break;

            case R.id.contact_facebook:
                Intent intent = IntentUtils.getOpenUrlIntent("");

                // The link is started only if the package manager resolves an activity for it, so
                // on a device with no handler the click is ignored rather than throwing.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                }
                break;

            case R.id.tutorial_slide_up:
                finishWithResult(HelpActivity.ACTION_SLIDE_UP);
                break;

            case R.id.tutorial_slide_across:
                finishWithResult(HelpActivity.ACTION_SLIDE_ACROSS);
                break;

            case R.id.tutorial_control:
                finishWithResult(HelpActivity.ACTION_CONTROL);
                break;

            case R.id.tutorial_main_menu:
                finishWithResult(HelpActivity.ACTION_MAIN_MENU);
                break;

            case R.id.tutorial_hud:
                finishWithResult(HelpActivity.ACTION_HUD);
                break;

            case R.id.tutorial_speedo:
                finishWithResult(HelpActivity.ACTION_SPEEDOS);
                break;
        }
    }
}
