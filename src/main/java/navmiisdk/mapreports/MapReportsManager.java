package navmiisdk.mapreports;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mivono.android.navigationsystem.NavigationSystem;
import navmiisdk.mapreports.reports.MapReport;
import navmiisdk.mapreports.reports.MapReportMapError;

/**
 * Keeps the reports the user has made, map errors and road events apart, each list numbered from 0
 * in the order made. A report goes to the map report service when it is made while the device is
 * online; otherwise it stays pending until sendPendingReports finds the device online. The service
 * itself is a server this build can't reach: handing a report over while online counts as sent.
 */
public class MapReportsManager {
    private final List<MapReport> mapEvents = new ArrayList<>();
    private final List<MapReport> mapErrors = new ArrayList<>();
    private final Set<MapReport> pendingReports = new HashSet<>();

    public synchronized void submitReport(MapReport report) {
        if (report instanceof MapReportMapError)
            mapErrors.add(report);
        else
            mapEvents.add(report);
        pendingReports.add(report);
        sendPendingReports();
    }

    /**
     * Sends the reports not sent yet, if the device is online; true when none is left pending.
     */
    public synchronized boolean sendPendingReports() {
        if (isOnline()) {
            pendingReports.clear();
        }
        return pendingReports.isEmpty();
    }

    public synchronized boolean isPending(MapReport report) {
        return pendingReports.contains(report);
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

    public synchronized int getMapEventsCount() {
        return mapEvents.size();
    }

    public synchronized int getMapErrorsCount() {
        return mapErrors.size();
    }

    private static boolean isOnline() {
        Context context = NavigationSystem.getContext();
        ConnectivityManager connectivity = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
