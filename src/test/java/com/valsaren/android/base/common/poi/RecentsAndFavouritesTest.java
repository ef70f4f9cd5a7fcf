/*
 * Each test starts the SDK through MainScreen and wraps it in the Localizer that the helpers take,
 * and tearDown destroys the SDK again. Places are PoiItems built from a name and a coordinate.
 * RecentsHelper and FavouritesHelper store them, and the tests check the result through DBPoiItem
 * finders keyed by PoiItemHelper.generateId, or through the helpers' own lookups.
 */
package com.valsaren.android.base.common.poi;

import com.rentanex.android.navmiiviews.controllers.utils.Localizer;
import com.valsaren.android.MainScreen;
import com.valsaren.android.base.common.database.entity.DBPoiItem;
import com.valsaren.android.base.common.database.entity.TableForeignHolder;
import com.valsaren.android.base.common.database.entity.table.Recent;
import com.valsaren.android.base.common.poi.categories.PoiCategoryHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.regular.search.v2.searches.eniro.EniroSearchUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import navmiisdk.ValsarenControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Recents and favourites as the HUD stores them in the Database. */
@RunWith(RobolectricTestRunner.class)
public class RecentsAndFavouritesTest {
    private Localizer localizer;

    @Before
    public void setUp() {
        localizer = new Localizer(MainScreen.startSdk());
    }

    @After
    public void tearDown() {
        MainScreen.destroySdk();
    }

    private static PoiItem place(String name, double lon, double lat) {
        // MapCoord takes longitude first, then latitude.
        PoiItem poi = new PoiItem(new ValsarenControl.MapCoord(lon, lat));
        poi.name = name;
        return poi;
    }

    @Test
    public void aPlaceIsARecentOnceAndTheNewestComesFirst() throws Exception {
        PoiItem tor = place("Brandenburger Tor", 13.377704, 52.516275);
        PoiItem alex = place("Alexanderplatz", 13.413215, 52.521918);
        RecentsHelper.addRecent(tor, localizer);
        // The short pauses keep the three saves apart in time, so that the newest-first order has
        // distinct saves to sort.
        Thread.sleep(5);
        RecentsHelper.addRecent(alex, localizer);
        Thread.sleep(5);
        // Adding the Tor again moves it to the front instead of adding a second entry: three adds
        // give two names, Tor first.
        RecentsHelper.addRecent(tor, localizer);

        List<String> names = new ArrayList<>();
        // Empty text lists every non-special recent.
        for (DBPoiItem recent : DBPoiItem.<Recent>findNotSpecial("", TableForeignHolder.recents())) {
            names.add(recent.name);
        }
        assertEquals("[Brandenburger Tor, Alexanderplatz]", names.toString());

        RecentsHelper.deleteRecent(tor, localizer);
        // The row is found by the id generated from the place, so this shows that the delete
        // removed the row stored under the same key.
        assertNull(DBPoiItem.getByPoiId(PoiItemHelper.generateId(tor), Recent.TABLE_INFO));
    }

    @Test
    public void aRecentCompanyKeepsItsHomepageAndItsEmail() {
        PoiItem shop = place("Blumen am Tor", 13.378, 52.516);
        shop.eniroData = new PoiItem.EniroData();
        shop.eniroData.type = PoiItem.EniroType.COMPANY;
        shop.eniroData.companyData = new PoiItem.EniroCompanyData();
        EniroSearchUtils.addLink(shop.eniroData.companyData, "http://blumen.example", PoiItem.LinkType.HOMEPAGE);
        EniroSearchUtils.addLink(shop.eniroData.companyData, "info@blumen.example", PoiItem.LinkType.EMAIL);
        RecentsHelper.addRecent(shop, localizer);

        // valueOf turns the stored row back into a PoiItem, so both company links must come
        // through storage, keyed by their link type.
        PoiItem recent = PoiItemHelper.valueOf(DBPoiItem.getByPoiId(PoiItemHelper.generateId(shop), Recent.TABLE_INFO));
        assertEquals("http://blumen.example", recent.eniroData.companyData.links.get(PoiItem.LinkType.HOMEPAGE).href);
        assertEquals("info@blumen.example", recent.eniroData.companyData.links.get(PoiItem.LinkType.EMAIL).href);
    }

    @Test
    public void homeIsOnePlaceAndAFavouriteIsFoundAgain() {
        PoiItem tor = place("Brandenburger Tor", 13.377704, 52.516275);
        PoiItem alex = place("Alexanderplatz", 13.413215, 52.521918);

        FavouritesHelper.addFavourites(tor, localizer);
        // A newly built place with the same name and coordinate counts as the favourite; the same
        // object is not needed.
        assertTrue(FavouritesHelper.isFavourites(place("Brandenburger Tor", 13.377704, 52.516275), localizer));
        FavouritesHelper.removePoiItemFromFavourites(tor);
        assertFalse(FavouritesHelper.isFavourites(tor, localizer));

        FavouritesHelper.addSpecialFavourite(tor, PoiCategoryHelper.home(), localizer);
        // A second home replaces the first: the lookup by the home category's id gives the
        // Alexanderplatz, and the Tor is no favourite afterwards.
        FavouritesHelper.addSpecialFavourite(alex, PoiCategoryHelper.home(), localizer);
        PoiItem home = FavouritesHelper.getFavoriteById(PoiCategoryHelper.home().id);
        assertEquals("Alexanderplatz", home.name);
        assertFalse("the former home is no favourite", FavouritesHelper.isFavourites(tor, localizer));

        // The place tapped again on the map learns that it is home.
        PoiItem again = place("Alexanderplatz", 13.413215, 52.521918);
        // The fresh item is filled in from its stored favourite, which is how it learns its home
        // category.
        FavouritesHelper.updatePoiItem(again);
        assertTrue(PoiCategoryHelper.isHome(again));
    }
}
