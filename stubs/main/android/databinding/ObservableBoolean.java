// Stands in for android.databinding.ObservableBoolean of com.android.databinding:library (not served).
package android.databinding;

/**
 * A boolean that tells its callbacks when it is set to a new value.
 */
public class ObservableBoolean extends BaseObservable {

    private boolean mValue;

    public boolean get() {
        return mValue;
    }

    public void set(boolean value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
