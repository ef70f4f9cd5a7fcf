/*
 * A safety-camera report. The location, address, comment and road side go to the MapReportEvent
 * constructor. The camera kind and the speed limit are kept here, both set once at construction
 * and read back unchanged.
 */
package navmiisdk.mapreports.reports;

import navmiisdk.ValsarenControl;
import navmiisdk.mapreports.reporttypes.RoadSide;
import navmiisdk.mapreports.reporttypes.SafetyCameraType;

/**
 * A reported safety camera, with the speed limit it enforces in km/h (0 when not known).
 */
public class MapReportSafetyCamera extends MapReportEvent {
    private final SafetyCameraType type;
    /**
     * The constructor stores any int as it comes, so a negative or out-of-range limit is not
     * rejected here.
     */
    private final int speedLimit;

    public MapReportSafetyCamera(ValsarenControl.MapCoord location, ValsarenControl.Address address, String comment,
            RoadSide roadSide, SafetyCameraType type, int speedLimit) {
        super(location, address, comment, roadSide);
        this.type = type;
        this.speedLimit = speedLimit;
    }

    public SafetyCameraType getCameraType() {
        return type;
    }

    public int getSpeedLimit() {
        return speedLimit;
    }
}
