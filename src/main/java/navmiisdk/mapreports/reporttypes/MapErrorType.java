package navmiisdk.mapreports.reporttypes;

/**
 * What is wrong in the map, as a user reports it.
 */
public enum MapErrorType {
    BLOCKED_STREET, INCOMPLETE_ADDRESS, MISSING_ADDRESS, MISSING_BARRIER, MISSING_SPEED_LIMIT, MISSING_STREET, MISSING_STATION, MISSING_STOP, ONE_WAY_ROAD, OTHER, WRONG_ROUNDABOUT, WRONG_TURN;

    public int toInt() {
        return ordinal();
    }
}
