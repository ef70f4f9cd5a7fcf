// Replacement for support-v13's ActivityCompat (support-v13 28.0.0 is not served): as in that
// library, it only extends support-v4's ActivityCompat, whose static helpers do the work.
package android.support.v13.app;

public class ActivityCompat extends android.support.v4.app.ActivityCompat {
    protected ActivityCompat() {
    }
}
