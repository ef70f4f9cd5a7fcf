package navmiisdk.mapreports.reporttypes;

/**
 * How bad a reported accident is.
 */
public enum AccidentType {
    MAJOR, MINOR;

    public int toInt() {
        return ordinal();
    }
}
