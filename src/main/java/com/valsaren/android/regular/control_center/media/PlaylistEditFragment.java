/*
 * Dialog that renames one or more playlists from a single name pattern. The caller passes the
 * positions of the chosen playlists with setData before the dialog is created, and those positions
 * index a list built in onCreate with the main playlist at index 0 followed by all other
 * playlists. The user edits the pattern directly or inserts tokens at the cursor. Ok hands the
 * pattern and the chosen playlists to PatternHelper, renames each playlist with the name returned
 * for it, dismisses the dialog and then notifies the listener. The instance is retained, and the
 * positions are also written to the saved state.
 */
package com.valsaren.android.regular.control_center.media;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.valsaren.android.R;
import com.valsaren.android.regular.control_center.media.elements.Playlist;
import com.valsaren.android.regular.control_center.media.misc.PatternHelper;
import com.valsaren.android.regular.control_center.media.new_impl.IMusicPlayer;
import com.valsaren.android.regular.control_center.media.new_impl.IPlaylistManager;
import com.valsaren.android.regular.control_center.media.new_impl.MusicPlayer;
import com.valsaren.android.regular.control_center.media.new_impl.PlaylistManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Dialog for editing names of different playlists.
 */
public class PlaylistEditFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "PlaylistEditFragment";

    /**
     * Callback to know when user press ok button in this dialog
     */
    public interface OnEditClickListener {

        /**
         * Called when user has pressed ok button
         */
        void onOkClick();
    }

    /**
     * Field for new name pattern
     */
    private EditText pattern;

    /**
     * Old name of playlist button
     */
    private Button oldName;

    /**
     * Digit button
     */
    private Button digit;

    /**
     * Date button
     */
    private Button date;

    /**
     * Time button
     */
    private Button time;

    /**
     * Ok button
     */
    private View ok;

    /**
     * Cancel button
     */
    private View cancel;

    /**
     * Link to update callback
     */
    private OnEditClickListener listener;

    /**
     * Positions of the selected playlists
     */
    private int[] data;

    /**
     * List of all playlists, main playlist first
     */
    private List<Playlist> allData;

    /**
     * Apply button
     */
    private Button apply;

    /**
     * @return new fragment instance
     */
    public static PlaylistEditFragment newInstance() {
        return new PlaylistEditFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved positions are read only when none are held, because a retained instance keeps its
        // own array across configuration changes.
        if (data == null && savedInstanceState != null) {
            data = savedInstanceState.getIntArray("selected_items");
        }
        // Rebuilt on each create, so the positions refer to the current playlists in main-first
        // order.
        allData = new ArrayList<>();
        allData.add(0, getPlaylistManager().getMainPlaylist());
        Playlist[] list = getPlaylistManager().getAllPlaylists();
        List<Playlist> playlists = Arrays.asList(list);
        allData.addAll(playlists);
        setRetainInstance(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntArray("selected_items", data);
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message keeps the retained dialog from being dismissed along with
        // its destroyed view on a configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Back presses and outside touches cannot close the dialog, so only ok and cancel end it.
        setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_media_edit);
        if (dialog.getWindow() != null) {
            // A fully transparent window background lets the layout draw its own shape.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        pattern = (EditText) dialog.findViewById(R.id.text);
        oldName = (Button) dialog.findViewById(R.id.old_name);
        digit = (Button) dialog.findViewById(R.id.digit);
        date = (Button) dialog.findViewById(R.id.date);
        time = (Button) dialog.findViewById(R.id.time);
        ok = dialog.findViewById(R.id.ok);
        cancel = dialog.findViewById(R.id.cancel);

        oldName.setOnClickListener(this);
        digit.setOnClickListener(this);
        date.setOnClickListener(this);
        time.setOnClickListener(this);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);

        List<Playlist> playlists = new ArrayList<>();
        // data must be set before this point, and each position is looked up in allData, so a
        // position past the list's end throws.
        for (int id : data) {
            playlists.add(allData.get(id));
        }
        // The current name is prefilled only when exactly one playlist is chosen.
        if (data.length == 1) ViewUtils.setViewText(pattern, playlists.get(0).getName());
        pattern.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the pattern field forces the soft keyboard to stay visible for the
                // dialog window.
                if (hasFocus) if (getDialog().getWindow() != null)
                    getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
        return dialog;
    }

    public IMusicPlayer getAudioManager() {
        // Both managers come from getInstance with the application context; getActivity() must be
        // non-null, so call these only while the fragment is attached.
        return MusicPlayer.getInstance(getActivity().getApplicationContext());
    }

    public IPlaylistManager getPlaylistManager() {
        return PlaylistManager.getInstance(getActivity().getApplicationContext());
    }

    public void setData(final int[] selectedItems) {
        // Stores the caller's array itself; the positions index the main-first list built in
        // onCreate.
        data = selectedItems;
    }

    /**
     * Apply new changes. Change name of playlist or playlists with new pattern name
     */
    protected void applyData() {
        // With no positions, nothing is renamed, yet the ok handler still dismisses the dialog and
        // notifies the listener.
        if (data.length < 1) {
            return;
        }
        if (TextUtils.isEmpty(pattern.getText().toString())) {
            Toast.makeText(getActivity(), "Pattern is empty", Toast.LENGTH_SHORT).show();
        } else {
            PatternHelper helper = new PatternHelper(pattern.getText().toString());
            List<Playlist> playlists = new ArrayList<>();
            for (int id : data) {
                playlists.add(allData.get(id));
            }

            // getNames receives the playlists in the order of data, and each playlist takes the
            // name at its own index in the result, so the helper must return one name per playlist
            // in that order.
            List<String> newNames = helper.getNames(playlists);
            for (Playlist playlist : playlists) {
                String name = newNames.get(playlists.indexOf(playlist));
                playlist.rename(getActivity(), name);
            }
        }
    }

    /**
     * Translate click action to the appropriate operation. Like updating data for playlists or passing information to the callback
     */
    @Override
    public void onClick(View v) {
        // Tokens go in at the selection end without replacing selected text; with "Mix " and the
        // cursor at 4, the digit button gives "Mix #". What each token means is left to
        // PatternHelper.
        int position = pattern.getSelectionEnd();
        switch (v.getId()) {
            case R.id.old_name:
                pattern.getText().insert(position, "%n");
                break;
            case R.id.digit:
                pattern.getText().insert(position, "#");
                break;
            case R.id.date:
                pattern.getText().insert(position, "%d");
                break;
            case R.id.time:
                pattern.getText().insert(position, "%T");
                break;
            case R.id.ok:
                // Renaming runs before dismissal, and the listener is called last, so it sees the
                // new names.
                applyData();
                dismiss();
                notifyOnOkClick();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    /**
     * Set link for update callback
     *
     * @param listener update callback
     */
    public void setOnEditClickListener(@Nullable OnEditClickListener listener) {
        this.listener = listener;
    }

    /**
     * Notifies the listener that the dialog has been confirmed
     */
    public void notifyOnOkClick() {
        if (listener != null) {
            listener.onOkClick();
        }
    }
}
