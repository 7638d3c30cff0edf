/*
 * Robolectric tests of the pro tools path: the ListTools grid opens ListToolsSideBySide, whose
 * four categories each open the ToolsSideBySide picker, whose compare button opens one of four
 * comparison screens, and each side of those screens opens a detail screen. setUp replaces the
 * item database with its asset copy before every test, so the item ids used here can be found.
 * next pops and checks the started intent after each step. picker and compare build the intents a
 * screen expects, so each screen can also be started directly. Spinner and list contents fill
 * asynchronously, so the tests wait on them with TestUtil.idleUntil.
 */
package org.pelsatra.garnetro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.garnetro.main.CraftDatabaseHelper;

/** The pro tools: the tools grid, the category list, the two-item picker and the four comparison screens. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    /**
     * The Robolectric application, used for resources and for building intents.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each test begins from a fresh copy of the item database from the assets, whatever an
        // earlier test left in it.
        new CraftDatabaseHelper(app).replaceWithAssetCopy();
    }

    /**
     * Fails with "nothing started" if the queue of started intents is empty; otherwise it checks
     * the class and returns the intent so its extras can be read.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", i);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    private static void click(AdapterView<?> list, int position) throws InterruptedException {
        // Rows exist as children only after the adapter fills and the view lays out, so the test
        // waits up to 2 s for the row at that position.
        TestUtil.idleUntil(() -> list.getChildCount() > position, 2000);
        // The child index equals the adapter position only while the list shows its first row at
        // the top, which holds for a freshly built screen.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * The names are fixed as "one" and "two"; the screens show the names read from the database
     * (for example "9x19 Round"), so only the ids decide the rows.
     */
    private Intent compare(Class<?> screen, String oneId, String twoId) {
        return new Intent(app, screen).putExtra("key_oneid", oneId).putExtra("key_onename", "one")
                .putExtra("key_twoid", twoId).putExtra("key_twoname", "two");
    }

    private static String text(TextView v) {
        return v.getText().toString();
    }

    // ---- the tools grid (the dashboard's and the drawer's way in, with pro or without, is ShellTest's) ----

    @Test
    public void toolsGridShowsTheToolsAndItsFirstEntryOpensTheCategoryList() throws Exception {
        ListTools tools = Robolectric.buildActivity(ListTools.class).setup().get();
        AdapterView<?> grid = tools.findViewById(R.id.gvDatabase);
        String[] titles = app.getResources().getStringArray(R.array.list_tools_title_database);
        // The grid has one cell for each title in list_tools_title_database.
        assertEquals(titles.length, grid.getCount());
        click(grid, 0);
        // After the click the grid still shows the first title, and the click starts the category
        // list.
        assertTrue(TestUtil.hasText(grid, titles[0]));
        next(tools, ListToolsSideBySide.class);
    }

    // ---- the four categories ----

    @Test
    public void eachCategoryOpensThePickerWithItsTableAndArrays() throws Exception {
        ListToolsSideBySide list = Robolectric.buildActivity(ListToolsSideBySide.class).setup().get();
        ListView lv = list.findViewById(R.id.list);
        String[] tables = {"Ammunition", "Attachments", "Clothing", "Weapons"};
        // The category array must match the four table names in this order, because positions 0 to
        // 3 are clicked below.
        assertArrayEquals(tables, app.getResources().getStringArray(R.array.list_tools_sidebyside));
        // The same list activity is clicked four times; next takes each intent from the queue
        // before the following click.
        for (int pos = 0; pos < 4; pos++) {
            assertTrue(TestUtil.hasText(lv, tables[pos]));
            click(lv, pos);
            Intent i = next(list, ToolsSideBySide.class);
            String lower = tables[pos].toLowerCase();
            assertEquals(tables[pos], i.getStringExtra("key_table"));
            // The query extra starts with "db_" plus the lowercased table, for example
            // "db_ammunition" for Ammunition.
            assertTrue(i.getStringExtra("key_query").startsWith("db_" + lower));
            // The arrays are found by name, for example list_database_clothing_names;
            // getIdentifier returns 0 for a missing name, and getStringArray then throws.
            assertArrayEquals(app.getResources().getStringArray(app.getResources().getIdentifier(
                    "list_database_" + lower + "_names", "array", app.getPackageName())), i.getStringArrayExtra("key_names"));
            assertArrayEquals(app.getResources().getStringArray(app.getResources().getIdentifier(
                    "list_database_" + lower + "_ids", "array", app.getPackageName())), i.getStringArrayExtra("key_ids"));
        }
    }

    // ---- the picker ----

    private ToolsSideBySide picker(String table, String prefix) {
        // Builds the same extras the category list sends, with the query prefix given by the
        // caller.
        String lower = table.toLowerCase();
        Intent i = new Intent(app, ToolsSideBySide.class).putExtra("key_query", prefix).putExtra("key_table", table)
                .putExtra("key_names", app.getResources().getStringArray(app.getResources().getIdentifier(
                        "list_database_" + lower + "_names", "array", app.getPackageName())))
                .putExtra("key_ids", app.getResources().getStringArray(app.getResources().getIdentifier(
                        "list_database_" + lower + "_ids", "array", app.getPackageName())));
        return start(ToolsSideBySide.class, i);
    }

    /** Picks the row whose _id is id in an item spinner; the activity records it on selection. */
    private static void pick(Spinner items, String id) throws InterruptedException {
        // The spinner fills asynchronously, so the test waits up to 2 s for an adapter that has
        // rows.
        TestUtil.idleUntil(() -> items.getAdapter() != null && items.getAdapter().getCount() > 0, 2000);
        for (int p = 0; p < items.getAdapter().getCount(); p++) {
            // Each adapter item is a Cursor; its _id is read and compared at once.
            Cursor c = (Cursor) items.getAdapter().getItem(p);
            if (id.equals(c.getString(c.getColumnIndexOrThrow("_id")))) {
                items.setSelection(p);
                return;
            }
        }
        // An id that no row offers fails the test instead of leaving the earlier selection in
        // place.
        throw new AssertionError(id + " not offered");
    }

    @Test
    public void pickerFillsItemsPerCategoryAndComparesTheTwoChoices() throws Exception {
        ToolsSideBySide a = picker("Weapons", "db_weapons_");
        // The title is the compare_button string, a space and the table name.
        assertEquals(a.getString(R.string.compare_button) + " Weapons", a.getTitle().toString());
        Spinner firstCate = a.findViewById(R.id.spFirstCate), firstItem = a.findViewById(R.id.spFirstItem);
        Spinner secondCate = a.findViewById(R.id.spSecondCate), secondItem = a.findViewById(R.id.spSecondItem);

        // The first category is selected on layout, so both item spinners fill without a tap.
        TestUtil.idleUntil(() -> a.firstId != null && a.secondId != null, 3000);
        // The first category of Weapons gives handgun ids, so firstId starts with
        // db_wea_handguns_.
        assertTrue(a.firstId.startsWith("db_wea_handguns_"));

        String[] ids = app.getResources().getStringArray(R.array.list_database_weapons_ids);
        // The category spinner follows the order of the ids array, so the index of "db_wea_melee_"
        // there is its spinner position.
        int melee = java.util.Arrays.asList(ids).indexOf("db_wea_melee_");
        secondCate.setSelection(melee);
        TestUtil.idleUntil(() -> a.secondId.startsWith("db_wea_melee_"), 3000);
        // After the category change, every row in the second item spinner is a melee item, not
        // only the selected one.
        for (int p = 0; p < secondItem.getAdapter().getCount(); p++) {
            Cursor c = (Cursor) secondItem.getAdapter().getItem(p);
            assertTrue(c.getString(c.getColumnIndexOrThrow("_id")).startsWith("db_wea_melee_"));
        }
        pick(firstItem, "db_wea_handguns_compact9");
        pick(secondItem, "db_wea_melee_fireaxe");
        // Both selections are recorded, so the comparison below uses exactly these two rows.
        TestUtil.idleUntil(() -> "db_wea_melee_fireaxe".equals(a.secondId) && "db_wea_handguns_compact9".equals(a.firstId), 3000);

        a.findViewById(R.id.btCompare).performClick();
        Intent i = next(a, ToolsSideBySideWeaponsView.class);
        assertEquals("db_wea_handguns_compact9", i.getStringExtra("key_oneid"));
        // The names in the intent come from the selected rows, for example "Compact Pistol" for
        // db_wea_handguns_compact9.
        assertEquals("Compact Pistol", i.getStringExtra("key_onename"));
        assertEquals("db_wea_melee_fireaxe", i.getStringExtra("key_twoid"));
        assertEquals("Fire Axe", i.getStringExtra("key_twoname"));
    }

    @Test
    public void compareOpensTheScreenOfEachTable() throws Exception {
        // Weapons is left out because the previous test already follows it to its comparison
        // screen; the "db_" prefix is given to every table.
        String[][] cases = {{"Ammunition", "ToolsSideBySideAmmunitionView"}, {"Attachments", "ToolsSideBySideAttachmentsView"},
                {"Clothing", "ToolsSideBySideClothingView"}};
        for (String[] c : cases) {
            ToolsSideBySide a = picker(c[0], "db_");
            TestUtil.idleUntil(() -> a.firstId != null && a.secondId != null, 3000);
            a.findViewById(R.id.btCompare).performClick();
            // The screen class is looked up by name in this package, and a wrong name throws
            // ClassNotFoundException.
            next(a, Class.forName("org.pelsatra.garnetro." + c[1]));
        }
    }

    @Test
    public void backClosesAnOpenDrawerBeforeLeaving() {
        ToolsSideBySide a = picker("Clothing", "db_clothing_");
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back must not finish the activity.
        a.onBackPressed(); // the drawer takes it (its animated close does not run under Robolectric)
        assertFalse(a.isFinishing());
        // Closing without animation returns the drawer to closed at once, so the next back press
        // leaves the screen.
        drawer.closeDrawer(GravityCompat.START, false);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    // ---- the comparison screens ----

    private static void assertImagesShown(ImageView one, ImageView two) throws InterruptedException {
        // Neither test item has a drawable of its own: Picasso gets no_image_available.
        TestUtil.idleUntil(() -> one.getDrawable() != null && two.getDrawable() != null, 5000);
    }

    /**
     * Clicking a side must start the given detail class with key_id set to that side's item id.
     */
    private static void assertDetail(Activity a, View side, Class<?> detail, String id) {
        side.performClick();
        assertEquals(id, next(a, detail).getStringExtra("key_id"));
    }

    @Test
    public void ammunitionShowsBothItemsAndHidesCartridgeFieldsOfOtherKinds() throws Exception {
        ToolsSideBySideAmmunitionView a = start(ToolsSideBySideAmmunitionView.class,
                compare(ToolsSideBySideAmmunitionView.class, "db_amm_cartridges_9x19", "db_amm_magazines_pistol15"));
        // The cartridge and magazine rows come from the asset database; 380 m/s is the cartridge's
        // velocity and 15 is the magazine's round count.
        assertEquals("9x19 Round", text(a.binding.valueNameOne));
        assertEquals("15 Round Pistol Magazine", text(a.binding.valueNameTwo));
        assertEquals("380 m/s", text(a.binding.valueInitialVelocityOne));
        assertEquals("15", text(a.binding.valueRoundsTwo));
        // The cartridge block is shown only for the cartridge side and is gone for the magazine
        // side.
        assertEquals(View.VISIBLE, a.binding.llTypeCartridgesOne.getVisibility());
        assertEquals(View.GONE, a.binding.llTypeCartridgesTwo.getVisibility());
        assertImagesShown(a.binding.ivImageOne, a.binding.ivImageTwo);
        assertDetail(a, a.binding.llItemOne, DBViewAmmunition.class, "db_amm_cartridges_9x19");
        assertDetail(a, a.binding.llItemTwo, DBViewAmmunition.class, "db_amm_magazines_pistol15");
    }

    @Test
    public void attachmentsHideTheSightViewWhereSightViewIsNo() throws Exception {
        ToolsSideBySideAttachmentsView a = start(ToolsSideBySideAttachmentsView.class,
                compare(ToolsSideBySideAttachmentsView.class, "db_att_optics_huntingscope", "db_att_muzzles_suppressor"));
        assertEquals("Hunting Scope", text(a.binding.valueNameOne));
        assertEquals("Rifle Suppressor", text(a.binding.valueNameTwo));
        // The optic has a 4x magnification and a sight view; the suppressor has neither.
        assertEquals("4x", text(a.binding.valueMagnificationOne));
        assertEquals(View.VISIBLE, a.binding.llSightViewOne.getVisibility());
        assertEquals(View.GONE, a.binding.llSightViewTwo.getVisibility());
        assertImagesShown(a.binding.ivImageOne, a.binding.ivImageTwo);
        // The scope's sight image loads asynchronously, so the test waits up to 5 s for it.
        TestUtil.idleUntil(() -> a.binding.ivSightViewOne.getDrawable() != null, 5000);
        // The suppressor's sight view stays without a drawable, so nothing is loaded into it.
        assertNull(a.binding.ivSightViewTwo.getDrawable());
        assertDetail(a, a.binding.llItemOne, DBViewAttachments.class, "db_att_optics_huntingscope");
        assertDetail(a, a.binding.llItemTwo, DBViewAttachments.class, "db_att_muzzles_suppressor");
    }

    @Test
    public void clothingShowsBothItemsSideBySide() throws Exception {
        ToolsSideBySideClothingView a = start(ToolsSideBySideClothingView.class,
                compare(ToolsSideBySideClothingView.class, "db_clo_headgear_woolhat", "db_clo_backpacks_hikingpack"));
        assertEquals("Wool Hat", text(a.binding.tvValueNameOne));
        assertEquals("Hiking Backpack", text(a.binding.tvValueNameTwo));
        // 30 is the backpack's capacity and 0.6 the hat's insulation, each read from its own row.
        assertEquals("30", text(a.binding.tvValueCapacityTwo));
        assertEquals("0.6", text(a.binding.tvValueInsulationOne));
        assertImagesShown(a.binding.ivImageOne, a.binding.ivImageTwo);
        assertDetail(a, a.binding.llItemOne, DBViewClothing.class, "db_clo_headgear_woolhat");
        assertDetail(a, a.binding.llItemTwo, DBViewClothing.class, "db_clo_backpacks_hikingpack");
    }

    @Test
    public void weaponsShowFirearmOrMeleeFieldsByKind() throws Exception {
        ToolsSideBySideWeaponsView a = start(ToolsSideBySideWeaponsView.class,
                compare(ToolsSideBySideWeaponsView.class, "db_wea_melee_fireaxe", "db_wea_rifles_hunting"));
        assertEquals("Fire Axe", text(a.binding.tvValueNameOne));
        assertEquals("Hunting Rifle", text(a.binding.tvValueNameTwo));
        // The melee range text has " m" appended to the stored value.
        assertEquals("2.0 m", text(a.binding.tvValueMeleeRangeOne));
        assertEquals("Bolt", text(a.binding.tvValueRoundsTwo)); // the rounds field shows FireModes
        // Each side shows either the firearm block or the melee block, chosen by its item's kind:
        // the axe shows melee, the rifle shows firearms.
        assertEquals(View.GONE, a.binding.llTypeFirearmsOne.getVisibility());
        assertEquals(View.VISIBLE, a.binding.llTypeMeleeOne.getVisibility());
        assertEquals(View.VISIBLE, a.binding.llTypeFirearmsTwo.getVisibility());
        assertEquals(View.GONE, a.binding.llTypeMeleeTwo.getVisibility());
        assertImagesShown(a.binding.ivImageOne, a.binding.ivImageTwo);
        assertDetail(a, a.binding.llItemOne, DBViewWeapons.class, "db_wea_melee_fireaxe");
        assertDetail(a, a.binding.llItemTwo, DBViewWeapons.class, "db_wea_rifles_hunting");
    }
}
