package com.valsaren.android.regular.control_center.media.misc;

/**
 * The callbacks of the media dialogs.
 */
public class DialogUtils {

    public interface OnClickListener {
        /**
         * @param name the text entered in the dialog
         */
        void onOkClicked(String name);

        void onCancelClicked();
    }
}
