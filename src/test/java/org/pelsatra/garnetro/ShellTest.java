/*
 * Robolectric tests of the Main activity and the screens it opens. Each test builds Main with
 * buildActivity().setup(), drives a dashboard button, a drawer item or the options menu, and then
 * pops the next started intent from the shadow activity to check which class it targets.
 * installPro registers the pro package before Main is built, and the pro tests compare the title,
 * the fifth button and the drawer items against the free run. settle and TestUtil.idleUntil
 * advance the main looper where the result only appears after time passes, such as the drawer
 * animation and the copy of the item database.
 */
package org.pelsatra.garnetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The dashboard, the drawer, the changelog and the item-database copy at start. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    /**
     * Registers a PackageInfo that has only a package name in the shadow package manager, so
     * lookups of that package in the test application find it installed; the tests call it before
     * building Main.
     */
    static void installPro() {
        PackageInfo info = new PackageInfo();
        info.packageName = "org.pelsatra.dzcpro";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Pops one intent from the shadow activity's queue of started intents, so each click is
     * checked on its own; it yields null if the click started nothing.
     */
    private static Intent click(Main main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** DrawerLayout slides only as it is drawn: draw the window while time passes. */
    private static void settle(Main main) {
        // A 1x1 bitmap is enough because the drawing only has to happen so the drawer advances,
        // and nothing is looked at.
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
        // 50 steps of 20 ms move the looper through one second of simulated time, with one draw
        // after each step.
        for (int i = 0; i < 50; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            main.getWindow().getDecorView().draw(canvas);
        }
    }

    /**
     * Only explicit intents carry a component; an implicit or null intent makes this throw
     * NullPointerException and fails the test.
     */
    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void freeDashboardOpensEachScreen() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // The free build's title has no suffix, unlike the " [PRO]" checked in the pro test.
        assertEquals("Garnetro", main.getTitle().toString());
        assertEquals(ListDB.class.getName(), target(click(main, R.id.dashboard_button_one)));
        // No map folder exists, so the map button leads to the downloader.
        assertEquals(MapDownloader.class.getName(), target(click(main, R.id.dashboard_button_two)));
        assertEquals(ListGuides.class.getName(), target(click(main, R.id.dashboard_button_three)));
        // The crafting intent is kept to check its extra as well as its target.
        Intent crafting = click(main, R.id.dashboard_button_four);
        assertEquals(Crafting.class.getName(), target(crafting));
        // The extra is the four-letter string "null", not a Java null, so getStringExtra returns
        // that text.
        assertEquals("null", crafting.getStringExtra("key_name"));
        // Without the pro package, the fifth button is labelled with dashboard_gopro and leads to
        // GoPro.
        assertEquals(main.getString(R.string.dashboard_gopro),
                ((Button) main.findViewById(R.id.dashboard_button_five)).getText().toString());
        assertEquals(GoPro.class.getName(), target(click(main, R.id.dashboard_button_five)));
        assertEquals(Prefs.class.getName(), target(click(main, R.id.dashboard_button_six)));
        // Once a map lies where the downloader puts it, the map button opens the map screen.
        assertTrue(new File(main.getExternalFilesDir(null) + main.getString(R.string.maps_dl_livonia_sat_folderpath)).mkdirs());
        // The same button now opens Map, which shows the folder is checked on each click and not
        // once when Main is created.
        assertEquals(Map.class.getName(), target(click(main, R.id.dashboard_button_two)));
    }

    @Test
    public void proDashboardShowsProTitleAndOpensTools() {
        installPro();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // After installPro the title gains the " [PRO]" suffix, and the fifth button becomes the
        // tools entry.
        assertEquals("Garnetro [PRO]", main.getTitle().toString());
        assertEquals(main.getString(R.string.dashboard_tools),
                ((Button) main.findViewById(R.id.dashboard_button_five)).getText().toString());
        assertEquals(ListTools.class.getName(), target(click(main, R.id.dashboard_button_five)));
    }

    @Test
    public void crampedDashboardBelowTheToolbarKeepsItsButtonsInside() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // The dashboard is taken as the parent of the first button, so the test does not depend on
        // the dashboard's own id.
        android.view.ViewGroup dashboard = (android.view.ViewGroup) main.findViewById(R.id.dashboard_button_one).getParent();
        int top = dashboard.getTop();
        // A top above zero shows the dashboard is laid out below the toolbar and not over it.
        assertTrue(top > 0);
        // Too small for the buttons, so the margins are 0 and the last column and row reach the edge.
        dashboard.layout(10, top, 160, top + 100);
        // Child coordinates are relative to the dashboard, so laying it out from 10 to 160 by top
        // to top+100 gives bounds of 150 wide and 100 high.
        for (int i = 0; i < dashboard.getChildCount(); i++) {
            assertTrue(dashboard.getChildAt(i).getRight() <= 150);
            assertTrue(dashboard.getChildAt(i).getBottom() <= 100);
        }
        // The child at index 5 touches the right and bottom bounds exactly (150 and 100), so no
        // space is lost when the margins drop to 0.
        assertEquals(150, dashboard.getChildAt(5).getRight());
        assertEquals(100, dashboard.getChildAt(5).getBottom());
    }

    @Test
    public void changesMenuOpensChangelogWithItsPage() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // clickMenuItem returns true only if the activity handled the item.
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_main_changes));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Changelogs.class.getName(), target(intent));

        // Building Changelogs from the recorded intent gives it whatever extras Main attached.
        Changelogs changelogs = Robolectric.buildActivity(Changelogs.class, intent).setup().get();
        WebView webView = changelogs.findViewById(R.id.webView);
        assertEquals("file:///android_asset/webpages/changelogs.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backClosesDrawerFirstThenGoesHome() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opening without animation makes the drawer open at once, so the first back press sees it
        // open.
        drawer.openDrawer(Gravity.START, false);

        main.onBackPressed();
        // The close is animated, so settle must run before the drawer reports closed.
        settle(main);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // The first back press only closed the drawer; the activity stays.
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // With the drawer closed, back starts the launcher's home intent and finishes Main, rather
        // than only finishing.
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        NavigationView nav = main.findViewById(R.id.navigation_view);
        // In the free build the tools item is hidden and the gopro item is shown.
        assertFalse(nav.getMenu().findItem(R.id.tools).isVisible());
        assertTrue(nav.getMenu().findItem(R.id.gopro).isVisible());

        // items and screens are parallel arrays; the hidden tools item still runs its action when
        // invoked by id and leads to GoPro in the free build.
        int[] items = {R.id.home, R.id.maps, R.id.guides, R.id.database, R.id.crafting,
                R.id.gopro, R.id.changes, R.id.settings, R.id.tools};
        Class<?>[] screens = {Main.class, MapDownloader.class, ListGuides.class, ListDB.class,
                Crafting.class, GoPro.class, Changelogs.class, Prefs.class, GoPro.class};
        for (int i = 0; i < items.length; i++) {
            // performIdentifierAction runs the item's action whether or not the item is visible.
            nav.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), target(shadowOf(main).getNextStartedActivity()));
        }
    }

    @Test
    public void proDrawerShowsToolsInsteadOfGoPro() {
        installPro();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        NavigationView nav = main.findViewById(R.id.navigation_view);
        // With the pro package, the two items swap visibility and tools opens ListTools.
        assertTrue(nav.getMenu().findItem(R.id.tools).isVisible());
        assertFalse(nav.getMenu().findItem(R.id.gopro).isVisible());
        nav.getMenu().performIdentifierAction(R.id.tools, 0);
        assertEquals(ListTools.class.getName(), target(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void toolbarIconOpensTheDrawer() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // isDrawerVisible is false only when no part of the drawer shows, which is a stricter
        // start than isDrawerOpen.
        assertFalse(drawer.isDrawerVisible(Gravity.START));
        // The navigation icon is the toolbar's ImageButton child; every ImageButton is clicked
        // because its index is not fixed.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) toolbar.getChildAt(i).performClick();
        }
        // The open is animated like the close, so the looper and drawing must advance first.
        settle(main);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void startCopiesTheItemDatabase() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        File db = main.getDatabasePath("dzcsadb");
        // The asset's length is counted byte by byte to get the size the copied file must reach.
        long size = 0;
        try (java.io.InputStream in = main.getAssets().open("dzcsadb")) {
            while (in.read() >= 0) size++;
        }
        // Copied into a final local so the lambda below can capture it.
        final long assetSize = size;
        // The file may still be growing after setup returns, so its length is polled for up to 5 s
        // until it equals the asset's.
        TestUtil.idleUntil(() -> db.length() == assetSize, 5000);
        // The copy is opened read-only and must hold a Crafting table with at least one row.
        SQLiteDatabase sqlite = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = sqlite.rawQuery("SELECT count(*) FROM Crafting", null)) {
            assertTrue(c.moveToFirst());
            assertTrue(c.getInt(0) > 0);
        } finally {
            sqlite.close();
        }
    }
}
