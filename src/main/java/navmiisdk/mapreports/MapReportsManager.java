package navmiisdk.mapreports;

import java.util.ArrayList;
import java.util.List;

import navmiisdk.mapreports.reports.MapReport;
import navmiisdk.mapreports.reports.MapReportMapError;

/**
 * Keeps the reports the user has sent, map errors and road events apart, each list numbered from 0
 * in the order sent.
 */
public class MapReportsManager {
    private final List<MapReport> mapEvents = new ArrayList<>();
    private final List<MapReport> mapErrors = new ArrayList<>();

    public synchronized void submitReport(MapReport report) {
        if (report instanceof MapReportMapError)
            mapErrors.add(report);
        else
            mapEvents.add(report);
    }

    /**
     * Null for an unknown id.
     */
    public synchronized MapReport getMapEvent(int id) {
        return id >= 0 && id < mapEvents.size() ? mapEvents.get(id) : null;
    }

    public synchronized MapReport getMapError(int id) {
        return id >= 0 && id < mapErrors.size() ? mapErrors.get(id) : null;
    }
}
