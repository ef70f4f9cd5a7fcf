/*
 * A road event report that also records which kind of accident happened, passing the place,
 * address, words and road side up to MapReportEvent.
 */
package navmiisdk.mapreports.reports;

import navmiisdk.ValsarenControl;
import navmiisdk.mapreports.reporttypes.RoadSide;
import navmiisdk.mapreports.reporttypes.AccidentType;

public class MapReportAccident extends MapReportEvent {
    private final AccidentType type;

    public MapReportAccident(ValsarenControl.MapCoord location, ValsarenControl.Address address, String comment,
            RoadSide roadSide, AccidentType type) {
        super(location, address, comment, roadSide);
        this.type = type;
    }

    public AccidentType getAccidentType() {
        return type;
    }
}
