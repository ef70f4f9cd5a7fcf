/*
 * A report that the map is wrong somewhere. The location, address and comment go to the MapReport
 * constructor. Only the kind of error is kept here: it is set once at construction and read back
 * through getMapErrorType.
 */
package navmiisdk.mapreports.reports;

import navmiisdk.ValsarenControl;
import navmiisdk.mapreports.reporttypes.MapErrorType;

/**
 * A report that the map is wrong at a place.
 */
public class MapReportMapError extends MapReport {
    private final MapErrorType type;

    public MapReportMapError(ValsarenControl.MapCoord location, ValsarenControl.Address address, String comment,
                             MapErrorType type) {
        super(location, address, comment);
        this.type = type;
    }

    public MapErrorType getMapErrorType() {
        return type;
    }
}
