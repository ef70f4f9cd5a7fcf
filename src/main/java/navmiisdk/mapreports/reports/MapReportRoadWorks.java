/*
 * A road-works report. The location, address, comment and road side go to the MapReportEvent
 * constructor. How long the works last, including a full closure, is kept here and read through
 * getRoadWorksType.
 */
package navmiisdk.mapreports.reports;

import navmiisdk.ValsarenControl;
import navmiisdk.mapreports.reporttypes.RoadSide;
import navmiisdk.mapreports.reporttypes.RoadWorksType;

public class MapReportRoadWorks extends MapReportEvent {
    private final RoadWorksType type;

    public MapReportRoadWorks(ValsarenControl.MapCoord location, ValsarenControl.Address address, String comment,
            RoadSide roadSide, RoadWorksType type) {
        super(location, address, comment, roadSide);
        this.type = type;
    }

    public RoadWorksType getRoadWorksType() {
        return type;
    }
}
