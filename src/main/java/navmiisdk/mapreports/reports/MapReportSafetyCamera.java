package navmiisdk.mapreports.reports;

import navmiisdk.ValsarenControl;
import navmiisdk.mapreports.reporttypes.RoadSide;
import navmiisdk.mapreports.reporttypes.SafetyCameraType;

public class MapReportSafetyCamera extends MapReportEvent {
    private final SafetyCameraType type;

    public MapReportSafetyCamera(ValsarenControl.MapCoord location, ValsarenControl.Address address, String comment,
            RoadSide roadSide, SafetyCameraType type) {
        super(location, address, comment, roadSide);
        this.type = type;
    }

    public SafetyCameraType getCameraType() {
        return type;
    }
}
