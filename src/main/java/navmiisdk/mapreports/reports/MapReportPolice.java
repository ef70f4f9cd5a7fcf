/*
 * A police report. The location, address, comment and road side go to the MapReportEvent
 * constructor. Whether the police are hidden or visible is kept here, set once and read through
 * getPoliceType.
 */
package navmiisdk.mapreports.reports;

import navmiisdk.ValsarenControl;
import navmiisdk.mapreports.reporttypes.RoadSide;
import navmiisdk.mapreports.reporttypes.PoliceType;

public class MapReportPolice extends MapReportEvent {
    private final PoliceType type;

    public MapReportPolice(ValsarenControl.MapCoord location, ValsarenControl.Address address, String comment,
            RoadSide roadSide, PoliceType type) {
        super(location, address, comment, roadSide);
        this.type = type;
    }

    public PoliceType getPoliceType() {
        return type;
    }
}
