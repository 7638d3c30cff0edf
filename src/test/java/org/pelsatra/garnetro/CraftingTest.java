/*
 * Runs the Crafting screen under Robolectric and checks its list against the recipes read directly
 * through DatabaseHelper.queryCrafting. Each test builds the activity, through open or an
 * ActivityController, and waits with TestUtil.idleUntil until the list has an adapter. It then
 * compares rows, search results or started intents with values computed from a cursor over the
 * same table. matches re-implements the expected name filter in plain Java, so the search tests
 * know which row count to wait for.
 */
package org.pelsatra.garnetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.garnetro.main.CraftDatabaseHelper;
import app.garnetro.main.DatabaseHelper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Crafting: every recipe, the name search, the key_name query and the taps on items. */
@RunWith(RobolectricTestRunner.class)
public class CraftingTest {

    /**
     * Runs before each test, so every test starts after replaceWithAssetCopy has been applied to
     * the crafting database.
     */
    @Before
    public void copyDatabase() throws Exception {
        new CraftDatabaseHelper(RuntimeEnvironment.getApplication()).replaceWithAssetCopy();
    }

    /**
     * keyName is sent as the key_name extra. setup() drives the activity through creation and
     * resume, and the adapter check is then handed to TestUtil.idleUntil with 5000.
     */
    private static Crafting open(String keyName) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Crafting.class).putExtra("key_name", keyName);
        final Crafting crafting = Robolectric.buildActivity(Crafting.class, intent).setup().get();
        TestUtil.idleUntil(() -> crafting.listView.getAdapter() != null, 5000);
        return crafting;
    }

    private static Cursor allRecipes() {
        // Each call opens a new DatabaseHelper and returns a fresh cursor over every recipe.
        return new DatabaseHelper(RuntimeEnvironment.getApplication()).open().queryCrafting();
    }

    private static String col(Cursor c, String name) {
        return DatabaseHelper.getColumnString(c, name);
    }

    /**
     * Builds the row for position with no view to recycle, so each call gives a new view bound to
     * that row.
     */
    private static View row(Crafting crafting, int position) {
        return crafting.listView.getAdapter().getView(position, null, crafting.listView);
    }

    /**
     * Counts recipes whose result, first or second ingredient name contains part, ignoring case.
     * Joining with "|" stops a match from spanning two names. For example, "ab" is not found in a
     * result "xa" followed by an ingredient "b", because the text is "xa|b".
     */
    private static int matches(String part) {
        int n = 0;
        Cursor c = allRecipes();
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            if ((col(c, "ResultName") + "|" + col(c, "ItemOneName") + "|" + col(c, "ItemTwoName")).toLowerCase().contains(part.toLowerCase())) n++;
        }
        return n;
    }

    @Test
    public void listsEveryRecipeWithImagesNamesAndQuantities() throws Exception {
        // The text "null" is what callers pass when no search is wanted.
        Crafting crafting = open("null");
        Cursor c = allRecipes();
        assertTrue(c.getCount() > 1);
        assertEquals(c.getCount(), crafting.listView.getAdapter().getCount());
        assertEquals(View.GONE, crafting.progressBar.getVisibility());
        // parts and views are parallel. Row p pairs the id, name and count columns with the image,
        // name and quantity views of the result (0), the first ingredient (1) and the second
        // ingredient (2).
        String[][] parts = { { "_id", "ResultName", "ResultNo" }, { "ItemOneId", "ItemOneName", "ItemOneNo" }, { "ItemTwoId", "ItemTwoName", "ItemTwoNo" } };
        int[][] views = { { R.id.ivItemImage, R.id.tvItemName, R.id.tvItemQuantity },
                { R.id.ivItemOneImage, R.id.tvItemOneName, R.id.tvItemOneQuantity },
                { R.id.ivItemTwoImage, R.id.tvItemTwoName, R.id.tvItemTwoQuantity } };
        for (int i = 0; i < c.getCount(); i++) {
            c.moveToPosition(i);
            final View row = row(crafting, i);
            for (int p = 0; p < 3; p++) {
                assertEquals(col(c, parts[p][1]), ((TextView) row.findViewById(views[p][1])).getText().toString());
                assertEquals(col(c, parts[p][2]), ((TextView) row.findViewById(views[p][2])).getText().toString());
                final ImageView image = row.findViewById(views[p][0]);
                // The image is only checked once a drawable has been set on it.
                TestUtil.idleUntil(() -> image.getDrawable() != null, 5000);
                // The drawable named after the id, else the fallback icon.
                int named = crafting.getResources().getIdentifier(col(c, parts[p][0]), "drawable", crafting.getPackageName());
                // getCreatedFromResId is Robolectric's record of the resource the bitmap was
                // decoded from.
                assertEquals(named != 0 ? named : R.drawable.ic_clear_white_24dp,
                        shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void searchFiltersByResultOrIngredientName() throws Exception {
        Crafting crafting = open("null");
        final ListAdapter adapter = crafting.listView.getAdapter();
        final int total = adapter.getCount();
        Cursor c = allRecipes();
        c.moveToLast();
        // An ingredient's name finds the recipes that use it, the user's typing goes through the
        // menu's SearchView.
        final String name = col(c, "ItemOneName");
        // expected is computed before typing and must be below total, so the check proves the
        // filter removed rows.
        final int expected = matches(name);
        assertTrue(expected < total);
        crafting.searchMenuItem.expandActionView();
        // Typed in lower case while matches also ignores case. submit is false, so only the text
        // change drives the filter.
        crafting.searchView.setQuery(name.toLowerCase(), false);
        TestUtil.idleUntil(() -> adapter.getCount() == expected, 5000);
        // Clearing the query must bring back every recipe.
        crafting.searchView.setQuery("", false);
        TestUtil.idleUntil(() -> adapter.getCount() == total, 5000);
    }

    @Test
    public void keyNameIsSubmittedOnceTheMenuIsReady() throws Exception {
        Cursor c = allRecipes();
        c.moveToFirst();
        // The first recipe's result name, passed as key_name, must end up as the SearchView query
        // and reduce the list to the count matches gives.
        String name = col(c, "ResultName");
        final int expected = matches(name);
        final Crafting crafting = open(name);
        TestUtil.idleUntil(() -> crafting.listView.getAdapter().getCount() == expected, 5000);
        assertEquals(name, crafting.searchView.getQuery().toString());
    }

    @Test
    public void searchStillWorksAfterPauseAndResumeWithKeyNameNull() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Crafting.class).putExtra("key_name", "null");
        ActivityController<Crafting> controller = Robolectric.buildActivity(Crafting.class, intent).setup();
        final Crafting crafting = controller.get();
        TestUtil.idleUntil(() -> crafting.listView.getAdapter() != null, 5000);
        // Advances the main looper one more second, so work posted with a delay up to that long
        // runs before the checks below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // "null", as the dashboard and the drawer pass it: nothing is submitted, every recipe shows.
        assertEquals("", crafting.searchView.getQuery().toString());
        assertEquals(allRecipes().getCount(), crafting.listView.getAdapter().getCount());
        // After pause and resume, a submitted query must still filter the list.
        controller.pause().resume();
        Cursor c = allRecipes();
        c.moveToFirst();
        final int expected = matches(col(c, "ItemTwoName"));
        crafting.searchView.setQuery(col(c, "ItemTwoName"), true);
        TestUtil.idleUntil(() -> crafting.listView.getAdapter().getCount() == expected, 5000);
    }

    @Test
    public void tapsOnClickableItemsOpenTheirScreenOthersDoNothing() throws Exception {
        Crafting crafting = open("null");
        Cursor c = allRecipes();
        // Each pair joins an id column with the column whose value "Yes" (any case) says tapping
        // that part's box opens a screen.
        String[][] parts = { { "_id", "ResultClick" }, { "ItemOneId", "ItemOneClick" }, { "ItemTwoId", "ItemTwoClick" } };
        int[] boxes = { R.id.llItem, R.id.llItemOne, R.id.llItemTwo };
        int opened = 0, ignored = 0;
        for (int i = 0; i < c.getCount(); i++) {
            c.moveToPosition(i);
            View row = row(crafting, i);
            for (int p = 0; p < 3; p++) {
                String id = col(c, parts[p][0]);
                row.findViewById(boxes[p]).performClick();
                // getNextStartedActivity removes the intent it returns, so each click is checked
                // only against what it started, and null means nothing was started.
                Intent next = shadowOf(crafting).getNextStartedActivity();
                if (col(c, parts[p][1]).equalsIgnoreCase("Yes")) {
                    assertNotNull(id, next);
                    assertEquals(id, next.getStringExtra("key_id"));
                    assertEquals(screenFor(id), next.getComponent().getClassName());
                    opened++;
                } else {
                    assertNull(id, next);
                    ignored++;
                }
            }
        }
        // Both branches must occur at least once, so the data covers clickable and non-clickable
        // parts.
        assertTrue(opened > 0 && ignored > 0);
    }

    /**
     * Maps an id prefix to the detail screen expected to open. An id starting with db_wea gives
     * org.pelsatra.garnetro.DBViewWeapons, and an id matching none of the prefixes is expected to
     * open DBViewWildlife.
     */
    private static String screenFor(String id) {
        String[][] prefixes = { { "db_amm", "DBViewAmmunition" }, { "db_att", "DBViewAttachments" }, { "db_clo", "DBViewClothing" },
                { "db_equ", "DBViewEquipment" }, { "db_fad", "DBViewFoodAndDrink" }, { "db_med", "DBViewMedical" },
                { "db_veh", "DBViewVehicles" }, { "db_wea", "DBViewWeapons" } };
        for (String[] p : prefixes) {
            if (id.startsWith(p[0])) return "org.pelsatra.garnetro." + p[1];
        }
        return DBViewWildlife.class.getName();
    }
}
