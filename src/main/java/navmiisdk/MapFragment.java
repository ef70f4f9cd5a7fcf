package navmiisdk;

import android.support.v4.app.Fragment;

/**
 * The SDK's fragment for a map. This application shows its map in its own fragment around a
 * {@link MapView}, so this one only marks the fragment the control draws in.
 */
public class MapFragment extends Fragment {
}
