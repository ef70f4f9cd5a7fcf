package com.valsaren.android.regular.hud.poi_info.controllers.type;

/**
 * The elements of the POI slide-up: one per kind of data it shows, and the key of that data in a
 * PoiTransaction.
 */
public enum PoiElementType {
    BaseInfo,
    Description,
    Images,
    CallInfo,
    WebInfo,
    OpeningHours,
    ParkingSpaces,
    FoursquareRating,
    TripAdvisorRatingInfo,
    TripAdvisorInfo,
    SpecialOffer,
    CafeNearPoi,
    FuelNearPoi,
    ParkingNearPoi,
    RouteFromHereMenu,
    SetAsHomeMenu,
    SetAsWorkMenu,
    LocationInfoMenu,
    What3Words,
    ReportAProblemMenu,
    SwitchCategoryInfo,
    UserMenu,
    SubmitReport,
    RefuseReport
}
