/*
 * Dialog that asks for a new playlist's name. It uses the media add-playlist layout, opens with
 * the keyboard showing, and adapts the base dialog's OK and cancel callbacks to an add-playlist
 * listener.
 */
package com.valsaren.android.regular.control_center.media.playlist_dialog;

import com.valsaren.android.R;
import com.valsaren.android.regular.control_center.media.misc.DialogUtils;

/**
 * Asks for the name of a new playlist.
 */
public class AddPlaylistDialogFragment extends BaseDialogFragment {

    public interface AddPlaylistDialogFragmentButtonListener {
        void onAddPlaylist(String name);

        void onCancel();
    }

    public static AddPlaylistDialogFragment newInstance() {
        return new AddPlaylistDialogFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_media_add_playlist;
    }

    @Override
    protected boolean openKeyboardByDefault() {
        return true;
    }

    public void setOnButtonClickListener(AddPlaylistDialogFragmentButtonListener listener) {
        // Wraps the listener for the base dialog. OK passes the entered text on as the new
        // playlist's name, and cancel is forwarded as it is.
        setOnButtonClickListener(new DialogUtils.OnClickListener() {
            @Override
            public void onOkClicked(String name) {
                listener.onAddPlaylist(name);
            }

            @Override
            public void onCancelClicked() {
                listener.onCancel();
            }
        });
    }
}
