// Stands in for android.databinding.ObservableInt of com.android.databinding:library (not served).
package android.databinding;

/**
 * An int that tells its callbacks when it is set to a new value.
 */
public class ObservableInt extends BaseObservable {

    private int mValue;

    public int get() {
        return mValue;
    }

    public void set(int value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
