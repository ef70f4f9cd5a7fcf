package navmiisdk.mapreports.reports;

import navmiisdk.ValsarenControl;
import navmiisdk.mapreports.reporttypes.RoadSide;

/**
 * A report of an event on the road, on one side of it or both.
 */
public abstract class MapReportEvent extends MapReport {
    private final RoadSide roadSide;

    protected MapReportEvent(ValsarenControl.MapCoord location, ValsarenControl.Address address, String comment,
                             RoadSide roadSide) {
        super(location, address, comment);
        this.roadSide = roadSide;
    }

    public RoadSide getRoadSide() {
        return roadSide;
    }
}
