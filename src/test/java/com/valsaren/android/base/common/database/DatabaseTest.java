/*
 * Before each test the database path is set under the application's files directory and the helper
 * is created; after it the ActiveAndroid cache is disposed, so every test starts from its own
 * database. Tests save Favorite and Recent rows with createOrUpdate and read them back through the
 * static finders of DBPoiItem, given either a TableForeignHolder or a TABLE_INFO, and one test
 * reads through the app's content provider. The favourite helper builds unsaved rows; each test
 * saves them itself.
 */
package com.valsaren.android.base.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.activeandroid.Cache;
import com.valsaren.android.base.common.database.entity.DBCategory;
import com.valsaren.android.base.common.database.entity.DBPoiItem;
import com.valsaren.android.base.common.database.entity.TableForeignHolder;
import com.valsaren.android.base.common.database.entity.table.Favorite;
import com.valsaren.android.base.common.database.entity.table.FavoriteCategory;
import com.valsaren.android.base.common.database.entity.table.Recent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import navmiisdk.ValsarenControl;

/**
 * Favourites and recents written to the user's database file and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Before
    public void openDatabase() {
        // Robolectric gives each test a fresh application, so the path comes from that
        // application's files directory every time.
        Context context = RuntimeEnvironment.getApplication();
        Database.generateDatabasePath(context.getFilesDir().getAbsolutePath());
        Database.createHelper(context);
    }

    @After
    public void closeDatabase() {
        // Without this, the next test's createHelper would meet the cache of the previous one.
        Cache.dispose();
    }

    /**
     * The row is not saved here; lowerName is filled by hand as the lower-case name, and the
     * single category carries the id that the category lookups use.
     */
    private static Favorite favourite(String poiId, String name, int categoryId) {
        Favorite favourite = new Favorite();
        favourite.poiId = poiId;
        favourite.name = name;
        favourite.lowerName = name.toLowerCase();
        FavoriteCategory category = new FavoriteCategory();
        category.categoryId = categoryId;
        favourite.addCategory(category);
        return favourite;
    }

    @Test
    public void favouritesAreFoundByTextAndCategory_homeAndWorkApart() {
        Favorite cafe = favourite("cafe", "Cafe Strand", 3);
        cafe.address = new ValsarenControl.Address("GBR", "", "London", "London, England", "Strand", "", "100", "WC2R 0EW");
        cafe.phoneNumbers = Arrays.asList("+44 20 1", "+44 20 2");
        cafe.setLocation(new ValsarenControl.MapCoord(-0.12, 51.5109));
        cafe.createOrUpdate();
        favourite("home", "Pariser Platz 1", 11173).createOrUpdate();

        // The upper-case text still finds "Cafe Strand" and nothing else, so the search ignores
        // case and passes over the home entry.
        List<Favorite> found = DBPoiItem.findNotSpecial("STRAND", TableForeignHolder.favourites());
        assertEquals(1, found.size());
        Favorite read = found.get(0);
        assertEquals("Strand", read.address.street);
        // Both the address fields and the phone list, in its order, survive the round trip.
        assertEquals(Arrays.asList("+44 20 1", "+44 20 2"), read.phoneNumbers);
        assertEquals(51.5109, read.getLocation().lat, 1e-9);
        // Two favourites are saved but empty text yields one: the entry under category 11173
        // (home) is left out of the non-special search.
        assertEquals(1, DBPoiItem.findNotSpecial("", TableForeignHolder.favourites()).size());

        // The lookup returns the base type, so the cast is needed to read the Favorite's fields.
        Favorite home = (Favorite) DBPoiItem.getByCategoryId(11173, TableForeignHolder.favourites());
        assertEquals("home", home.poiId);
        DBCategory homeCategory = home.getCategories().get(0);
        assertEquals(11173, homeCategory.categoryId);
        // Loaded on its own, the category finds its item by poi id.
        assertEquals("Pariser Platz 1", homeCategory.getDBPoiItem().name);
    }

    @Test
    public void theProviderAnswersAQueryOfATable() {
        favourite("home", "Pariser Platz 1", 11173).createOrUpdate();
        // The URI is the provider's authority followed by the table name, and the projection asks
        // only for the NAME column.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://com.valsaren.android/" + Favorite.TABLE_INFO.getTableName()), new String[]{"NAME"}, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("Pariser Platz 1", cursor.getString(0));
        cursor.close();
    }

    @Test
    public void savingAgainUpdatesOneRecent_andClearingEmptiesTheTable() {
        Recent recent = new Recent();
        recent.poiId = "tor";
        recent.name = "Brandenburger Tor";
        recent.lowerName = "brandenburger tor";
        recent.createOrUpdate();
        recent.dateUpdated = 42;
        // The second save, with the same poiId, updates the row rather than adding a second one,
        // so the search below finds one recent carrying the new dateUpdated of 42.
        recent.createOrUpdate();

        assertEquals(1, DBPoiItem.findNotSpecial("tor", TableForeignHolder.recents()).size());
        assertEquals(42, DBPoiItem.getByPoiId("tor", Recent.TABLE_INFO).dateUpdated);

        DBPoiItem.deleteAll(Recent.TABLE_INFO);
        // After deleteAll the lookup by poi id gives null rather than throwing.
        assertNull(DBPoiItem.getByPoiId("tor", Recent.TABLE_INFO));
    }
}
