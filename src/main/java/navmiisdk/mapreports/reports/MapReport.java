package navmiisdk.mapreports.reports;

import navmiisdk.ValsarenControl;

/**
 * A user's report about the road or the map at a place, with the user's words.
 */
public abstract class MapReport {
    private final ValsarenControl.MapCoord location;
    private final ValsarenControl.Address address;
    private final String comment;

    protected MapReport(ValsarenControl.MapCoord location, ValsarenControl.Address address, String comment) {
        this.location = location;
        this.address = address;
        this.comment = comment;
    }

    public ValsarenControl.MapCoord getLocation() {
        return location;
    }

    public ValsarenControl.Address getAddress() {
        return address;
    }

    public String getComment() {
        return comment;
    }
}
