/*
 * A road event report that also records which kind of hazard it is, passing the place, address,
 * words and road side up to MapReportEvent.
 */
package navmiisdk.mapreports.reports;

import navmiisdk.ValsarenControl;
import navmiisdk.mapreports.reporttypes.RoadSide;
import navmiisdk.mapreports.reporttypes.HazardType;

public class MapReportHazard extends MapReportEvent {
    private final HazardType type;

    public MapReportHazard(ValsarenControl.MapCoord location, ValsarenControl.Address address, String comment,
            RoadSide roadSide, HazardType type) {
        super(location, address, comment, roadSide);
        this.type = type;
    }

    public HazardType getHazardType() {
        return type;
    }
}
