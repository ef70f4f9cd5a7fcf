/*
 * Base for a settings row that reads and writes one SharedPreferences entry under its key and
 * draws itself onto a PreferenceView. Once setSharedPreferences supplies a store, subclasses load
 * their value in onInitValue. Each persist method writes through an editor, asks the attached
 * PreferenceAdapter to refresh this row, then calls the value listener. bindView resets the view,
 * reloads resources when the view's Context changes, applies enabled state, title and hint, and
 * hands off to onBindView. Clicks pass through notifyOnClick to the subclass hook, the item
 * listener and then the parent group.
 */
package com.rentanex.android.navmiiviews.fragments.in_car.settings.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.rentanex.android.navmiiviews.controllers.utils.SharedPreferencesHelper;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.controller.PersistManager;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.controller.PreferenceAdapter;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.controller.PreferenceBuilder;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.tools.PreferenceViewType;
import com.rentanex.android.navmiiviews.views.in_car.preferences.PreferenceView;

public abstract class Preference implements PersistManager {
    /**
     * Hash of the Context last given to onInitResources. It starts at 0, so the first bindView
     * reloads resources unless that context happens to hash to 0.
     */
    private int mContextHashCode;

    private String mKey;
    @StringRes
    private int mTitle;

    /**
     * Kept as a string, possibly null, and converted to each type by SharedPreferencesHelper only
     * when a typed default is asked for.
     */
    private String mDefaultValue;

    private boolean mEnabled = true;
    private boolean mDisplayed = true;

    private PreferenceGroup mParent;
    /**
     * Only stored and read back by this class; nothing here acts on it.
     */
    private boolean mReverseDisplayedStateChanging;

    private SharedPreferences mSharedPreferences;
    private OnValueChangedListener mValueChangedListener;

    private String mHintFormat;
    private HintGenerator mHintGenerator;

    /**
     * Package-private so same-package subclasses can reach it. While it is null, notifyDataChanged
     * does nothing.
     */
    PreferenceAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;

    public Preference(String key, @StringRes int title, @Nullable String defaultValue){
        mKey = key;
        mTitle = title;
        mDefaultValue = defaultValue;
    }

    /**
     * Defaults to an empty string rather than null.
     */
    public Preference(String key, @StringRes int title){
        this(key, title, "");
    }

    public void setOnValueChangedListener(OnValueChangedListener listener){
        mValueChangedListener = listener;
    }
    /**
     * Called after each successful persist with the value just written, boxed to an Object.
     */
    protected void notifyOnValueChanged(Object newValue){
        if( mValueChangedListener != null ){
            mValueChangedListener.onValueChanged(this, newValue);
        }
    }

    @Override
    public void setDefaultValue(String defaultValue){
        mDefaultValue = defaultValue;
    }
    @Override
    public String getStringDefaultValue(){
        return SharedPreferencesHelper.toStringDefault(mDefaultValue);
    }
    @Override
    public int getIntDefaultValue(){
        return SharedPreferencesHelper.toIntDefault(mDefaultValue);
    }
    @Override
    public float getFloatDefaultValue(){
        return SharedPreferencesHelper.toFloatDefault(mDefaultValue);
    }
    @Override
    public boolean getBooleanDefaultValue(){
        return SharedPreferencesHelper.toBooleanDefault(mDefaultValue);
    }

    final void setParent(PreferenceGroup parent){
        mParent = parent;
    }

    public String getKey(){
        return mKey;
    }

    public void setKey(String key){
        mKey = key;
    }

    protected HintGenerator getTintGenerator(){
        return mHintGenerator;
    }

    public void setTitle(@StringRes int title){
        mTitle = title;
        notifyDataChanged();
    }

    /**
     * A resource id of 0 or less means no title, so it returns "" without calling getString.
     */
    public String getTitle(Context context){
        return mTitle > 0 ? context.getString(mTitle) : "";
    }

    public void setReverseDisplayedStateChanging(boolean changing){
        mReverseDisplayedStateChanging = changing;
    }

    public boolean isReverseDisplayedStateChanging(){
        return mReverseDisplayedStateChanging;
    }

    public void setEnabled(boolean enabled){
        mEnabled = enabled;
        notifyDataChanged();
    }

    /**
     * Passing the same instance again is ignored, so the value is not reloaded twice. Passing null
     * drops the store with no reload or refresh; after that, reads return defaults and writes
     * return false.
     */
    @Override
    public void setSharedPreferences(SharedPreferences sharedPreferences){
        if( mSharedPreferences == sharedPreferences ){
            return;
        }
        mSharedPreferences = sharedPreferences;
        if( mSharedPreferences != null ){
            onInitValue();
            notifyDataChanged();
        }
    }

    public SharedPreferences getSharedPreferences(){
        return mSharedPreferences;
    }

    public void setAdapter(PreferenceAdapter adapter){
        mAdapter = adapter;
    }

    public PreferenceAdapter getAdapter(){
        return mAdapter;
    }

    @Override
    public String getPersistedString(){
        return getPersistedString(getStringDefaultValue());
    }
    @Override
    public String getPersistedString(String defaultValue){
        // With no store, or with a null or empty key, the given default comes back untouched and
        // nothing is read.
        return (mSharedPreferences == null || !isCorrectKey())
                ? defaultValue : mSharedPreferences.getString(mKey, defaultValue);
    }
    @Override
    public boolean persistString(String value){
        // On failure the row is still refreshed, so the view is redrawn from the unchanged stored
        // value. The call returns false and the value listener is not called.
        if( mSharedPreferences == null || !isCorrectKey() ){
            notifyDataChanged();
            return false;
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(mKey, value);
        // tryCommit also refreshes the row, so the adapter hears of the change before the value
        // listener does.
        tryCommit(editor);
        notifyOnValueChanged(value);
        return true;
    }

    @Override
    public int getPersistedInt(){
        return getPersistedInt(getIntDefaultValue());
    }
    @Override
    public int getPersistedInt(int defaultValue){
        return (mSharedPreferences == null || !isCorrectKey())
                ? defaultValue : mSharedPreferences.getInt(mKey, defaultValue);
    }
    @Override
    public boolean persistInt(int value){
        if( mSharedPreferences == null || !isCorrectKey() ){
            notifyDataChanged();
            return false;
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(mKey, value);
        tryCommit(editor);
        notifyOnValueChanged(value);
        return true;
    }

    @Override
    public boolean getPersistedBoolean(){
        return getPersistedBoolean(getBooleanDefaultValue());
    }
    @Override
    public boolean getPersistedBoolean(boolean defaultValue){
        return (mSharedPreferences == null || !isCorrectKey())
                ? defaultValue : mSharedPreferences.getBoolean(mKey, defaultValue);
    }
    @Override
    public boolean persistBoolean(boolean value){
        if( mSharedPreferences == null || !isCorrectKey() ){
            notifyDataChanged();
            return false;
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(mKey, value);
        tryCommit(editor);
        notifyOnValueChanged(value);
        return true;
    }

    @Override
    public float getPersistedFloat(){
        return getPersistedFloat(getFloatDefaultValue());
    }
    @Override
    public float getPersistedFloat(float defaultValue){
        return (mSharedPreferences == null || !isCorrectKey())
                ? defaultValue : mSharedPreferences.getFloat(mKey, defaultValue);
    }
    @Override
    public boolean persistFloat(float value){
        if( mSharedPreferences == null || !isCorrectKey() ){
            notifyDataChanged();
            return false;
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putFloat(mKey, value);
        tryCommit(editor);
        notifyOnValueChanged(value);
        return true;
    }

    /**
     * A null or "" key counts as missing, and the persist and read methods then fall back as if
     * there were no store.
     */
    private boolean isCorrectKey(){
        return !TextUtils.isEmpty(mKey);
    }

    protected final void notifyDataChanged(){
        if( mAdapter != null ){
            mAdapter.notifyItemChanged(this);
        }
    }

    /**
     * A null view is ignored.
     */
    public final void bindView(PreferenceView preferenceView){
        if( preferenceView == null ){
            return;
        }
        // Clears whatever an earlier bind left on the view before this row's state is applied.
        preferenceView.reset();
        int oldContextHashCode = mContextHashCode;
        int newContextHashCode = preferenceView.getContext().hashCode();
        // Resources are reloaded only when the view's Context hashes differently from the one used
        // last time. For example, a bind under a new Context runs onInitResources once, and later
        // binds under it skip that step.
        if( oldContextHashCode != newContextHashCode ){
            onInitResources(preferenceView.getContext());
            mContextHashCode = newContextHashCode;
        }
        preferenceView.setEnabled(mEnabled);
        preferenceView.setTitle(getTitle(preferenceView.getContext()));
        // The value and hint are only computed when the view has a place to show a hint.
        if( preferenceView.hasHint() ){
            preferenceView.setHint(getHint(preferenceView.getContext()));
        }
        
        // The subclass hook runs last, so it can override the common setup above.
        onBindView(preferenceView);
    }

    protected abstract void onBindView(PreferenceView preferenceView);

    @Nullable
    abstract Object getValue(Context context);
    protected String getHint(Context context){
        return generateHint(context, getValue(context));
    }
    /**
     * A generator takes precedence over the format pattern, and with neither set the result is "".
     * For example, the pattern "%s km" gives "5 km" for value 5 and " km" for a null value.
     */
    protected String generateHint(Context context, @Nullable Object value){
        String hint = "";
        if( mHintGenerator != null ){
            hint = mHintGenerator.generateHint(value);
        }else if( !TextUtils.isEmpty(mHintFormat) ){
            hint = value != null ? String.format(mHintFormat, value) : String.format(mHintFormat, "");
        }
        return hint;
    }

    public boolean isClickable(){
        return true;
    }

    protected abstract void onInitValue();

    protected void onInitResources(Context context){
    }

    public final void notifyPageClosed(){
        onPageClosed();
    }

    protected void onPageClosed(){
    }

    /**
     * Order is the row's own onClick, then the item listener, then the parent group's
     * notifyChildrenClicked.
     */
    public final void notifyOnClick(Context context){
        onClick(context);
        notifyOnItemClick(context);
        if( mParent != null ){
            mParent.notifyChildrenClicked(this);
        }
    }

    protected void onClick(Context context){
    }

    /**
     * apply() writes asynchronously. If an editor implementation lacks that method, the
     * AbstractMethodError is caught and a synchronous commit() is used instead. Either way the row
     * is refreshed afterwards.
     */
    private void tryCommit(SharedPreferences.Editor editor){
        if( editor == null ){
            return;
        }
        try {
            editor.apply();
        }catch( AbstractMethodError unused ){
            editor.commit();
        }

        notifyDataChanged();
    }

    /**
     * The parent argument is ignored here. Only the flag is stored, and no adapter refresh is
     * triggered.
     */
    public void setDisplayed(@Nullable Preference parent, boolean visible){
        mDisplayed = visible;
    }
    public boolean isDisplayed(){
        return mDisplayed;
    }

    /**
     * If both are set, this generator wins over the string pattern in generateHint.
     */
    public void setHintFormatter(HintGenerator generator){
        mHintGenerator = generator;
    }

    /**
     * The pattern is a String.format template that receives the value, or "" when the value is
     * null.
     */
    public void setHintFormatter(String pattern){
        mHintFormat = pattern;
    }

    /**
     * The root builder is a PreferenceGroup with a null key and no title.
     */
    public static PreferenceBuilder createBuilder(){
        return new PreferenceGroup();
    }

    public abstract PreferenceViewType getViewType();

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }
    public void notifyOnItemClick(Context context){
        if( mOnItemClickListener != null ){
            mOnItemClickListener.onItemClick(this, context);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Preference preference, Context context);
    }

    public interface OnValueChangedListener {
        void onValueChanged(Preference preference, Object newValue);
    }

    public interface HintGenerator {
        String generateHint(@Nullable Object value);
    }
}
