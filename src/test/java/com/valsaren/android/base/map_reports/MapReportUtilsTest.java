/*
 * Checks that MapReportUtils reads a created map report back to the report type and event it was
 * made from, and that an event's texts and icons resolve. Each report is built from a
 * MapReportSpecificContent at fixed coordinates with its event set, then passed through the type's
 * createMapReport.
 */
package com.valsaren.android.base.map_reports;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import navmiisdk.ValsarenControl;
import navmiisdk.mapreports.reports.MapReport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class MapReportUtilsTest {

    /**
     * Subtype numbers repeat across categories (a mobile camera and moderate traffic are both 1),
     * so each report must be read back within its own category.
     */
    @Test
    public void aSubmittedReportIsReadBackAsItsCategoryAndEvent() {
        // Loops over every type and each of its available events, so a new type or event is
        // covered without changing the test.
        for (MapReportType type : MapReportType.values()) {
            for (MapReportEventType event : type.getAvailableEvents()) {
                MapReportSpecificContent content = new MapReportSpecificContent(type,
                        new ValsarenControl.MapCoord(18.07, 59.33), null, true);
                content.currentEvent = event;
                MapReport report = type.createMapReport(content);

                assertEquals(type, MapReportUtils.getReportType(report));
                assertEquals(event, MapReportUtils.getEventType(report));
            }
        }
        // A null report maps to the UNDEFINED type and event instead of throwing.
        assertEquals(MapReportType.UNDEFINED, MapReportUtils.getReportType(null));
        assertEquals(MapReportEventType.UNDEFINED, MapReportUtils.getEventType(null));
    }

    @Test
    public void anEventShowsItsTextsAndIcons() {
        Context context = RuntimeEnvironment.getApplication();
        MapReportSpecificContent content = new MapReportSpecificContent(MapReportType.SAFETY_CAMERA,
                new ValsarenControl.MapCoord(18.07, 59.33), null, true);
        content.currentEvent = MapReportEventType.CAMERA_RED_LIGHT;
        MapReportEventType event = MapReportUtils.getEventType(MapReportType.SAFETY_CAMERA.createMapReport(content));

        // The event's description and short name come from resource ids on the enum constant,
        // while the type's description comes through a getter.
        assertEquals("Red light camera", context.getString(event.descriptionId));
        assertEquals("Red light", context.getString(event.nameId));
        assertEquals("Safety camera", context.getString(MapReportType.SAFETY_CAMERA.getDescriptionId()));
        // Both icon ids must resolve to drawables among the app's resources.
        assertNotNull(ContextCompat.getDrawable(context, event.mainIconId));
        assertNotNull(ContextCompat.getDrawable(context, event.sideIconId));
    }
}
