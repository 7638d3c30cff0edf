/*
 * Robolectric tests for the Map activity and for the helpers that open it. A test picks a map by
 * writing the selected map key and creating that map's download folder. It then builds the
 * activity and idles the main looper. The shadow WebView's last loaded URL records what the screen
 * sent to the page, including "javascript:" calls. Page callbacks are simulated by calling the
 * registered "Android" JavaScript bridge directly. State lives in SharedPreferences files for
 * layers, toggles, control position and downloads. Those values are either seeded before the
 * screen opens or read back afterward. Update-check tests run a stub MapServer and stop it in a
 * finally block.
 */
package org.pelsatra.garnetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nispok.snackbar.Snackbar;
import com.slidinglayer.SlidingLayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.garnetro.main.CraftDatabaseHelper;
import app.garnetro.main.MapLauncher;
import stubs.mapserver.MapServer;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
    /**
     * The Robolectric application, used for files, preferences, strings and the package manager.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Every test starts from the database that this helper puts in place.
        new CraftDatabaseHelper(app).replaceWithAssetCopy();
        // The update check has its own tests; the others do not fetch.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("prefs_updatechecker", false).commit();
    }

    // --- helpers ---

    private void install(int folderRes) {
        // The path is the external files directory joined directly with the folder string
        // resource, with no separator added here.
        File dir = new File(app.getExternalFilesDir(null) + app.getString(folderRes)); // where the downloader puts it
        // mkdirs() returns false when the folder already exists, so an existing directory is also
        // accepted.
        assertTrue(dir.mkdirs() || dir.isDirectory());
    }

    private void select(String map, int folderRes) {
        // Stores the map key under "map_selected_v2", which the screen reads to choose its map.
        app.getSharedPreferences("map_downloader_hd", 0).edit().putString("map_selected_v2", map).commit();
        install(folderRes);
    }

    private SharedPreferences layers() {
        return app.getSharedPreferences("prefs_layers_chernarus", 0);
    }

    private void pro() {
        PackageInfo info = new PackageInfo();
        info.packageName = "org.pelsatra.dzcpro";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private Map open() {
        // setup() runs the lifecycle, and the 50 ms idle lets posted work such as the first page
        // load run.
        Map map = Robolectric.buildActivity(Map.class).setup().get();
        idle(50);
        return map;
    }

    private Map openCherno() {
        // The "cherno_sat" key is paired with the Chernarus-plus satellite folder, so both the
        // selection and the folder exist.
        select("cherno_sat", R.string.maps_dl_chernoplus_sat_folderpath);
        return open();
    }

    private static void idle(long ms) {
        // idleFor advances the shadow clock and runs every task due within that time, including
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String last(Activity a) {
        // Returns null if nothing has been loaded. JavaScript URLs count as loads, so this also
        // shows the last script call.
        return shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    private static void pageFinished(Activity a) {
        WebView web = a.findViewById(R.id.webView);
        // The shadow WebView never finishes a load by itself, so the page-finished callback is
        // invoked by hand with the last URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    }

    private static Map.MapJsBridge bridge(Activity a) {
        // Returns the object registered under "Android", the same one the page's script would
        // call.
        return (Map.MapJsBridge) shadowOf((WebView) a.findViewById(R.id.webView)).getJavascriptInterface("Android");
    }

    private static boolean menu(Map a, int id) {
        Menu menu = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        // Calls the handler directly and returns its result, true when the item was handled.
        return a.onOptionsItemSelected(menu.findItem(id));
    }

    private static CheckBox box(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Measures and lays out the dialog window at a fixed 1080 by 1920 so its RecyclerView creates
     * view holders. Without a layout pass findViewHolderForAdapterPosition finds none.
     */
    private static MaterialDialog laidOutDialog() {
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        View decor = d.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        return d;
    }

    /**
     * Depth-first search of the view tree that returns the first Snackbar found, or null when
     * there is none.
     */
    private static Snackbar findSnackbar(View v) {
        if (v instanceof Snackbar) return (Snackbar) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Snackbar s = findSnackbar(((ViewGroup) v).getChildAt(i));
                if (s != null) return s;
            }
        }
        return null;
    }

    private static Intent next(Activity a) {
        // Takes the next started intent from the queue, or null if none is left.
        return shadowOf(a).getNextStartedActivity();
    }

    // --- 1. open ---

    @Test
    public void launcherOpensMapOnlyWhenAMapFolderExists() {
        // A plain activity serves as both the context and the activity passed to the launcher.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MapLauncher.openMapOrDownloader(from, from);
        // No map folder exists yet, so the downloader is started.
        assertEquals(MapDownloader.class.getName(), next(from).getComponent().getClassName());

        // Once a map folder exists the launcher opens the map, even though no map is selected.
        install(R.string.maps_dl_namalsk_sat_folderpath);
        MapLauncher.openMapOrDownloader(from, from);
        assertEquals(Map.class.getName(), next(from).getComponent().getClassName());
    }

    @Test
    public void mapLoadsThePageOfTheSelectedMap() {
        select("livonia_topo", R.string.maps_dl_livonia_topo_folderpath);
        Map map = open();
        // The map page gets the map type and the external files directory as its root in the query
        // string.
        assertEquals("file:///android_asset/maps/livonia/livonia.html?type=topo&root=" + app.getExternalFilesDir(null), last(map));
        assertEquals(app.getString(R.string.maps_dl_name_livonia), map.getTitle().toString());
        assertNotNull(bridge(map));
    }

    @Test
    public void rootSettingPicksLegacyPageOrCustomRoot() {
        select("namalsk_sat", R.string.maps_dl_namalsk_sat_folderpath);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(app);
        // The "legacy" root setting loads a separate page with no query string.
        settings.edit().putString("prefs_maprootdir", "legacy").commit();
        assertEquals("file:///android_asset/maps/namalsk/namalsk_sat_legacy.html", last(open()));

        settings.edit().putString("prefs_maprootdir", "/mnt/card").commit();
        // A custom root is extended with Android/data/<package>/files before it goes into the
        // query.
        assertEquals("file:///android_asset/maps/namalsk/namalsk.html?type=sat&root=/mnt/card/Android/data/"
                + app.getPackageName() + "/files", last(open()));
    }

    @Test
    public void selectedMapNotDownloadedOpensDownloader() {
        install(R.string.maps_dl_chernoplus_sat_folderpath);
        // The selected topo map has no folder. Only the sat folder exists.
        app.getSharedPreferences("map_downloader_hd", 0).edit().putString("map_selected_v2", "cherno_topo").commit();
        Map map = open();
        assertEquals(MapDownloader.class.getName(), next(map).getComponent().getClassName());
        // No page is loaded when the screen hands off to the downloader.
        assertNull(last(map));
    }

    @Test
    public void updateSnackbarOpensDownloaderWhenANewerVersionIsListed() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("prefs_updatechecker", true).commit();
        // The installed version is 1, and below the server lists version 2, which triggers the
        // update snackbar.
        app.getSharedPreferences("map_downloader_hd", 0).edit().putInt("chernoplus_sat", 1).commit();
        // The server is always stopped in finally, so a failing test does not keep the port bound
        // for the next one.
        MapServer server = MapServer.start(MapServer.DEFAULT_PORT);
        try {
            server.setVersion("chernoplus_sat", 2);
            final Map map = openCherno();
            TestUtil.idleUntil(() -> findSnackbar(map.getWindow().getDecorView()) != null, 10000);
            Snackbar bar = findSnackbar(map.getWindow().getDecorView());
            assertEquals(app.getString(R.string.updatechecker_map), bar.getText().toString());
            // Clicks the snackbar's action view by its id.
            bar.findViewById(R.id.sb__action).performClick();
            idle(50);
            assertEquals(MapDownloader.class.getName(), next(map).getComponent().getClassName());
            // Opening the downloader also finishes the map screen.
            assertTrue(map.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void noSnackbarWhenTheInstalledVersionIsCurrent() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("prefs_updatechecker", true).commit();
        SharedPreferences dl = app.getSharedPreferences("map_downloader_hd", 0);
        // The dismissed flag starts true, so a check that finds no update can be seen resetting
        // it.
        dl.edit().putInt("chernoplus_sat", 1).putBoolean("isdismissed", true).commit();
        MapServer server = MapServer.start(MapServer.DEFAULT_PORT);
        try {
            Map map = openCherno();
            // No update: the dismissed flag is reset.
            TestUtil.idleUntil(() -> !dl.getBoolean("isdismissed", true), 10000);
            // Extra idle time gives a late snackbar a chance to appear before its absence is
            // asserted.
            idle(100);
            assertNull(findSnackbar(map.getWindow().getDecorView()));
        } finally {
            server.stop();
        }
    }

    // --- 2. zoom, switcher, controls ---

    @Test
    public void zoomButtonsAndMapSwitcher() {
        Map map = openCherno();
        map.findViewById(R.id.fabZoomIn).performClick();
        // Each zoom button sends one JavaScript call to the page.
        assertEquals("javascript:map.zoomIn();", last(map));
        map.findViewById(R.id.fabZoomOut).performClick();
        assertEquals("javascript:map.zoomOut();", last(map));

        map.findViewById(R.id.fabMapSwitcher).performClick();
        // The map switcher opens the downloader and closes the map.
        assertEquals(MapDownloader.class.getName(), next(map).getComponent().getClassName());
        assertTrue(map.isFinishing());
    }

    @Test
    public void controlsDialogStoresAndAppliesTheChoice() {
        Map map = openCherno();
        View controls = map.findViewById(R.id.clControls);
        assertTrue(menu(map, R.id.maps_zoomcontrols));
        MaterialDialog dialog = laidOutDialog();
        // With nothing stored, the dialog preselects index 1.
        assertEquals(1, dialog.getSelectedIndex());
        dialog.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        // Lets the dialog's click handling and the layout change run before the results are read.
        idle(500);
        SharedPreferences settings = app.getSharedPreferences("prefs_maps_settings", 0);
        assertEquals(0, settings.getInt("controls_position", -1));
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) controls.getLayoutParams();
        // Choice 0 ties the controls to the start of the map content and clears the end
        // constraint.
        assertEquals(R.id.clMapContent, params.startToStart);
        assertEquals(ConstraintLayout.LayoutParams.UNSET, params.endToEnd);

        menu(map, R.id.maps_zoomcontrols);
        laidOutDialog().getRecyclerView().findViewHolderForAdapterPosition(2).itemView.performClick();
        idle(500);
        assertEquals(2, settings.getInt("controls_position", -1));
        // Choice 2 hides the controls altogether.
        assertEquals(View.GONE, controls.getVisibility());

        // Applied again when the screen opens.
        assertEquals(View.GONE, open().findViewById(R.id.clControls).getVisibility());
    }

    // --- 3. ruler ---

    @Test
    public void rulerStartsStopsClosesAndShowsThePagesValues() {
        Map map = openCherno();
        View bar = map.findViewById(R.id.clRulerBar);
        TextView distance = map.findViewById(R.id.tvRulerDistance);
        TextView walk = map.findViewById(R.id.tvRulerWalk);
        TextView run = map.findViewById(R.id.tvRulerRun);

        map.findViewById(R.id.fabRuler).performClick();
        // The first ruler tap starts measuring, shows the bar and shows a toast.
        assertEquals("javascript:startRuler()", last(map));
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(app.getString(R.string.maps_ruler_toast_enable), ShadowToast.getTextOfLatestToast());

        // These bridge calls stand in for the page reporting a distance and hour/minute pairs. The
        // method names are used as they appear.
        bridge(map).mToolRecieveDistance("350");
        bridge(map).mToolRecieveSpeedRun("1", "5");
        bridge(map).mToolRecieveSpeedSprint("0", "40");
        // The short idle lets the values reach the text views before they are read.
        idle(10);
        assertEquals("350m", distance.getText().toString());
        // The two arguments become hours and minutes, so ("1", "5") is shown as "1h 5m".
        assertEquals("1h 5m", walk.getText().toString());
        assertEquals("0h 40m", run.getText().toString());

        map.findViewById(R.id.fabRuler).performClick();
        assertEquals("javascript:stopRuler()", last(map));
        // A second tap stops measuring but keeps the bar and its values on screen.
        assertEquals(View.VISIBLE, bar.getVisibility());

        map.findViewById(R.id.imRulerClose).performClick();
        assertEquals("javascript:clearRuler()", last(map));
        // Closing clears the ruler on the page and hides the bar.
        assertEquals(View.GONE, bar.getVisibility());
        idle(250);
        // After 250 ms the texts are back to their default labels.
        assertEquals(app.getString(R.string.maps_ruler_distance), distance.getText().toString());
        assertEquals(app.getString(R.string.maps_ruler_walk), walk.getText().toString());
    }

    // --- 4. go to, share ---

    private void goTo(Map map, String input) {
        menu(map, R.id.maps_gotoposition);
        MaterialDialog dialog = laidOutDialog();
        ((EditText) dialog.findViewById(R.id.etPosition)).setText(input);
        // Submits the typed position through the dialog's positive button.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void goToPansToTheConvertedPosition() {
        Map map = openCherno();
        goTo(map, "7680 3840");
        // Submitting first sets the zoom level. The pan follows after a delay, hence the idle
        // below.
        assertEquals("javascript:map.setZoom(4);", last(map));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        idle(300);
        // Chernarus (15360): [(3840 - 15360) / 64, 7680 / 64]
        assertEquals("javascript:map.panTo([-180.0, 120.0]);", last(map));
    }

    @Test
    public void goToClampsAndWarnsOnBadInput() {
        select("livonia_sat", R.string.maps_dl_livonia_sat_folderpath);
        Map map = open();
        goTo(map, "20000 -5");
        idle(300);
        // Clamped to [0, 12800]: [(0 - 12800) / 64, 12800 / 64]
        assertEquals("javascript:map.panTo([-200.0, 200.0]);", last(map));

        // A single value is rejected with a toast and no pan.
        goTo(map, "100");
        assertEquals("Add a Y coordinate", ShadowToast.getTextOfLatestToast());
        goTo(map, "");
        assertEquals("Add some coordinates", ShadowToast.getTextOfLatestToast());
        goTo(map, "abc 12");
        assertEquals("Coordinates must be numbers", ShadowToast.getTextOfLatestToast());
        // The three rejected inputs leave the earlier pan as the last URL.
        assertEquals("javascript:map.panTo([-200.0, 200.0]);", last(map));

        // Two spaces between the values still read as "Y X".
        goTo(map, "6400  0");
        idle(300);
        // Example: "6400  0" gives [(0 - 12800) / 64, 6400 / 64] = [-200.0, 100.0].
        assertEquals("javascript:map.panTo([-200.0, 100.0]);", last(map));
    }

    @Test
    public void sharePositionOpensTheChooserOrAsksToMoveTheMap() {
        Map map = openCherno();
        assertTrue(menu(map, R.id.maps_share));
        // Sharing first asks the page for the current position, and the page answers through the
        // bridge.
        assertEquals("javascript:sharePositionGet();", last(map));

        bridge(map).sharePositionGet("7500 7600");
        Intent chooser = next(map);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Position: (7500 7600)", send.getStringExtra(Intent.EXTRA_TEXT));

        // The string "null" from the page means there is no position, so a toast is shown and
        // nothing is started.
        bridge(map).sharePositionGet("null");
        idle(10);
        assertNull(next(map));
        assertEquals("Move the map to get coordinates!", ShadowToast.getTextOfLatestToast());
    }

    // --- 5. toggles ---

    @Test
    public void menuTogglesShowOrHideAndAreStored() {
        Map map = openCherno();
        assertTrue(menu(map, R.id.maps_toggle_compass));
        // Each toggle stores its state under "togg" in its own preferences file.
        assertTrue(app.getSharedPreferences("prefs_maps_compass", 0).getBoolean("togg", false));
        assertEquals(View.VISIBLE, map.findViewById(R.id.ivCompass).getVisibility());

        menu(map, R.id.maps_toggle_crosshair);
        assertTrue(app.getSharedPreferences("prefs_maps_crosshair", 0).getBoolean("togg", false));
        assertEquals(View.VISIBLE, map.findViewById(R.id.ivCrosshair).getVisibility());
        menu(map, R.id.maps_toggle_crosshair);
        assertEquals(View.GONE, map.findViewById(R.id.ivCrosshair).getVisibility());

        // Coordinates are on by default.
        menu(map, R.id.maps_toggle_coordinates);
        // Coordinates default to on, so the first toggle turns them off in the page and in
        // storage.
        assertEquals("javascript: enableCoords(false);", last(map));
        assertFalse(app.getSharedPreferences("prefs_maps_coordinates", 0).getBoolean("togg", true));

        View decor = map.getWindow().getDecorView();
        menu(map, R.id.maps_toggle_immersivemode);
        assertTrue(app.getSharedPreferences("prefs_maps_immersivemode", 0).getBoolean("togg", false));
        // Turning immersive mode on sets the immersive flag on the decor view.
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE) != 0);
        menu(map, R.id.maps_toggle_immersivemode);
        // Turning it off leaves only the layout-stable flag.
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE, decor.getSystemUiVisibility());
    }

    // --- 6. layers ---

    @Test
    public void layersPanelWithProHidesTheBannerSetsFlagsBoxesAndRedraws() {
        pro();
        Map map = openCherno();
        // With the pro package installed the buy banner is hidden.
        assertEquals(View.GONE, map.findViewById(R.id.llGoPro).getVisibility());
        assertTrue(menu(map, R.id.maps_layers));
        assertTrue(((SlidingLayer) map.findViewById(R.id.slLayers)).isOpened());

        map.findViewById(R.id.btEnableAll).performClick();
        // Enable all sets every layer flag, checks the group boxes and asks the page to redraw.
        assertEquals("javascript:redrawCanvasLayers();", last(map));
        assertTrue(layers().getBoolean("layerWaterPumps", false));
        assertTrue(layers().getBoolean("layerLandmarks", false));
        assertTrue(box(map, R.id.cbGroupVehicles).isChecked());

        map.findViewById(R.id.btClearAll).performClick();
        assertFalse(layers().getBoolean("layerWaterPumps", true));
        assertFalse(box(map, R.id.cbGroupVehicles).isChecked());
        // Clear all unchecks the group boxes and the single-layer boxes alike.
        assertFalse(box(map, R.id.cbLayerVehiclesM3S).isChecked());

        // Checking a group turns on every layer in it.
        box(map, R.id.cbGroupContaminatedZones).performClick();
        assertTrue(layers().getBoolean("layerContaminatedZonesDynamic", false));
        assertTrue(box(map, R.id.cbLayerContaminatedZonesStatic).isChecked());
        // Unchecking the static box hides the static layer only; the group stays while dynamic is on.
        box(map, R.id.cbLayerContaminatedZonesStatic).performClick();
        assertFalse(layers().getBoolean("layerContaminatedZonesStatic", true));
        assertFalse(box(map, R.id.cbLayerContaminatedZonesStatic).isChecked());
        assertTrue(box(map, R.id.cbLayerContaminatedZonesDynamic).isChecked());
        assertTrue(box(map, R.id.cbGroupContaminatedZones).isChecked());
        box(map, R.id.cbLayerContaminatedZonesDynamic).performClick();
        // When its last checked child goes off, the group box is unchecked too.
        assertFalse(box(map, R.id.cbGroupContaminatedZones).isChecked());
        assertEquals("javascript:redrawCanvasLayers();", last(map));
    }

    @Test
    public void storedLayersAreReappliedWhenThePageHasLoaded() {
        pro();
        layers().edit().putBoolean("layerAnimalsBoars", true).putBoolean("layerRuralFarms", true).commit();
        Map map = openCherno();
        // Stored layers are not applied before the page has loaded.
        assertFalse(box(map, R.id.cbLayerAnimalsBoars).isChecked());
        pageFinished(map);
        assertTrue(box(map, R.id.cbLayerAnimalsBoars).isChecked());
        assertTrue(box(map, R.id.cbGroupAnimals).isChecked());
        assertTrue(box(map, R.id.cbLayerRuralFarms).isChecked());
        // Only the stored flags are applied. Camps were not stored, so their box stays unchecked.
        assertFalse(box(map, R.id.cbLayerRuralCamps).isChecked());
        assertEquals("javascript:redrawCanvasLayers();", last(map));
    }

    @Test
    public void withoutProTheBoxesAreDisabledAndGoProAsksTheStore() {
        layers().edit().putBoolean("layerAnimalsBoars", true).commit();
        Map map = openCherno();
        // Without pro every layer control is disabled.
        assertFalse(map.findViewById(R.id.btEnableAll).isEnabled());
        assertFalse(box(map, R.id.cbGroupAnimals).isEnabled());
        pageFinished(map);
        assertFalse(box(map, R.id.cbLayerAnimalsBoars).isEnabled());
        // After the page loads, a stored layer is still not shown as checked without pro.
        assertFalse(box(map, R.id.cbLayerAnimalsBoars).isChecked());
        assertEquals(View.VISIBLE, map.findViewById(R.id.llGoPro).getVisibility());

        map.findViewById(R.id.btBuyPro).performClick();
        Intent store = next(map);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The buy button opens the store listing for the pro package.
        assertEquals("market://details?id=org.pelsatra.dzcpro", store.getDataString());
        // Tapping buy only starts the store intent, so the package still counts as not installed.
        assertFalse(ErrorReporter.isPackageInstalled(app, "org.pelsatra.dzcpro"));
    }

    // --- 7. place search ---

    private static ListView searchList(final Map map) throws InterruptedException {
        final ListView list = map.findViewById(R.id.lvSearch);
        // Waits until the list has an adapter with rows and is visible, so callers read a loaded
        // list.
        TestUtil.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && list.getVisibility() == View.VISIBLE, 10000);
        return list;
    }

    @Test
    public void placeSearchListsFiltersAndPansToAPlace() throws Exception {
        Map map = openCherno();
        assertTrue(menu(map, R.id.maps_search));
        SlidingLayer panel = map.findViewById(R.id.slSearch);
        assertTrue(panel.isOpened());

        final ListView list = searchList(map);
        // Counts the place rows straight from the database to compare with the list.
        // try-with-resources closes the cursor and the database.
        try (SQLiteDatabase db = app.openOrCreateDatabase("dzcsadb", 0, null);
             Cursor all = db.rawQuery("SELECT COUNT(*) FROM Map_Cherno WHERE _id LIKE 'places_%'", null)) {
            all.moveToFirst();
            assertEquals(all.getInt(0), list.getAdapter().getCount());
        }
        // Chernarus rows use their own layout: the names stacked, not side by side.
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((ViewGroup) row).getChildAt(0) instanceof TextView);

        ((EditText) map.findViewById(R.id.inputSearch)).setText("Borovo");
        TestUtil.idleUntil(() -> list.getAdapter().getCount() == 1, 10000);
        View hit = list.getAdapter().getView(0, null, list);
        assertEquals("Borovo", ((TextView) hit.findViewById(R.id.tvNameOne)).getText().toString());

        // Picking a place closes the search panel, sets the zoom and then pans after a delay.
        list.performItemClick(hit, 0, list.getAdapter().getItemId(0));
        assertFalse(panel.isOpened());
        assertEquals("javascript:map.setZoom(4);", last(map));
        idle(300);
        // Table values are in the 16384 scale: [Lat * 15360 / 16384, Lng * 15360 / 16384]
        assertEquals("javascript:map.panTo([" + (-140.2 * (15360.0 / 16384)) + ", " + (40.8 * (15360.0 / 16384)) + "]);", last(map));
    }

    @Test
    public void russianSortShowsTheOtherNameFirst() throws Exception {
        Map map = openCherno();
        final ListView list = searchList(map);
        // Keeps the current adapter so the wait below can tell when the re-sorted one has replaced
        // it.
        final Object before = list.getAdapter();
        String english = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvNameOne)).getText().toString();
        ((Spinner) map.findViewById(R.id.spSearchSort)).setSelection(1);
        TestUtil.idleUntil(() -> list.getAdapter() != before && list.getVisibility() == View.VISIBLE, 10000);
        final ListView sorted = list;
        Cursor c = (Cursor) sorted.getAdapter().getItem(0);
        assertEquals(c.getString(c.getColumnIndexOrThrow("NameTwo")),
                ((TextView) sorted.getAdapter().getView(0, null, sorted).findViewById(R.id.tvNameOne)).getText().toString());
        // Shows the first row really changed from the English name to the other one.
        assertFalse(english.equals(c.getString(c.getColumnIndexOrThrow("NameTwo"))));
    }

    @Test
    public void namalskHidesItsMissingLayersAndTheSortChoice() throws Exception {
        select("namalsk_sat", R.string.maps_dl_namalsk_sat_folderpath);
        Map map = open();
        // Namalsk hides the animal layers and the sort spinner but keeps the car layers.
        assertEquals(View.GONE, map.findViewById(R.id.rlAnimals).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.spSearchSort).getVisibility());
        assertEquals(View.VISIBLE, map.findViewById(R.id.rlVehiclesCars).getVisibility());
        ListView list = searchList(map);
        // Other maps use the side-by-side row.
        assertTrue(((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0) instanceof ViewGroup);
    }

    // --- 8. show on map ---

    @Test
    public void showOnMapResetsTheLayersTurnsOnTheItemsAndOpensTheMap() {
        install(R.string.maps_dl_chernoplus_sat_folderpath);
        layers().edit().putBoolean("layerUrbanPubs", true).commit();
        Activity item = Robolectric.buildActivity(Activity.class).setup().get();
        // Passes an item id and a comma-separated list of groups with spaces around the commas.
        LayerToggles.applyMapSelection(item, item, "db_wil_predator_wolf", "Coast , Medic");

        // The selection first clears layers that were on before, then turns on those for the
        // listed groups and for the item.
        assertFalse(layers().getBoolean("layerUrbanPubs", true));
        assertTrue(layers().getBoolean("layerCoastBoats", false));
        assertTrue(layers().getBoolean("layerMedicalHospitals", false));
        assertTrue(layers().getBoolean("layerAnimalsWolves", false));
        // Medical drops only on Namalsk.
        assertFalse(layers().getBoolean("layerMedicalDrops", true));
        assertEquals(Map.class.getName(), next(item).getComponent().getClassName());
    }

    // --- rules ---

    @Test
    public void backClosesAnOpenPanelFirst() {
        Map map = openCherno();
        menu(map, R.id.maps_layers);
        SlidingLayer panel = map.findViewById(R.id.slLayers);
        // Back is consumed while a panel is open: the panel closes and the screen stays.
        assertTrue(map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(panel.isOpened());
        assertFalse(map.isFinishing());
    }

    @Test
    public void waypointGroupsMenuItemOpensTheManager() {
        Map map = openCherno();
        assertTrue(menu(map, R.id.maps_waypoints));
        // The waypoint groups item opens the manager and finishes the map screen.
        assertEquals(MapWaypointsManager.class.getName(), next(map).getComponent().getClassName());
        assertTrue(map.isFinishing());
    }
}
