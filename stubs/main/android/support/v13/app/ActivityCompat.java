// Stands in for android.support.v13.app.ActivityCompat of support-v13 (not served): the v4 helpers
// it extends do the work.
package android.support.v13.app;

public class ActivityCompat extends android.support.v4.app.ActivityCompat {

    protected ActivityCompat() {
    }
}
