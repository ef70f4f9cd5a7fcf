/*
 * Acts as one selectable item inside a radio group, holding a stored value and a label that is
 * used both as its title and as the row text. It draws as an item row whose action icon shows the
 * selected drawable only while its state is true. A click runs the base click handling and then
 * reports this item to the parent group given by setRadioParent; the group decides the selection
 * and calls setState back. Without a parent, a click changes nothing in the selection.
 */
package com.rentanex.android.navmiiviews.fragments.in_car.settings.preference;

import android.content.Context;

import com.rentanex.android.navmiiviews.R;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.tools.PreferenceViewType;
import com.rentanex.android.navmiiviews.views.in_car.preferences.ItemPreferenceView;
import com.rentanex.android.navmiiviews.views.in_car.preferences.PreferenceView;

public class RadioPreference extends Preference {

    String mValue;
    String mDisplayedValue;
    RadioPreferenceGroup mParent;
    /**
     * Selection flag; it starts false and is changed only through setState.
     */
    boolean mState = false;

    public final void setRadioParent(RadioPreferenceGroup parentGroup){
        mParent = parentGroup;
    }

    public RadioPreference(String value, String displayedValue, String key){
        super(null, 0, key);
        mValue = value;
        mDisplayedValue = displayedValue;
    }

    public RadioPreference(String value, String displayedValue){
        // Items made without a key get an empty one.
        this(value, displayedValue, "");
    }

    @Override
    public String getTitle(Context context) {
        return mDisplayedValue;
    }

    @Override
    protected void onBindView(PreferenceView view) {
        final ItemPreferenceView stateTextView = (ItemPreferenceView) view;
        // When unselected, -1 is passed instead of a drawable id.
        stateTextView.setActionIcon(mState ? R.drawable.in_car_settings_selected : -1);
        stateTextView.setTitle(mDisplayedValue);
    }

    @Override
    public PreferenceViewType getViewType() {
        return PreferenceViewType.ITEM;
    }

    public void setState(boolean state){
        mState = state;
        // onBindView reads mState for the icon, so each state change is followed by a data-changed
        // notification.
        notifyDataChanged();
    }

    @Override
    protected void onInitValue() {

    }

    @Override
    public String getValue(Context context) {
        // The context is ignored; the result is the raw stored value.
        return getValue();
    }

    public String getValue(){
        return mValue;
    }

    @Override
    protected void onClick(Context context) {
        // The base click handling runs before the group is told, so the group sees the click last.
        super.onClick(context);
        notifyRadioClicked();
    }

    private void notifyRadioClicked(){
        if (mParent != null){
            mParent.notifyRadioClicked(this);
        }
    }
}
