package navmiisdk.speedcameras;

/**
 * A speed camera ahead that the driver is being warned about, and how far it is.
 */
public class NearPoiItemAlert {
    private final float distanceInMeters;
    private final CameraInfo cameraInfo;

    public NearPoiItemAlert(float distanceInMeters, CameraInfo cameraInfo) {
        this.distanceInMeters = distanceInMeters;
        this.cameraInfo = cameraInfo;
    }

    public float getDistanceInMeters() {
        return distanceInMeters;
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public static class CameraInfo {
        private final float speedLimitInKmH;

        public CameraInfo(float speedLimitInKmH) {
            this.speedLimitInKmH = speedLimitInKmH;
        }

        public float getSpeedLimitInKmH() {
            return speedLimitInKmH;
        }
    }
}
