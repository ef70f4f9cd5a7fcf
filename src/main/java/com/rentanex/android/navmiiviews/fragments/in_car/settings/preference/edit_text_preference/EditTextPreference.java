/*
 * Edits one string through EditTextDialog and acts as that dialog's listener. The dialog factory
 * seeds each new dialog with the cached title, the current value, the input type and the
 * nullability. onSuccessInputText stores the result: when persistent it is written to storage,
 * otherwise the value-changed and data-changed notifications are sent. onInitValue reloads from
 * storage when persistent; otherwise it falls back to the default only when no value is set.
 */
package com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.edit_text_preference;

import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.StringRes;
import android.text.InputType;
import android.text.TextUtils;

import com.rentanex.android.navmiiviews.fragments.in_car.settings.controller.ScreenFactory;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.PreferenceScreen;

public class EditTextPreference extends PreferenceScreen implements EditTextDialog.EditTextDialogListener {

    /**
     * Current text; it is returned by getValue(Context) and used as the dialog's start value.
     */
    private String value;
    private String title;
    /**
     * Chooses between writing to storage and keeping the value only in memory.
     */
    private boolean isPersistent = true;
    private int inputType = InputType.TYPE_CLASS_TEXT;
    private boolean isTextNullable = false;

    public EditTextPreference(@StringRes int titleId) {
        super(titleId);
    }

    public EditTextPreference(String key, @StringRes int titleId) {
        super(key, titleId);
    }

    public boolean isPersistent() {
        return isPersistent;
    }

    public void setPersistent(boolean persistent) {
        isPersistent = persistent;
    }

    public boolean isTextNullable() {
        return isTextNullable;
    }

    public void setTextNullable(boolean isTextNullable) {
        this.isTextNullable = isTextNullable;
    }

    public int getInputType() {
        return inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    @Override
    protected void onInitResources(Context context) {
        super.onInitResources(context);
        // Cached for the dialog title; it stays null if the factory runs before resources are
        // initialized.
        title = getTitle(context);
    }

    @Override
    protected void onInitValue() {
        if (isPersistent()) {
            // In persistent mode, any value from setValue is replaced by the stored string.
            value = getPersistedString();
        } else {
            // Only a null or empty value is replaced by the default, so a value set through
            // setValue survives.
            if (TextUtils.isEmpty(value)) {
                value = getStringDefaultValue();
            }
        }
    }

    @Override
    public Object getValue(Context context) {
        return value;
    }

    public void setValue(String value) {
        // Sends no notification and stores nothing.
        this.value = value;
    }

    @Override
    public ScreenFactory<DialogFragment> getStartingDialogFactory() {
        // A new factory is made on each call; the SharedPreferences argument is not used when
        // building the dialog.
        return new ScreenFactory<DialogFragment>() {
            @Override
            public DialogFragment createScreen(SharedPreferences sharedPreferences) {
                // The dialog takes value, inputType and nullability as they are at creation.
                // inputType is plain text unless set, and reaches the dialog as is.
                return new EditTextDialog.Builder(title)
                        .startValue(value)
                        .inputType(inputType)
                        .listener(EditTextPreference.this)
                        .textNullable(isTextNullable)
                        .build();
            }
        };
    }

    @Override
    public void onSuccessInputText(String inputText) {
        value = inputText;
        if (isPersistent()) {
            // In this branch only persistString is called here; the explicit notifications run
            // only when not persistent.
            persistString(inputText);
        } else {
            notifyOnValueChanged(inputText);
            notifyDataChanged();
        }
    }

    @Override
    public void onCancel() {

    }
}
