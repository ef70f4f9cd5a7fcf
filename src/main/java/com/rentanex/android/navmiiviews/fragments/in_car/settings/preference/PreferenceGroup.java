/*
 * A preference that holds an ordered list of child preferences and also acts as the builder that
 * fills it. Every add sets the child's parent to this group, so clicks on children reach
 * onChildrenClicked. Builder methods construct concrete seek bar, list, check box and screen
 * preferences and return this group for chaining, while createGroup and createRadioGroup return
 * the new nested group so it can be filled. make flattens the tree depth-first, putting each group
 * ahead of its children, and getPreferenceByKey searches the same tree. The group itself is a
 * non-clickable category row with no value.
 */
package com.rentanex.android.navmiiviews.fragments.in_car.settings.preference;

import android.content.Context;
import android.support.annotation.ArrayRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.rentanex.android.navmiiviews.fragments.in_car.InCarBaseMenuFragment;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.controller.PersistManager;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.controller.PreferenceBuilder;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.controller.ScreenFactory;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.page.PreferencePage;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.tools.PreferenceViewType;
import com.rentanex.android.navmiiviews.views.in_car.preferences.CategoryPreferenceView;
import com.rentanex.android.navmiiviews.views.in_car.preferences.PreferenceView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PreferenceGroup extends Preference implements PreferenceBuilder {

    /**
     * Direct children only; nested groups keep their own lists.
     */
    protected List<Preference> mPreferenceList = new ArrayList<>();

    /**
     * @deprecated To assign a key to the group, build it with {@link #PreferenceGroup(String, int)}.
     */
    @Deprecated
    public PreferenceGroup(){
        // With a null key and title 0, the group has no title and its persist calls return false.
        super(null, 0);
    }

    public PreferenceGroup(String id, @StringRes int title){
        super(id, title);
    }

    /**
     * Assumes the adapter supplies a CategoryPreferenceView for the CATEGORY type; any other view
     * makes this cast throw ClassCastException.
     */
    @Override
    protected void onBindView(PreferenceView preferenceView){
        ((CategoryPreferenceView) preferenceView).setTitle(getTitle(preferenceView.getContext()));
    }

    @Override
    public boolean isClickable(){
        return false;
    }

    @Override
    protected void onInitValue(){
    }

    /**
     * Returns null, so the hint is "" unless a format or generator was set.
     */
    @Override
    Object getValue(Context context){
        return null;
    }

    /**
     * Package-private entry point reached from Preference.notifyOnClick.
     */
    void notifyChildrenClicked(Preference preference){
        onChildrenClicked(preference);
    }

    protected void onChildrenClicked(Preference preference){
    }

    /**
     * Depth-first search in list order, where the first match wins. For example, if two children
     * share a key, the earlier one is returned. A child's own key is checked before its subtree,
     * and the subtree is searched only when the child's key does not match. Returns null when
     * nothing matches.
     */
    @Override
    public Preference getPreferenceByKey(@NotNull String key){
        for( Preference pref : mPreferenceList ){
            if( TextUtils.equals(pref.getKey(), key) ){
                return pref;
            }else if( pref instanceof PreferenceBuilder ){
                Preference searchPref = ((PreferenceBuilder)pref).getPreferenceByKey(key);
                if( searchPref != null ){
                    return searchPref;
                }
            }
        }
        return null;
    }

    @Override
    public final PreferenceBuilder add(Preference pref){
        pref.setParent(this);
        mPreferenceList.add(pref);
        return this;
    }

    /**
     * Returns this outer group, unlike createGroup, which returns the new nested group.
     */
    @Override
    public PreferenceBuilder group(PreferenceGroup group){
        add(group);
        return this;
    }

    @Override
    public PreferenceGroup createGroup(String id, @StringRes int title){
        PreferenceGroup preferenceGroup = new PreferenceGroup(id, title);
        add(preferenceGroup);
        return preferenceGroup;
    }

    @Override
    public RadioPreferenceGroup createRadioGroup(String id){
        RadioPreferenceGroup radioPreferenceGroup = new RadioPreferenceGroup(id);
        add(radioPreferenceGroup);
        return radioPreferenceGroup;
    }

    @Override
    public RadioPreferenceGroup createRadioGroup(PersistManager persistManager){
        RadioPreferenceGroup radioPreferenceGroup = new RadioPreferenceGroup(persistManager);
        add(radioPreferenceGroup);
        return radioPreferenceGroup;
    }

    /**
     * The screen gets a null key, so getPreferenceByKey can't find it and it persists nothing.
     */
    @Override
    public final PreferenceBuilder screen(@StringRes int title, ScreenFactory<InCarBaseMenuFragment> screenFactory){
        PreferenceScreen preferenceScreen = new PreferenceScreen(title);
        preferenceScreen.setScreenFactory(screenFactory);
        add(preferenceScreen);
        return this;
    }

    @Override
    public PreferenceBuilder screen(@StringRes int title, PreferencePage page){
        return screen(title, page.screenFactory());
    }

    /**
     * A null factory makes PreferenceScreen.createScreen return null for this row.
     */
    @Override
    public PreferenceBuilder screen(@StringRes int title){
        return screen(title, (ScreenFactory<InCarBaseMenuFragment>) null);
    }

    @Override
    public PreferenceBuilder seekBar(@Nullable String id){
        add(new SeekBarPreference(id));
        return this;
    }

    @Override
    public PreferenceBuilder seekBar(@Nullable String id, float defaultValue){
        add(new SeekBarPreference(id, defaultValue));
        return this;
    }

    @Override
    public PreferenceBuilder seekBar(@Nullable String id, Preference.HintGenerator tintGenerator){
        SeekBarPreference sp = new SeekBarPreference(id);
        sp.setHintFormatter(tintGenerator);
        add(sp);
        return this;
    }

    @Override
    public PreferenceBuilder seekBar(@Nullable String id, String tintFormatter){
        SeekBarPreference sp = new SeekBarPreference(id);
        sp.setHintFormatter(tintFormatter);
        add(sp);
        return this;
    }

    @Override
    public PreferenceBuilder list(String id, @StringRes int title, @ArrayRes int entries, @ArrayRes int entryValues){
        add(new ListPreference(id, title, entries, entryValues));
        return this;
    }

    @Override
    public PreferenceBuilder list(String id, @StringRes int title, @ArrayRes int entries, @ArrayRes int entryValues, Preference.HintGenerator tintGenerator){
        ListPreference cp = new ListPreference(id, title, entries, entryValues);
        cp.setHintFormatter(tintGenerator);
        add(cp);
        return this;
    }

    @Override
    public PreferenceBuilder list(String id, @StringRes int title, @ArrayRes int entries, @ArrayRes int entryValues, String tintFormatter){
        ListPreference cp = new ListPreference(id, title, entries, entryValues);
        cp.setHintFormatter(tintFormatter);
        add(cp);
        return this;
    }

    @Override
    public PreferenceBuilder list(String id, @StringRes int title, String[] entries, String[] entryValues){
        add(new ListPreference(id, title, entries, entryValues));
        return this;
    }

    @Override
    public PreferenceBuilder list(String id, @StringRes int title, String[] entries, String[] entryValues, Preference.HintGenerator tintGenerator){
        ListPreference cp = new ListPreference(id, title, entries, entryValues);
        cp.setHintFormatter(tintGenerator);
        add(cp);
        return this;
    }

    @Override
    public PreferenceBuilder list(String id, @StringRes int title, String[] entries, String[] entryValues, String tintFormatter){
        ListPreference cp = new ListPreference(id, title, entries, entryValues);
        cp.setHintFormatter(tintFormatter);
        add(cp);
        return this;
    }

    /**
     * The stored default is 0.
     */
    @Override
    public PreferenceBuilder intList(String id, @StringRes int title, @ArrayRes int entries, @ArrayRes int entryValues){
        return intList(id, title, entries, entryValues, 0);
    }

    @Override
    public PreferenceBuilder intList(String id, @StringRes int title, @ArrayRes int entries, @ArrayRes int entryValues, int defaultValue){
        add(new IntListPreference(id, title, entries, entryValues, defaultValue));
        return this;
    }

    @Override
    public PreferenceBuilder intList(String id, @StringRes int title, @ArrayRes int entries, @ArrayRes int entryValues, Preference.HintGenerator tintGenerator){
        IntListPreference cp = new IntListPreference(id, title, entries, entryValues);
        cp.setHintFormatter(tintGenerator);
        add(cp);
        return this;
    }

    @Override
    public PreferenceBuilder intList(String id, @StringRes int title, @ArrayRes int entries, @ArrayRes int entryValues, String tintFormatter){
        IntListPreference cp = new IntListPreference(id, title, entries, entryValues);
        cp.setHintFormatter(tintFormatter);
        add(cp);
        return this;
    }

    /**
     * The stored default is false.
     */
    @Override
    public PreferenceBuilder checkBox(String id, @StringRes int title, Preference... children){
        return checkBox(id, title, false, children);
    }

    @Override
    public PreferenceBuilder checkBox(String id, @StringRes int title, boolean defaultValue, Preference... children){
        add(new CheckBoxPreference(id, title, defaultValue, children));
        return this;
    }

    @Override
    public PreferenceBuilder checkBox(String id, int title, Preference.HintGenerator tintGenerator, Preference... children){
        return checkBox(id, title, tintGenerator, false, children);
    }

    @Override
    public PreferenceBuilder checkBox(String id, int title, Preference.HintGenerator tintGenerator, boolean defaultValue, Preference... children){
        CheckBoxPreference cp = new CheckBoxPreference(id, title, defaultValue, children);
        cp.setHintFormatter(tintGenerator);
        add(cp);
        return this;
    }

    /**
     * This overload uses the constructor without a default value.
     */
    @Override
    public PreferenceBuilder checkBox(String id, int title, String tintFormatter, Preference... children){
        CheckBoxPreference cp = new CheckBoxPreference(id, title, children);
        cp.setHintFormatter(tintFormatter);
        add(cp);
        return this;
    }

    /**
     * Builds a new list on each call. For example, a root holding [A, G[B, C], D] yields [A, G, B,
     * C, D]. A null result from a nested builder is skipped.
     */
    @Override
    public List<Preference> make(){
        List<Preference> preferences = new ArrayList<>();
        for( Preference pref : mPreferenceList ){
            preferences.add(pref);
            if( pref instanceof PreferenceBuilder ){
                List<Preference> innerPreferences = ((PreferenceBuilder) pref).make();
                if( innerPreferences != null ){
                    preferences.addAll(innerPreferences);
                }
            }
        }
        return preferences;
    }

    /**
     * Removes direct children only; their parent references stay set.
     */
    @Override
    public void clear(){
        mPreferenceList.clear();
    }

    public PreferenceViewType getViewType(){
        return PreferenceViewType.CATEGORY;
    }
}
