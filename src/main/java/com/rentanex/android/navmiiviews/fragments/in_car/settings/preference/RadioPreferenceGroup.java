/*
 * Keeps a list of RadioPreference children and remembers the one selected. Selection arrives two
 * ways: a click goes from the radio through notifyRadioClicked to setSelectedRadio, which shows
 * the choice and persists its value, while onInitValue looks up the stored string and only shows
 * the match. showSelectedRadio clears the previous radio before marking the new one, so the group
 * marks at most one radio at a time. When built with a PersistManager, storage and default-value
 * calls go to it instead of the superclass.
 */
package com.rentanex.android.navmiiviews.fragments.in_car.settings.preference;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.rentanex.android.navmiiviews.fragments.in_car.settings.controller.PersistManager;
import com.rentanex.android.navmiiviews.views.in_car.preferences.PreferenceView;

import java.util.ArrayList;
import java.util.List;

public class RadioPreferenceGroup extends PreferenceGroup {

    /**
     * Radios in insertion order, searched by getRadioByValue; each is also added to the superclass
     * children through add.
     */
    private List<RadioPreference> radioPreference = new ArrayList<>();
    /**
     * Null when nothing is selected, for example when the stored value matches no radio.
     */
    private RadioPreference selectedPreference;
    private PersistManager persistManager;

    public RadioPreferenceGroup(String key){
        super(key, 0);
    }
    public RadioPreferenceGroup(PersistManager persistManager){
        super(null, 0);
        this.persistManager = persistManager;
    }

    @Override
    protected void onInitValue() {
        // If the stored value matches no radio, null is passed and any previous selection is
        // cleared.
        final RadioPreference radioBox = getRadioByValue(getPersistedString());
        showSelectedRadio(radioBox);

    }

    @Override
    protected void onBindView(PreferenceView view) {
    }

    public final RadioPreferenceGroup addRadioBox(RadioPreference radioBox){
        // The parent link is set first so that clicks on this radio reach this group.
        radioBox.setRadioParent(this);
        radioPreference.add(radioBox);
        add(radioBox);
        // Returns the group for chaining, e.g. group.radioBox("km", "Km").radioBox("mi", "Miles").
        return this;
    }

    public final RadioPreferenceGroup radioBox(String value, String displValue){
       return addRadioBox(new RadioPreference(value, displValue));
    }

    public String getSelectedValue(){
        if (selectedPreference != null) {
            return selectedPreference.getValue();
        }
        return null;
    }

    /**
     * Shows the given radio as selected and persists its value as string.
     * @param radio radio to select
     */
    public void setSelectedRadio(RadioPreference radio){
        showSelectedRadio(radio);
        final String selectedValue = getSelectedValue();
        // The value is null when the radio is null or has a null value; then the selection is
        // still cleared but nothing is stored.
        if (selectedValue != null) {
            persistString(selectedValue);
        }
    }

    private void showSelectedRadio(RadioPreference selectedRadio){
        if (this.selectedPreference != null){
            // The old radio is unmarked first, so selecting the radio already selected turns it
            // off and then on again.
            selectedPreference.setState(false);
        }
        if (selectedRadio != null){
            selectedRadio.setState(true);
        }
        this.selectedPreference = selectedRadio;
    }

    public void notifyRadioClicked(RadioPreference radioBox){
        setSelectedRadio(radioBox);
    }

    @Override
    public boolean isDisplayed() {
        // The group itself is never shown as a row.
        return false;
    }

    /**
     * Finds the radio whose {@link RadioPreference#getValue()} equals {@code selectedValue}, ignoring case.
     */
    private RadioPreference getRadioByValue(String selectedValue){
        // Both sides are lower-cased, so a stored "Km" matches a radio with value "km"; a null
        // stored value matches only a radio whose value is also null.
        if (selectedValue != null){
            selectedValue = selectedValue.toLowerCase();
        }
        for (RadioPreference radio : radioPreference){
            String radioValue = radio.getValue();
            if (radioValue != null){
                radioValue = radioValue.toLowerCase();
            }
            if (TextUtils.equals(radioValue,selectedValue)){
                return radio;
            }
        }
        return null;
    }

    @Override
    public String getPersistedString(String defaultReturnValue) {
        if (persistManager != null) {
            // With a PersistManager, the superclass storage is bypassed entirely.
            return persistManager.getPersistedString(defaultReturnValue);
        }
        return super.getPersistedString(defaultReturnValue);
    }

    @Override
    public boolean persistString(String value) {
        if (persistManager != null) {
            return persistManager.persistString(value);
        }
        return super.persistString(value);
    }

    @Override
    public void setSharedPreferences(SharedPreferences sharedPreferences) {
        if (persistManager != null) {
            persistManager.setSharedPreferences(sharedPreferences);
            // The selection is reloaded only when real preferences arrive, and the early return
            // skips the superclass setup.
            if (sharedPreferences != null) {
                onInitValue();
            }
            return;
        }
        super.setSharedPreferences(sharedPreferences);
    }

    @Override
    public void setDefaultValue(String defValue) {
        if (persistManager != null) {
            // Default values also go to the manager, so the superclass default stays unset in this
            // mode.
            persistManager.setDefaultValue(defValue);
            return;
        }
        super.setDefaultValue(defValue);
    }

    @Override
    public String getStringDefaultValue() {
        if (persistManager != null){
            return persistManager.getStringDefaultValue();
        }
        return super.getStringDefaultValue();
    }

    @Override
    public int getIntDefaultValue() {
        if (persistManager != null){
            return persistManager.getIntDefaultValue();
        }
        return super.getIntDefaultValue();
    }

    @Override
    public float getFloatDefaultValue() {
        if (persistManager != null){
            return persistManager.getFloatDefaultValue();
        }
        return super.getFloatDefaultValue();
    }

    @Override
    public boolean getBooleanDefaultValue() {
        if (persistManager != null){
            return persistManager.getBooleanDefaultValue();
        }
        return super.getBooleanDefaultValue();
    }
}
