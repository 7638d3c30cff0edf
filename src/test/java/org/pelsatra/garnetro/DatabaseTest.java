/*
 * Robolectric tests for the item database screens, run against the app's SQLite file. They cover
 * the path from the category index to a group list, then a table screen and an item page, plus the
 * search screen, the pro-only side-by-side menu, drawer back handling and checks on the data's
 * cross-links. The database is reset before each test. Screens are started through start(), which
 * drains the main looper. Each navigation step is checked by tapping a row with tap() and reading
 * the class and extras of the Intent the screen started. Some tests also read the database through
 * DatabaseHelper or a raw read-only handle, so they can compare what a screen shows with what the
 * tables hold.
 */
package org.pelsatra.garnetro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.garnetro.main.CraftDatabaseHelper;
import app.garnetro.main.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    /**
     * These are the nine tables the search is expected to cover. The search test expects the
     * search list to hold exactly the sum of their row counts, and the data-link test walks every
     * row of each.
     */
    private static final String[] TABLES = {"Ammunition", "Attachments", "Clothing", "Equipment",
            "FoodAndDrink", "Medical", "Vehicles", "Weapons", "Wildlife"};
    private Context ctx;

    /**
     * Runs before every test, so each test starts from the database as this call leaves it,
     * whatever an earlier test opened or changed.
     */
    @Before
    public void copyDatabase() {
        ctx = RuntimeEnvironment.getApplication();
        new CraftDatabaseHelper(ctx).replaceWithAssetCopy();
    }

    /**
     * setup() takes the activity through create, start and resume. The looper idle then runs work
     * the screen posted, so a test can read adapters and views as soon as this returns.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Waits for the list's background load; returns the list. */
    private static ListView loaded(Activity a) throws InterruptedException {
        final ListView list = a.findViewById(R.id.list);
        // Both conditions are needed because an adapter can be set while no row views are laid out
        // yet, and the tests then read rows with getChildAt and hasText.
        TestUtil.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0, 5000);
        return list;
    }

    /**
     * Returns the Intent the click started and removes it from the shadow's queue, or null if the
     * click started nothing.
     */
    private static Intent tap(Activity a, ListView list, int position) {
        shadowOf(list).performItemClick(position);
        return shadowOf(a).getNextStartedActivity();
    }

    private static String className(Intent i) {
        // This assumes an explicit Intent; an Intent with no component would throw here instead of
        // failing an assertion.
        return i.getComponent().getClassName();
    }

    private SQLiteDatabase rawDb() {
        // Reads the same file the helpers use, but read-only and with no helper in between, so the
        // row counts come straight from the tables.
        return SQLiteDatabase.openDatabase(ctx.getDatabasePath("dzcsadb").getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    @Test
    public void browseCategoryGroupTableToItemPage() throws Exception {
        ListDB index = start(ListDB.class, null);
        ListView list = index.findViewById(R.id.list);
        // The index has seven rows, and position 5 (zero-based) is Weapons, which is sixth in the
        // order the next test walks.
        assertEquals(7, list.getAdapter().getCount());
        assertTrue(TestUtil.hasText(list, "Weapons"));
        Intent toWeapons = tap(index, list, 5);
        assertEquals(ListDBWeapons.class.getName(), className(toWeapons));

        ListDBWeapons groups = start(ListDBWeapons.class, toWeapons);
        // Group position 3 must open the table screen for Melee, and its query is the id prefix of
        // that group's rows.
        Intent toTable = tap(groups, groups.findViewById(R.id.list), 3);
        assertEquals(ListDBWeaponsTable.class.getName(), className(toTable));
        assertEquals("Melee", toTable.getStringExtra("key_name"));
        assertEquals("db_wea_melee_", toTable.getStringExtra("key_query"));

        ListDBWeaponsTable table = start(ListDBWeaponsTable.class, toTable);
        ListView rows = loaded(table);
        assertEquals("Melee", table.getTitle().toString());
        assertEquals(View.GONE, table.findViewById(R.id.progress).getVisibility());
        // The Melee prefix matches exactly two rows, and both names must appear in the list.
        assertEquals(2, rows.getAdapter().getCount());
        assertTrue(TestUtil.hasText(rows, "Hunting Knife"));
        assertTrue(TestUtil.hasText(rows, "Fire Axe"));
        final ImageView image = rows.getChildAt(0).findViewById(R.id.ivImage);
        // The row image loads after the list does, so this waits for it before tapping, which
        // keeps image work from running on after the next screen opens.
        TestUtil.idleUntil(() -> image.getDrawable() != null, 5000);

        Intent toItem = tap(table, rows, 0);
        assertEquals(DBViewWeapons.class.getName(), className(toItem));
        // The item's id is the group prefix "db_wea_melee_" followed by the item's own part.
        assertEquals("db_wea_melee_huntingknife", toItem.getStringExtra("key_id"));
    }

    /** Each category opens its own group list; every group names two or more rows of the table its table screen reads; a table row opens that table's page. */
    @Test
    public void everyCategoryOpensItsGroupsTableAndPage() throws Exception {
        // Each entry holds the group screen, the table screen, the item page and the table name
        // given to queryByIdPrefix. The loop taps the index at position c, so this order must
        // match the order of the index rows.
        Object[][] expected = {
                {ListDBAmmunition.class, ListDBAmmunitionTable.class, DBViewAmmunition.class, "Ammunition"},
                {ListDBAttachments.class, ListDBAttachmentsTable.class, DBViewAttachments.class, "Attachments"},
                {ListDBClothing.class, ListDBClothingTable.class, DBViewClothing.class, "Clothing"},
                {ListDBEquipment.class, ListDBEquipmentTable.class, DBViewEquipment.class, "Equipment"},
                {ListDBVehicles.class, ListDBVehiclesTable.class, DBViewVehicles.class, "Vehicles"},
                {ListDBWeapons.class, ListDBWeaponsTable.class, DBViewWeapons.class, "Weapons"},
                {ListDBWildlife.class, ListDBWildlifeTable.class, DBViewWildlife.class, "Wildlife"}};
        DatabaseHelper helper = new DatabaseHelper(ctx).open();
        ListDB index = start(ListDB.class, null);
        ListView categories = index.findViewById(R.id.list);
        assertEquals(expected.length, categories.getAdapter().getCount());
        for (int c = 0; c < expected.length; c++) {
            Intent toGroups = tap(index, categories, c);
            assertEquals(((Class<?>) expected[c][0]).getName(), className(toGroups));
            @SuppressWarnings("unchecked")
            Activity groups = start((Class<Activity>) expected[c][0], toGroups);
            ListView groupList = groups.findViewById(R.id.list);
            Intent toTable = null;
            // Walks the groups from last to first, so after the loop toTable holds the Intent for
            // group 0, and that is the table screen opened below.
            for (int g = groupList.getAdapter().getCount() - 1; g >= 0; g--) {
                toTable = tap(groups, groupList, g);
                assertEquals(((Class<?>) expected[c][1]).getName(), className(toTable));
                Cursor rows = helper.open().queryByIdPrefix(toTable.getStringExtra("key_query"), (String) expected[c][3], null);
                // The message is the failing prefix, so a group whose prefix matches fewer than
                // two rows names itself in the failure.
                assertTrue(toTable.getStringExtra("key_query"), rows.getCount() >= 2);
                rows.close();
            }
            @SuppressWarnings("unchecked")
            Activity table = start((Class<Activity>) expected[c][1], toTable);
            ListView rows = loaded(table);
            // Taps the last row. Its id must begin with the prefix of the group that opened the
            // table.
            Intent toItem = tap(table, rows, rows.getAdapter().getCount() - 1);
            assertEquals(((Class<?>) expected[c][2]).getName(), className(toItem));
            assertTrue(toItem.getStringExtra("key_id").startsWith(toTable.getStringExtra("key_query")));
        }
        helper.close();
    }

    @Test
    public void searchListsEverythingFiltersAsTypedAndOpensThePage() throws Exception {
        ListDB index = start(ListDB.class, null);
        shadowOf(index).clickMenuItem(R.id.menu_gotosearch);
        Intent toSearch = shadowOf(index).getNextStartedActivity();
        assertEquals(ListDBSearch.class.getName(), className(toSearch));

        // The controller is kept so that the same activity can be paused and resumed later in the
        // test.
        org.robolectric.android.controller.ActivityController<ListDBSearch> screen = Robolectric.buildActivity(ListDBSearch.class, toSearch).setup();
        ListDBSearch search = screen.get();
        final ListView list = loaded(search);
        int all = 0;
        try (SQLiteDatabase db = rawDb()) {
            // queryNumEntries counts the rows of each table, and their sum must equal the
            // unfiltered search list.
            for (String t : TABLES) all += (int) android.database.DatabaseUtils.queryNumEntries(db, t);
        }
        assertEquals(all, list.getAdapter().getCount());
        final ImageView image = list.getChildAt(0).findViewById(R.id.ivImage);
        TestUtil.idleUntil(() -> image.getDrawable() != null, 5000);

        // Leaving (onPause closes the database) and coming back reopens it for the filter.
        screen.pause().resume();
        // Passing false only types the text without submitting it, so the filter must react to the
        // typed text alone.
        search.searchView.setQuery("knife", false);
        TestUtil.idleUntil(() -> list.getAdapter().getCount() == 1 && TestUtil.hasText(list, "Hunting Knife"), 5000);
        Intent toItem = tap(search, list, 0);
        assertEquals(DBViewWeapons.class.getName(), className(toItem));
        assertEquals("db_wea_melee_huntingknife", toItem.getStringExtra("key_id"));

        // Clearing the query must bring back every row, which is the same total counted from the
        // tables above.
        search.searchView.setQuery("", false);
        final int expectAll = all;
        TestUtil.idleUntil(() -> list.getAdapter().getCount() == expectAll, 5000);
    }

    /** The search opens the page chosen by the id's prefix, for all nine tables. */
    @Test
    public void closingOneHelperLeavesAnotherOpen() {
        // Two helpers on one database. The cursor from the first is read after the second is
        // closed, so a close must not cut off a connection that another helper still uses.
        DatabaseHelper list = new DatabaseHelper(ctx).open();
        DatabaseHelper page = new DatabaseHelper(ctx).open();
        page.close();
        try (android.database.Cursor c = list.getAllNames()) {
            assertTrue(c.getCount() > 0);
        }
        list.close();
    }

    @Test
    public void searchTapPicksThePageByIdPrefix() throws Exception {
        // Each entry maps an id prefix to the simple name of the page class that a search tap on
        // such an id must open.
        String[][] pages = {{"db_amm", "DBViewAmmunition"}, {"db_att", "DBViewAttachments"},
                {"db_clo", "DBViewClothing"}, {"db_equ", "DBViewEquipment"}, {"db_fad", "DBViewFoodAndDrink"},
                {"db_med", "DBViewMedical"}, {"db_veh", "DBViewVehicles"}, {"db_wea", "DBViewWeapons"},
                {"db_wil", "DBViewWildlife"}};
        ListDBSearch search = start(ListDBSearch.class, null);
        ListView list = loaded(search);
        int seen = 0;
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            Intent i = tap(search, list, p);
            String id = i.getStringExtra("key_id");
            for (String[] page : pages) {
                if (id.startsWith(page[0])) {
                    assertEquals(id, "org.pelsatra.garnetro." + page[1], className(i));
                    // Sets one bit per page index. With nine pages, a full run ends at (1 << 9) -
                    // 1 = 511, which means every page was reached by at least one row.
                    seen |= 1 << java.util.Arrays.asList(pages).indexOf(page);
                }
            }
        }
        assertEquals((1 << pages.length) - 1, seen);
    }

    @Test
    public void sideBySideItemOnlyWithProAndOpensTheComparisonPicker() {
        ListDBAmmunition free = start(ListDBAmmunition.class, null);
        Toolbar bar = free.findViewById(R.id.toolbar);
        // This screen starts without the pro package installed, so the side-by-side item is hidden
        // while search stays visible.
        assertFalse(bar.getMenu().findItem(R.id.menu_database_sidebyside_ammunition).isVisible());
        assertTrue(bar.getMenu().findItem(R.id.menu_gotosearch).isVisible());

        PackageInfo pro = new PackageInfo();
        pro.packageName = "org.pelsatra.dzcpro";
        // Adds a package with that name to the shadow package manager. Only screens started
        // afterwards are checked, so the item's visibility is decided when a screen is built.
        shadowOf(ctx.getPackageManager()).installPackage(pro);
        ListDBAmmunition paid = start(ListDBAmmunition.class, null);
        bar = paid.findViewById(R.id.toolbar);
        assertTrue(bar.getMenu().findItem(R.id.menu_database_sidebyside_ammunition).isVisible());
        shadowOf(paid).clickMenuItem(R.id.menu_database_sidebyside_ammunition);
        Intent picker = shadowOf(paid).getNextStartedActivity();
        assertEquals(ToolsSideBySide.class.getName(), className(picker));
        assertEquals("Ammunition", picker.getStringExtra("key_table"));
        // The picker gets the table name and the full id array from resources, in the same order.
        assertArrayEquals(ctx.getResources().getStringArray(R.array.list_database_ammunition_ids),
                picker.getStringArrayExtra("key_ids"));
    }

    @Test
    public void backClosesTheDrawerFirstThenLeaves() {
        ListDB index = start(ListDB.class, null);
        DrawerLayout drawer = index.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        index.onBackPressed();
        // The close animates: draw frames (DrawerLayout settles in computeScroll) while time passes.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888));
        // Draws at most 100 frames, 16 ms apart, which is 1.6 s of looper time, and stops early
        // once the drawer reports closed.
        for (int f = 0; f < 100 && drawer.isDrawerOpen(GravityCompat.START); f++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            index.getWindow().getDecorView().draw(canvas);
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the drawer. The second one finishes the screen.
        assertFalse(index.isFinishing());
        index.onBackPressed();
        assertTrue(index.isFinishing());
    }

    /** The id-list columns name real rows (as DatabaseHelper.searchByIds reads them), recipes' Click flags match real rows, places lie on the map. */
    @Test
    public void dataLinksRealRowsAndPlacesLieOnTheMap() {
        DatabaseHelper helper = new DatabaseHelper(ctx).open();
        java.util.Set<String> ids = new java.util.HashSet<>();
        String[] lists = {"Repair", "Power", "MagazineIds", "WeaponIds", "AmmoIds", "AttachmentIds", "VehiclePartsIds"};
        for (String t : TABLES) {
            // The do/while reads the current row before moving on, so it relies on the cursor
            // already sitting on its first row.
            Cursor c = helper.queryByIdPrefix("db_", t, null);
            do {
                ids.add(DatabaseHelper.getColumnString(c, "_id"));
                for (String col : lists) {
                    String v = DatabaseHelper.getColumnString(c, col);
                    // Skips columns that this table does not have and columns whose value is
                    // empty.
                    if (c.getColumnIndex(col) < 0 || v.isEmpty()) continue;
                    Cursor linked = helper.searchByIds(v);
                    // The value is a list of ids joined by "','". For example "a','b','c" splits
                    // into 3 parts, so searchByIds must return 3 rows. The message names the
                    // table, the column and the value.
                    assertEquals(t + "." + col + "=" + v, v.split("','").length, linked.getCount());
                    linked.close();
                }
            } while (c.moveToNext());
            c.close();
        }
        Cursor r = helper.queryCrafting();
        assertTrue(r.getCount() > 0);
        do {
            // Pairs each id column with its Click flag. A flag of "Yes" (in any case) must hold
            // exactly when the id is among the item ids collected above, so both "Yes" on an
            // unknown id and "No" on a known one fail.
            for (String[] p : new String[][] {{"_id", "ResultClick"}, {"ItemOneId", "ItemOneClick"}, {"ItemTwoId", "ItemTwoClick"}}) {
                boolean clickable = DatabaseHelper.getColumnString(r, p[1]).equalsIgnoreCase("Yes");
                assertEquals(DatabaseHelper.getColumnString(r, p[0]), clickable, ids.contains(DatabaseHelper.getColumnString(r, p[0])));
            }
        } while (r.moveToNext());
        r.close();
        for (String map : new String[] {"Map_Cherno", "Map_Livonia", "Map_Namalsk"}) {
            Cursor p = helper.queryByIdPrefixSorted("places_", map, null, true);
            // Each map table needs at least ten rows with the places_ prefix.
            assertTrue(p.getCount() >= 10);
            do {
                double lat = Double.parseDouble(DatabaseHelper.getColumnString(p, "Lat"));
                double lng = Double.parseDouble(DatabaseHelper.getColumnString(p, "Lng"));
                // Lat must lie strictly between -256 and 0 and Lng strictly between 0 and 256; the
                // parse throws if a value is not a number.
                assertTrue(lat > -256 && lat < 0 && lng > 0 && lng < 256);
            } while (p.moveToNext());
            p.close();
        }
        helper.close();
    }
}
