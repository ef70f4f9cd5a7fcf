package navmiisdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import mivono.android.navigationsystem.MapViewHelper;

/**
 * The view the map is drawn in. Its host passes on the lifecycle, which hands the view's surface to
 * the control while started.
 */
public class MapView extends FrameLayout {
    private final SurfaceView surfaceView;
    private ValsarenControl valsarenControl;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setValsarenControl(ValsarenControl valsarenControl) {
        this.valsarenControl = valsarenControl;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void onStart() {
        MapViewHelper.onStart(valsarenControl, surfaceView);
    }

    public void onResume() {
        MapViewHelper.onResume(valsarenControl, surfaceView);
    }

    /**
     * The surface stays with the control until onStop.
     */
    public void onPause() {
    }

    public void onStop() {
        MapViewHelper.onStop(valsarenControl, surfaceView);
    }

    public void onDestroy() {
        valsarenControl = null;
    }
}
