package navmiisdk.speedcameras;

/**
 * Holds the speed camera alerts that are active at the current position.
 */
public class NearPoiItemAlerter {
    private final NearPoiItemAlert[] activeAlerts;

    public NearPoiItemAlerter(NearPoiItemAlert[] activeAlerts) {
        this.activeAlerts = activeAlerts;
    }

    public NearPoiItemAlert[] getActiveAlerts() {
        return activeAlerts;
    }
}
