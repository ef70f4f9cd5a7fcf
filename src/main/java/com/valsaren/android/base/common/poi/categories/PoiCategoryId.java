/*
 * Maps named POI categories to the engine's numeric category ids and answers whether an id is one
 * of them. The ids are not in numeric order, so isPrimaryCategory scans every constant, and
 * toIntArray copies all ids in declaration order.
 */
package com.valsaren.android.base.common.poi.categories;

/**
 * The primary POI categories of the engine, by id: the ones a POI is shown and searched by.
 */
public enum PoiCategoryId {
    ElectricChargingPoint(2305),
    Nightclub(2602),
    Shop(9361),
    Stadium(2613),
    WaterPark(2615),
    PlaceOfWorship(2701),
    CampingGround(3205),
    Hostel(3508),
    ThemePark(3511),
    FootballSoccerRugby(3803),
    TennisCourt(3821),
    VehicleRepairFacility(7310),
    Fuel(7311),
    CarRentalFacility(7312),
    ParkingGarage(7313),
    HotelMotel(7314),
    Food(7315),
    TouristOffice(7316),
    MuseumArtGallery(7317),
    ConcertHall(7318),
    SportsCentre(7320),
    HospitalClinic(7321),
    PoliceStation(7322),
    PostalOffice(7324),
    Pharmacy(7326),
    DepartmentStore(7327),
    Bank(7328),
    Beach(9357),
    Courthouse(9363),
    SuperMarket(7332),
    SwimmingPool(7338),
    Casino(7341),
    Cinema(7342),
    Winery(7349),
    FerryTerminal(7352),
    CafePub(9376),
    ExhibitionConference(9377),
    Airport(7356),
    Embassy(7365),
    AmusementPark(9902),
    Library(9913),
    Zoo(9927),
    GovernmentOffice(7367),
    ActivityCenter(9378),
    Nightlife(9379),
    Parking(7369),
    ShoppingCentre(7373),
    TouristAttraction(7376),
    IceSkatingRink(9360),
    UniversityCollege(7377),
    Doctor(9373),
    Dentist(9374),
    Veterinarian(9375),
    RailwayStation(7380),
    Subway(10002),
    RestArea(7395),
    CashDispenser(7397),
    CarDealership(9910),
    GolfCourse(9911);

    private final int id;

    PoiCategoryId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Checks each constant in turn: for example, 7311 gives true through Fuel, while 7319 gives
     * false because no constant uses it.
     */
    public static boolean isPrimaryCategory(int id) {
        for (PoiCategoryId categoryId : values()) {
            if (categoryId.id == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * The ids of all primary categories, e.g. for a POI lookup in all of them.
     */
    public static int[] toIntArray() {
        // values() returns a new array on each call, so it is called once here and reused; with 59
        // constants the result has 59 ids, starting with 2305 and ending with 9911.
        PoiCategoryId[] values = values();
        int[] ids = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            ids[i] = values[i].id;
        }
        return ids;
    }
}
