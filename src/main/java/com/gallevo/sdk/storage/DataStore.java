package com.gallevo.sdk.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gallevo.sdk.data.DataPoint2;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Trip;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's store on the device, the SQLite database "gallevo.db": the data points of each kind
 * (fixes, speed limit data, accident data, partial trips), the events and the trips, each with
 * its span in epoch milliseconds, and the transit grids. A trip is kept under its start; the
 * fixes and events of its span stay with it.
 */
public class DataStore {

    public enum SortOrder {
        ASCENDING,
        DESCENDING
    }

    private static final Gson gson = new Gson();

    private final SQLiteDatabase db;
    public final GridsTable gridsTable;
    private boolean accidentDataSaved;

    public DataStore(Context context) {
        db = new SQLiteOpenHelper(context.getApplicationContext(), "gallevo.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE points (kind TEXT NOT NULL, timestamp INTEGER NOT NULL,"
                        + " timestampEnd INTEGER NOT NULL, data TEXT NOT NULL)");
                db.execSQL("CREATE INDEX points_kind_time ON points (kind, timestamp)");
                db.execSQL(GridsTable.CREATE);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        gridsTable = new GridsTable(db);
    }

    public void insert(DataPoint2 point) {
        put(point, point.timestamp, point.timestamp);
    }

    public void addGps(GPS gps) {
        insert(gps);
    }

    public void saveAccidentData(DataPoint2 point) {
        insert(point);
    }

    public void setAccidentDataSaved(boolean saved) {
        accidentDataSaved = saved;
    }

    public void saveEvent(Event event) {
        put(event, event.timestamp, event.timestampEnd);
    }

    /**
     * Replaces the trip stored under the same start.
     */
    public synchronized void saveTrip(Trip trip) {
        db.delete("points", "kind = ? AND timestamp = ?",
                new String[]{Trip.class.getName(), String.valueOf(trip.timestamp)});
        put(trip, trip.timestamp, trip.timestampEnd);
    }

    /**
     * The stored points of a type with start <= timestamp <= end, at most limit of them (any
     * number when not positive).
     */
    public <T> List<T> query(Class<T> type, long start, long end, int limit, SortOrder order) {
        return select(type, "timestamp", start, end, limit, order);
    }

    public ArrayList<GPS> getGpsPoints(long start, long end) {
        return select(GPS.class, "timestamp", start, end, 0, SortOrder.ASCENDING);
    }

    /**
     * Events that end within [start, end], in order of their end.
     */
    public List<Event> getEvents(long start, long end) {
        return getEvents(start, end, false);
    }

    public List<Event> getEvents(long start, long end, boolean prodOnly) {
        List<Event> events = select(Event.class, "timestampEnd", start, end, 0, SortOrder.ASCENDING);
        if (prodOnly) {
            for (int i = events.size() - 1; i >= 0; i--) {
                if (!events.get(i).prod) {
                    events.remove(i);
                }
            }
        }
        return events;
    }

    /**
     * The trips that started within [start, end], at most limit of them.
     */
    public List<Trip> getEntries(long start, long end, int limit) {
        return query(Trip.class, start, end, limit, SortOrder.ASCENDING);
    }

    /**
     * Drops the fixes taken before the timestamp that belong to no stored trip.
     */
    public void removeGpsBefore(long timestamp) {
        db.delete("points", "kind = ? AND timestamp < ? AND NOT EXISTS (SELECT 1 FROM points AS t"
                        + " WHERE t.kind = ? AND points.timestamp BETWEEN t.timestamp AND t.timestampEnd)",
                new String[]{GPS.class.getName(), String.valueOf(timestamp), Trip.class.getName()});
    }

    public void close() {
        db.close();
    }

    private void put(Object value, long timestamp, long timestampEnd) {
        ContentValues values = new ContentValues();
        values.put("kind", value.getClass().getName());
        values.put("timestamp", timestamp);
        values.put("timestampEnd", timestampEnd);
        values.put("data", gson.toJson(value));
        db.insert("points", null, values);
    }

    private <T> ArrayList<T> select(Class<T> type, String timeColumn, long start, long end, int limit,
                                    SortOrder order) {
        ArrayList<T> result = new ArrayList<T>();
        Cursor cursor = db.query("points", new String[]{"data"},
                "kind = ? AND " + timeColumn + " >= ? AND " + timeColumn + " <= ?",
                new String[]{type.getName(), String.valueOf(start), String.valueOf(end)}, null, null,
                timeColumn + (order == SortOrder.ASCENDING ? " ASC" : " DESC") + ", rowid",
                limit > 0 ? String.valueOf(limit) : null);
        try {
            while (cursor.moveToNext()) {
                result.add(gson.fromJson(cursor.getString(0), type));
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
