/*
 * Checks the decisions HudDataConverter makes over hand-built SDK navigation info: which text
 * names the next and the current road, when the motorway signposting board appears, and how route
 * progress is computed. Two helpers build a RoadInfo with the default route-number scheme and a
 * NavigationInfo in which only the manoeuvre, its distance and the current and next roads vary.
 * Each assertion therefore changes one of those inputs while the rest stay fixed.
 */
package com.valsaren.android.base.hud.controllers;

import android.content.Context;

import com.valsaren.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import navmiisdk.ValsarenControl.DirectionType;
import navmiisdk.ValsarenControl.NavigationInfo;
import navmiisdk.ValsarenControl.RoadClass;
import navmiisdk.ValsarenControl.RoadInfo;
import navmiisdk.ValsarenControl.RoadUsage;
import navmiisdk.ValsarenControl.RouteNumberSchemeType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The road names and the motorway board the HUD shows for a manoeuvre. */
@RunWith(RobolectricTestRunner.class)
public class HudDataConverterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final HudDataConverter converter = new HudDataConverter(context);

    private static RoadInfo road(String name, String number, RoadClass roadClass, RoadUsage usage) {
        return new RoadInfo(name, number, roadClass, usage, RouteNumberSchemeType.Default);
    }

    private static NavigationInfo turnOnto(DirectionType type, int distance, RoadInfo current, RoadInfo next) {
        // The remaining fields, such as total distance, time and the speed values, are the same
        // for every case, so they cannot explain any difference between assertions.
        return new NavigationInfo(type, distance, 5000, 0, 300, current, next, 50, 50, "DEU");
    }

    @Test
    public void nextRoadNamesItsNumberOrTheManoeuvre() {
        RoadInfo local = road("Invalidenstrasse", "", RoadClass.LocalRoads, RoadUsage.Normal);
        // A named road without a number shows just its name.
        assertEquals("Torstrasse", converter.getStringNextRoad(
                turnOnto(DirectionType.TurnLeft, 200, local, road("Torstrasse", "", RoadClass.LocalRoads, RoadUsage.Normal))));
        // A number of more than ten characters goes before the name.
        assertEquals("B96-B96A-B109, Torstrasse", converter.getStringNextRoad(
                turnOnto(DirectionType.TurnLeft, 200, local, road("Torstrasse", "B96-B96A-B109", RoadClass.LocalRoads, RoadUsage.Normal))));
        // Alone, on a motorway, it is the name.
        assertEquals("B96-B96A-B109", converter.getStringNextRoad(
                turnOnto(DirectionType.TurnLeft, 200, local, road("", "B96-B96A-B109", RoadClass.Motorways, RoadUsage.Normal))));
        // An unnamed ramp is an exit; an unnamed road says the manoeuvre.
        assertEquals(context.getString(R.string.Hud_Exit), converter.getStringNextRoad(
                turnOnto(DirectionType.ExitRight, 200, local, road("", "", RoadClass.LocalRoads, RoadUsage.Ramp))));
        // The text comes from the manoeuvre type and not from the road, so TurnRight gives the
        // localized right-turn string.
        assertEquals(context.getString(R.string.TurnRight), converter.getStringNextRoad(
                turnOnto(DirectionType.TurnRight, 200, local, road("", "", RoadClass.LocalRoads, RoadUsage.Normal))));
        // A roundabout whose exit is not given names no exit.
        assertEquals(context.getString(R.string.Roundabout_Enter), converter.getStringNextRoad(
                turnOnto(DirectionType.RoundaboutClockwise, 200, local, road("", "", RoadClass.LocalRoads, RoadUsage.Normal))));
        // An unnamed current road is the unknown road, or a ramp.
        assertEquals(context.getString(R.string.Hud_UnknownRoad), converter.getStringCurrentRoad(
                turnOnto(DirectionType.TurnRight, 200, road("", "", RoadClass.LocalRoads, RoadUsage.Normal), local)));
        // This differs from the previous case only in the road's usage, and the ramp usage turns
        // the unknown-road text into the ramp text.
        assertEquals(context.getString(R.string.Hud_Ramp), converter.getStringCurrentRoad(
                turnOnto(DirectionType.TurnRight, 200, road("", "", RoadClass.LocalRoads, RoadUsage.Ramp), local)));
    }

    @Test
    public void motorwayBoardShowsBetween300And2500MetresOrOnARamp() {
        // The board cases start from a numbered motorway leading to an unnamed exit ramp.
        RoadInfo motorway = road("", "A100", RoadClass.Motorways, RoadUsage.Normal);
        RoadInfo exit = road("", "", RoadClass.LocalRoads, RoadUsage.Ramp);
        // The distance window is open at both ends: 300 m and 2500 m are both outside it, while
        // 301 m is inside.
        assertFalse(converter.shouldShowSignpostingBoard(turnOnto(DirectionType.ExitRight, 300, motorway, exit)));
        assertTrue(converter.shouldShowSignpostingBoard(turnOnto(DirectionType.ExitRight, 301, motorway, exit)));
        assertFalse(converter.shouldShowSignpostingBoard(turnOnto(DirectionType.ExitRight, 2500, motorway, exit)));
        // Continuing along the same motorway is excluded even inside the window.
        assertFalse("not for going straight on",
                converter.shouldShowSignpostingBoard(turnOnto(DirectionType.Continue, 1000, motorway, motorway)));
        // On a ramp leading onto a motorway the board shows even at 50 m, which is below the
        // window.
        assertTrue("on the ramp onto a motorway", converter.shouldShowSignpostingBoard(
                turnOnto(DirectionType.KeepLeft, 50, exit, motorway)));
        // Between two local roads no board shows, even at a distance inside the window.
        assertFalse(converter.shouldShowSignpostingBoard(turnOnto(DirectionType.TurnLeft, 1000,
                road("", "", RoadClass.LocalRoads, RoadUsage.Normal), road("", "", RoadClass.LocalRoads, RoadUsage.Normal))));
    }

    @Test
    public void progressIsThePassedShareOfTheRoute() {
        // The result is the second argument's share of the two arguments' sum: 3000 / (1000 +
        // 3000) = 0.75, and 0 / (4000 + 0) = 0.
        assertEquals(0.75f, BaseHudController.calculateProgress(1000, 3000), 0.0001f);
        assertEquals(0f, BaseHudController.calculateProgress(4000, 0), 0.0001f);
    }
}
