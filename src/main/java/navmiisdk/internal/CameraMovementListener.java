package navmiisdk.internal;

/**
 * Told each time the map camera moves, with the kind of movement the engine reports.
 */
public interface CameraMovementListener {
    void onMapCameraMoved(int type);
}
