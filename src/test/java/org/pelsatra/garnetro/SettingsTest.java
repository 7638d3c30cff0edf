/*
 * Robolectric tests that drive the settings screen, its credits and licence dialogs and the pro
 * upgrade slides, then check what the changes do elsewhere in the app. Before each test the
 * database is replaced with its asset copy. The helpers prefsFragment and tap find the preference
 * fragment and click a row by its key. mapPage opens the map screen and waits until its place list
 * is loaded before reading the page URL. The settings test runs a loopback HTTP server that counts
 * update-check requests, so turning the checker off can be seen as no further request. Both GoPro
 * tests use doneOnLastSlide, which checks every slide and then presses done.
 */
package org.pelsatra.garnetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import app.garnetro.main.CraftDatabaseHelper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings with the credits and licence dialogs, and the pro upgrade slides. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Application context used both for the static Prefs getters and for building file paths, so
     * it reads the same settings the activities write.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void copyDatabase() {
        // Runs before each test, so each test starts from the database copied from assets rather
        // than whatever an earlier test left behind.
        new CraftDatabaseHelper(ctx).replaceWithAssetCopy();
    }

    private static Prefs.PrefsFragment prefsFragment(Prefs prefs) {
        // Idles the main looper first so that pending posted work, such as adding the fragment,
        // has run before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return (Prefs.PrefsFragment) prefs.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps the preference's row in the fragment's list. */
    private static void tap(Prefs.PrefsFragment fragment, String key) {
        PreferenceScreen screen = fragment.getPreferenceScreen();
        ListView list = fragment.getView().findViewById(android.R.id.list);
        // Positions in the root adapter are taken to match rows in the ListView, so the index
        // found here is passed as both position and id.
        for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
            Object item = screen.getRootAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Fails with the missing key as its message when no row carries that key.
        throw new AssertionError(key);
    }

    /**
     * The URL the chernoplus satellite map page opens with (its folder exists). Waits for the place
     * list: its task runs on AsyncTask's serial executor after the update check's, so by then an
     * update check of this screen, if any, has been made.
     */
    private String mapPage() throws InterruptedException {
        Map map = Robolectric.buildActivity(Map.class).setup().get();
        final ListView places = map.findViewById(R.id.lvSearch);
        // Polls for up to 10000 ms; the adapter is set only once the place list has loaded.
        TestUtil.idleUntil(() -> places.getAdapter() != null, 10000);
        return shadowOf((WebView) map.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void changedSettingsAreReadBackAndActWhereUsed() throws Exception {
        // Creates the satellite map folder under the external files dir by appending the resource
        // path to it, so the map counts as present.
        new File(ctx.getExternalFilesDir(null) + ctx.getString(R.string.maps_dl_chernoplus_sat_folderpath)).mkdirs();
        final AtomicInteger updateChecks = new AtomicInteger();
        // Fixed loopback port 18321; each request to the update-check path adds one to the count
        // and gets a 404 with no body (length -1).
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18321), 0);
        server.createContext("/maps/map_updatecheck_v2.xml", exchange -> {
            updateChecks.incrementAndGet();
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            // Defaults before anything is changed: class names hidden, update checker on, stay
            // awake off, map root "auto".
            assertFalse(Prefs.getShowClassname(ctx));
            assertTrue(Prefs.getUpdateCheckerEnabled(ctx));
            assertFalse(Prefs.getStayAwake(ctx));
            assertEquals("auto", Prefs.getMapRootDir(ctx));
            // With "auto" the page URL carries a root query parameter.
            assertTrue(mapPage().startsWith("file:///android_asset/maps/chernoplus/chernoplus.html?type=sat&root="));
            // Waits until the first map screen has made exactly one update check, so the final
            // count of 1 means the second map screen made none.
            TestUtil.idleUntil(() -> updateChecks.get() == 1, 5000);

            Prefs.PrefsFragment fragment = prefsFragment(Robolectric.buildActivity(Prefs.class).setup().get());
            // Each tap flips its setting from the default checked above.
            tap(fragment, "prefs_classname");
            tap(fragment, "prefs_updatechecker");
            tap(fragment, "prefs_stayawake");
            // The second value, "legacy", picked in the list's dialog (shown, then closed, on the next frames).
            tap(fragment, "prefs_maprootdir");
            // Idling lets the list dialog appear; position 1 below is its second entry, "legacy",
            // and the second idle lets the choice be saved.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

            assertTrue(Prefs.getShowClassname(ctx));
            assertFalse(Prefs.getUpdateCheckerEnabled(ctx));
            assertTrue(Prefs.getStayAwake(ctx));
            assertEquals("legacy", Prefs.getMapRootDir(ctx));

            ListGuides guides = Robolectric.buildActivity(ListGuides.class).setup().get();
            // Stay awake shows up on another activity as FLAG_KEEP_SCREEN_ON in its window flags.
            assertTrue((guides.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
            Intent item = new Intent(ctx, DBViewEquipment.class).putExtra("key_id", "db_equ_tools_ductape");
            DBViewEquipment equipment = Robolectric.buildActivity(DBViewEquipment.class, item).setup().get();
            // With show class name on, the equipment screen's class name row is visible.
            assertEquals(View.VISIBLE, equipment.findViewById(R.id.llClassname).getVisibility());
            // With "legacy" the map screen loads the legacy page with no query string.
            assertEquals("file:///android_asset/maps/chernoplus/chernoplus_sat_legacy.html", mapPage());
            assertEquals(1, updateChecks.get());
        } finally {
            // Stops at once so the fixed port is released even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void backLeadsToMainAndTheToolbarIconOnlyFinishes() {
        Prefs prefs = Robolectric.buildActivity(Prefs.class).setup().get();
        // Back starts Main with FLAG_ACTIVITY_CLEAR_TOP instead of only closing the screen.
        prefs.onBackPressed();
        Intent main = shadowOf(prefs).getNextStartedActivity();
        assertEquals(Main.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        prefs = Robolectric.buildActivity(Prefs.class).setup().get();
        ViewGroup toolbar = prefs.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar's navigation icon is its ImageButton child; clicking it should finish
            // the activity without starting anything.
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(prefs.isFinishing());
        assertNull(shadowOf(prefs).getNextStartedActivity());
    }

    @Test
    public void creditsOpenADarkDialogWithTheCreditsPage() throws Exception {
        Prefs prefs = Robolectric.buildActivity(Prefs.class).setup().get();
        tap(prefsFragment(prefs), "prefs_about_credit");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(TestUtil.hasText(dialog.getWindow().getDecorView(), prefs.getString(R.string.about_credit_title)));
        // The dark look is checked through the fill colour of the dialog window's GradientDrawable
        // background.
        assertEquals(prefs.getColor(R.color.darkBackground), ((GradientDrawable) dialog.getWindow().getDecorView().getBackground()).getColor().getDefaultColor());
        String url = shadowOf((WebView) dialog.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("file:///android_asset/webpages/about_credit.html", url);
        // open throws if the asset is missing, so this confirms the loaded URL points to a real
        // file.
        prefs.getAssets().open("webpages/about_credit.html").close();
    }

    @Test
    public void licencesMenuListsTheNoticesAndTheOwnLicence() {
        Prefs prefs = Robolectric.buildActivity(Prefs.class).setup().get();
        // clickMenuItem returns true only when the menu item was handled.
        assertTrue(shadowOf(prefs).clickMenuItem(R.id.settings_licenses));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The WebView is found by searching the decor view, since no id is used to look it up.
        WebView webView = findWebView(dialog.getWindow().getDecorView());
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        for (String name : new String[] { "Leaflet", "Picasso", "ion", "Zip4j", "AppIntro", "SlidingLayer",
                "ExpandableHeightListView", "commons-lang", "LicensesDialog" }) {
            // The name is passed as the message so a failure shows which notice is missing.
            assertTrue(name, html.contains(name));
        }
        // Checks for both the Apache licence text and the BSD-style redistribution clause.
        assertTrue(html.contains("Apache License") && html.contains("Redistribution and use in source and binary forms"));
    }

    /**
     * Depth-first search that returns the first WebView found, or null if there is none.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    private static GoPro doneOnLastSlide() {
        GoPro goPro = Robolectric.buildActivity(GoPro.class).setup().get();
        ViewPager pager = goPro.findViewById(R.id.view_pager);
        // Parallel arrays indexed by slide position; their length must match the adapter count
        // asserted below.
        int[] titles = { R.string.gopro_layers_title, R.string.gopro_view_title, R.string.gopro_compare_title, R.string.gopro_get_title };
        int[] descs = { R.string.gopro_layers_desc, R.string.gopro_view_desc, R.string.gopro_compare_desc, R.string.gopro_get_desc };
        int[] images = { R.drawable.gopro_layers, R.drawable.gopro_view, R.drawable.gopro_compare, R.drawable.gopro_dzcpro_logo };
        assertEquals(titles.length, pager.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            // Jumps to the slide without animation, then idles so the page's view exists before it
            // is read.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            View page = goPro.getSlides().get(i).getView();
            assertTrue(TestUtil.hasText(page, goPro.getString(titles[i])));
            assertTrue(TestUtil.hasText(page, goPro.getString(descs[i])));
            ImageView image = page.findViewById(R.id.gopro_image);
            assertEquals(View.VISIBLE, image.getVisibility());
            // Compares the drawable's source resource id, not its pixels.
            assertEquals(images[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        // Pressing done on the last slide finishes the activity and tries to open the store.
        goPro.findViewById(R.id.done).performClick();
        return goPro;
    }

    @Test
    public void goProShowsFourSlidesAndDoneAsksTheStore() {
        GoPro goPro = doneOnLastSlide();
        assertTrue(goPro.isFinishing());
        Intent store = shadowOf(goPro).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent is a market URI for the pro package.
        assertEquals(Uri.parse("market://details?id=org.pelsatra.dzcpro"), store.getData());
        // The pro package is not installed in the test environment, so the store path is the one
        // taken.
        assertFalse(ErrorReporter.isPackageInstalled(goPro, "org.pelsatra.dzcpro"));
    }

    @Test
    public void goProWithoutAStoreShowsTheToast() {
        // With activity checking on, starting an intent that no installed activity handles throws,
        // so the store launch fails and GoPro shows its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        GoPro goPro = doneOnLastSlide();
        assertTrue(goPro.isFinishing());
        assertEquals("Error - Is Play Store installed?", ShadowToast.getTextOfLatestToast());
        assertFalse(ErrorReporter.isPackageInstalled(goPro, "org.pelsatra.dzcpro"));
    }
}
