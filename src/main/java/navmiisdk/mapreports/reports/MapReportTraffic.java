/*
 * A traffic report. The location, address, comment and road side go to the MapReportEvent
 * constructor. How bad the traffic is stays here, set once and returned by getTrafficType.
 */
package navmiisdk.mapreports.reports;

import navmiisdk.ValsarenControl;
import navmiisdk.mapreports.reporttypes.RoadSide;
import navmiisdk.mapreports.reporttypes.TrafficType;

public class MapReportTraffic extends MapReportEvent {
    private final TrafficType type;

    public MapReportTraffic(ValsarenControl.MapCoord location, ValsarenControl.Address address, String comment,
            RoadSide roadSide, TrafficType type) {
        super(location, address, comment, roadSide);
        this.type = type;
    }

    public TrafficType getTrafficType() {
        return type;
    }
}
