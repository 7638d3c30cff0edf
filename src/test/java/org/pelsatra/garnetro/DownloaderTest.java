/*
 * Robolectric tests for the map downloader screen and its download services, one service per map.
 * They cover which card buttons show, the download through a local HTTP server, unpacking, storing
 * the version, progress and error broadcasts, deleting a map, selecting a map, navigation, and
 * failed or cancelled downloads. Installed state comes from map folders under the external files
 * directory and from versions in the "map_downloader_hd" preferences. A running service is faked
 * through the ActivityManager shadow. A download test starts the server, opens the screen, calls
 * listen() so the test can record broadcasts, and then calls downloadChernoSat(), which clicks the
 * button and runs the started service by hand. tearDown stops any server a test started.
 */
package org.pelsatra.garnetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.mapserver.MapServer;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
    private Context ctx;
    private MapServer server;
    /**
     * Holds the broadcast stages in the order they arrive. JUnit builds a new instance for each
     * test, so this list starts empty every time.
     */
    private final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // Makes the screen's storage check pass by default. One test sets a read-only state to
        // reach the no-storage message.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // LocalBroadcastManager is a process singleton: drop the receivers earlier tests' screens left
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    @After
    public void tearDown() {
        // Null when the test never started a server.
        if (server != null) server.stop();
    }

    /** The stand-in on the port the app's strings name (waiting while another run holds it). */
    private void startServer() throws Exception {
        // Tries to bind every 500 ms, up to 61 attempts with tries from 0 to 60, which is roughly
        // 30 s. After that the BindException is rethrown. The loop ends as soon as server is set.
        for (int tries = 0; server == null; tries++) {
            try {
                server = MapServer.start(MapServer.DEFAULT_PORT);
            } catch (BindException e) {
                if (tries == 60) throw e;
                Thread.sleep(500);
            }
        }
    }

    private File file(String relative) {
        // Every path in these tests is relative to the app's external files directory. The leading
        // slash is fine because File(parent, child) joins the two.
        return new File(ctx.getExternalFilesDir(null), relative);
    }

    private SharedPreferences prefs() {
        return ctx.getSharedPreferences("map_downloader_hd", Context.MODE_PRIVATE);
    }

    /** The services ActivityManager (and so isServiceRunning and Ion) lists as running. */
    private void running(Class<?>... services) {
        List<ActivityManager.RunningServiceInfo> list = new ArrayList<>();
        for (Class<?> c : services) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(ctx, c);
            list.add(info);
        }
        shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).setServices(list);
    }

    private MapDownloader open() {
        return Robolectric.buildActivity(MapDownloader.class).setup().get();
    }

    private int vis(MapDownloader a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private String status(MapDownloader a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Records the service's broadcasts for the Chernarus satellite map. */
    private void listen() {
        BroadcastReceiver r = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Removes the map suffix, so "progress_chernoplus_sat" is recorded as "progress".
                seen.add(intent.getAction().replace("_chernoplus_sat", ""));
            }
        };
        // One receiver is registered for all four stages, so they land in seen in the order they
        // were sent.
        for (String s : new String[]{"progress", "unzipping", "finished", "error"}) {
            LocalBroadcastManager.getInstance(ctx).registerReceiver(r, new IntentFilter(s + "_chernoplus_sat"));
        }
    }

    /** Clicks Chernarus satellite's download button and runs the service it starts. */
    private Intent downloadChernoSat(MapDownloader a, String url) {
        a.findViewById(R.id.ibChernoSatDownload).performClick();
        // The click must have started a service. A null here means the screen refused to start the
        // download.
        Intent started = shadowOf(a).getNextStartedService();
        assertNotNull(started);
        // Replacing the url before the service runs lets a test point it at a refused port or at a
        // slow socket.
        if (url != null) started.putExtra("url", url);
        // Marks the service as running before it is created, because the screen decides which
        // buttons to show from the running list.
        running(MapDownloaderServiceChernoSat.class);
        // Flags 0 and start id 1; the service is created and started here by hand rather than by
        // the system.
        Robolectric.buildService(MapDownloaderServiceChernoSat.class, started).create().startCommand(0, 1);
        return started;
    }

    @Test
    public void cardsShowDownloadOrDeleteByFolderAndNeitherWhileServiceRuns() {
        // The Chernarus satellite and Namalsk satellite folders exist, so they show Delete. The
        // Livonia topo service is running, so it shows neither button. Chernarus topo and Livonia
        // satellite have no folder and no service, so they show Download.
        assertTrue(file("/maps/chernoplus/sat").mkdirs());
        assertTrue(file("/maps/namalsk/sat").mkdirs());
        running(MapDownloaderServiceLivoniaTopo.class);
        MapDownloader a = open();
        for (int id : new int[]{R.id.cvChernoSat, R.id.cvChernoTopo, R.id.cvLivoniaSat, R.id.cvLivoniaTopo, R.id.cvNamalskSat}) {
            assertEquals(View.VISIBLE, vis(a, id));
        }
        assertEquals(View.VISIBLE, vis(a, R.id.ibChernoSatDelete));
        assertEquals(View.GONE, vis(a, R.id.ibChernoSatDownload));
        assertEquals(View.VISIBLE, vis(a, R.id.ibNamalskSatDelete));
        assertEquals(View.VISIBLE, vis(a, R.id.ibChernoTopoDownload));
        assertEquals(View.GONE, vis(a, R.id.ibChernoTopoDelete));
        assertEquals(View.VISIBLE, vis(a, R.id.ibLivoniaSatDownload));
        assertEquals(View.GONE, vis(a, R.id.ibLivoniaTopoDownload));
        assertEquals(View.GONE, vis(a, R.id.ibLivoniaTopoDelete));
    }

    @Test
    public void downloadFetchesUnpacksAndStoresTheVersion() throws Exception {
        startServer();
        server.setVersion("chernoplus_sat", 7);
        MapDownloader a = open();
        // Waits until the screen has read version 7 from the server before clicking, because the
        // version stored after the install is checked below.
        TestUtil.idleUntil(() -> "7".equals(a.chernoSatVersion), 10000);
        listen();
        Intent started = downloadChernoSat(a, null);
        assertEquals(MapDownloaderServiceChernoSat.class.getName(), started.getComponent().getClassName());
        assertEquals(file("/chernoplus_sat.zip").getPath(), started.getStringExtra("zipPath"));
        assertEquals(file("/maps/chernoplus/sat").getPath(), started.getStringExtra("folderPath"));
        // With no override, the url is the server address plus "/maps/" plus the map name and
        // ".zip".
        assertEquals("http://127.0.0.1:18321/maps/chernoplus_sat.zip", started.getStringExtra("url"));
        assertEquals(View.GONE, vis(a, R.id.ibChernoSatDownload));

        // A stored version and a removed zip together mark the end of the install, and either one
        // alone is not enough to say the install finished.
        TestUtil.idleUntil(() -> prefs().getInt("chernoplus_sat", 0) == 7 && !file("/chernoplus_sat.zip").exists(), 30000);
        // Checks one tile from the archive, unpacked under the map's folder.
        assertTrue(file("/maps/chernoplus/sat/2/3/3.png").isFile());
        assertEquals(View.VISIBLE, vis(a, R.id.ibChernoSatDelete));
        assertEquals(View.GONE, vis(a, R.id.ibChernoSatDownload));
        assertEquals("", status(a, R.id.tvChernoSatStatus));
        assertTrue(seen.contains("progress"));
        // Progress may be sent any number of times, but the last two broadcasts must be unzipping
        // and then finished.
        assertEquals(List.of("unzipping", "finished"), seen.subList(seen.size() - 2, seen.size()));
    }

    @Test
    public void progressBroadcastShowsThePercentage() {
        MapDownloader a = open();
        Intent i = new Intent("progress_livonia_topo").putExtra("downloaded", 512L).putExtra("total", 2048L);
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(i);
        shadowOf(Looper.getMainLooper()).idle();
        // 512 of 2048 bytes gives 25%, shown after the downloading text with a space between them.
        assertEquals(ctx.getString(R.string.maps_dl_status_downloading) + " 25%", status(a, R.id.tvLivoniaTopoStatus));
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent("unzipping_livonia_topo"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ctx.getString(R.string.maps_dl_status_unpacking), status(a, R.id.tvLivoniaTopoStatus));
    }

    @Test
    public void withoutStorageOrNetworkTheSnackbarShows() {
        MapDownloader a = open();
        View root = a.getWindow().getDecorView();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        a.findViewById(R.id.ibChernoTopoDownload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestUtil.hasText(root, ctx.getString(R.string.maps_dl_snackbar_nostorage)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the short snackbar goes

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE));
        // All three are cleared, so neither mobile nor wifi reports a connection.
        cm.setActiveNetworkInfo(null); // no network: neither mobile nor wifi
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        a.findViewById(R.id.ibChernoTopoDownload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestUtil.hasText(root, ctx.getString(R.string.maps_dl_snackbar_nonetwork)));
        // When either check fails, no service starts and the Download button stays shown.
        assertNull(shadowOf(a).getNextStartedService());
        assertEquals(View.VISIBLE, vis(a, R.id.ibChernoTopoDownload));
    }

    @Test
    public void deleteRemovesFolderAndVersion() throws Exception {
        File folder = file("/maps/livonia/sat/0/0");
        assertTrue(folder.mkdirs());
        assertTrue(new File(folder, "0.png").createNewFile());
        // commit() writes synchronously, so the value is in place before the screen opens.
        prefs().edit().putInt("livonia_sat", 4).commit();
        MapDownloader a = open();
        a.findViewById(R.id.ibLivoniaSatDelete).performClick();
        // The click sets the version to 0 right away instead of removing the key, while the folder
        // is removed in the background, which is why the test waits for it below.
        assertEquals(0, prefs().getInt("livonia_sat", -1));
        assertEquals(View.VISIBLE, vis(a, R.id.ibLivoniaSatDownload));
        assertEquals(View.GONE, vis(a, R.id.ibLivoniaSatDelete));
        TestUtil.idleUntil(() -> !file("/maps/livonia/sat").exists(), 10000);
    }

    @Test
    public void tapOnInstalledIdleCardSelectsItAndOpensMap() {
        // Livonia topo is installed, but its service is running at first, so tapping that card
        // must do nothing until the service ends.
        assertTrue(file("/maps/livonia/topo").mkdirs());
        running(MapDownloaderServiceLivoniaTopo.class);
        MapDownloader a = open();
        a.findViewById(R.id.cvChernoSat).performClick(); // not installed: nothing
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.cvLivoniaTopo).performClick(); // its service runs: nothing
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("", prefs().getString("map_selected_v2", ""));

        running(); // the service has ended
        a.findViewById(R.id.cvLivoniaTopo).performClick();
        assertEquals("livonia_topo", prefs().getString("map_selected_v2", ""));
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(Map.class.getName(), opened.getComponent().getClassName());
        // A valid tap saves the card's map name as the selection, opens Map and finishes the
        // downloader.
        assertTrue(a.isFinishing());

        // The map screen finds the map where the downloader put it: it loads the page and stays.
        Map map = Robolectric.buildActivity(Map.class, opened).setup().get();
        // The page comes from the app's assets, and the query passes the map type and the external
        // files root where the tiles were unpacked.
        assertEquals("file:///android_asset/maps/livonia/livonia.html?type=topo&root=" + ctx.getExternalFilesDir(null),
                shadowOf((WebView) map.findViewById(R.id.webView)).getLastLoadedUrl());
        assertNull(shadowOf(map).getNextStartedActivity());
        assertFalse(map.isFinishing());
    }

    @Test
    public void updateCheckMarksInstalledMapsWithANewerVersion() throws Exception {
        assertTrue(file("/maps/chernoplus/topo").mkdirs());
        assertTrue(file("/maps/namalsk/sat").mkdirs());
        // Installed versions are 1 and 3, and the server offers 2, 3 and 9. Only Chernarus topo
        // gets an update, since 1 < 2. Namalsk satellite is equal at 3, so it stays plain. Livonia
        // satellite has no folder, so it is not offered 9.
        prefs().edit().putInt("chernoplus_topo", 1).putInt("namalsk_sat", 3).commit();
        startServer();
        server.setVersion("chernoplus_topo", 2);
        server.setVersion("namalsk_sat", 3);
        server.setVersion("livonia_sat", 9); // not installed: no update offered
        MapDownloader a = open();
        String update = ctx.getString(R.string.maps_dl_status_update);
        TestUtil.idleUntil(() -> update.equals(status(a, R.id.tvChernoTopoStatus)), 10000);
        assertEquals(View.VISIBLE, vis(a, R.id.ibChernoTopoDownload));
        assertEquals(View.GONE, vis(a, R.id.ibChernoTopoDelete));
        assertEquals("", status(a, R.id.tvNamalskSatStatus));
        assertEquals(View.VISIBLE, vis(a, R.id.ibNamalskSatDelete));
        assertEquals("", status(a, R.id.tvLivoniaSatStatus));
    }

    @Test
    public void helpMenuShowsTheShippedHelpPage() throws Exception {
        MapDownloader a = open();
        assertTrue(shadowOf(a).clickMenuItem(R.id.maps_downloader_help));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView web = dialog.findViewById(R.id.webView);
        assertEquals("file:///android_asset/webpages/downloader_help.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream page = ctx.getAssets().open("webpages/downloader_help.html")) {
            // A first byte greater than 0 shows that the asset exists and is not empty.
            assertTrue(page.read() > 0);
        }
    }

    @Test
    public void backOpensTheRememberedMapElseMain() {
        assertTrue(file("/maps/namalsk/sat").mkdirs());
        // The selected map's folder exists, so back opens Map. The next case selects livonia_sat,
        // which has no folder, so back goes to Main and the screen finishes.
        prefs().edit().putString("map_selected_v2", "namalsk_sat").commit();
        MapDownloader a = open();
        a.onBackPressed();
        assertEquals(Map.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        prefs().edit().putString("map_selected_v2", "livonia_sat").commit();
        MapDownloader b = open();
        b.onBackPressed();
        assertEquals(Main.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        assertTrue(b.isFinishing());
    }

    @Test
    public void leftScreenKeepsNoReceivers() {
        ActivityController<MapDownloader> screen = Robolectric.buildActivity(MapDownloader.class).setup();
        // The screen is taken through back and then pause, stop and destroy before the receivers
        // are checked.
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        for (String map : new String[]{"chernoplus_sat", "chernoplus_topo", "livonia_sat", "livonia_topo", "namalsk_sat"}) {
            for (String stage : new String[]{"progress_", "unzipping_", "finished_", "error_"}) {
                // sendBroadcast returns false when no receiver matched, so each of the 20 actions
                // (5 maps times 4 stages) must have no receiver left. listen() is not called here,
                // and setUp reset the singleton.
                assertFalse(LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent(stage + map)));
            }
        }
    }

    @Test
    public void toolbarIconOpensMapWhenAnyMapIsInstalledElseMain() {
        MapDownloader a = open();
        // With no map folder, the icon opens Main. Once any one map folder exists, it opens Map
        // and finishes the screen.
        navigationButton(a).performClick();
        assertEquals(Main.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        assertTrue(file("/maps/livonia/sat").mkdirs());
        MapDownloader b = open();
        navigationButton(b).performClick();
        assertEquals(Map.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        assertTrue(b.isFinishing());
    }

    private View navigationButton(MapDownloader a) {
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // The first ImageButton child of the toolbar is taken as the navigation icon.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) return toolbar.getChildAt(i);
        }
        throw new AssertionError("no navigation button");
    }

    @Test
    public void failedUnzipIsAnErrorNotAnInstall() throws Exception {
        File blocked = file("/maps/chernoplus/sat");
        assertTrue(blocked.getParentFile().mkdirs());
        assertTrue(blocked.createNewFile()); // a plain file where the map's folder goes: unzip fails
        startServer();
        MapDownloader a = open();
        listen();
        downloadChernoSat(a, null);
        String error = ctx.getString(R.string.maps_dl_status_error);
        // Waits for both the error text and the removed zip, so the failed unzip has also cleaned
        // up its download.
        TestUtil.idleUntil(() -> error.equals(status(a, R.id.tvChernoSatStatus)) && !file("/chernoplus_sat.zip").exists(), 30000);
        // Runs any main-thread work that is still queued before the final checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(seen.contains("finished"));
        // No version key is written for a failed install.
        assertFalse(prefs().contains("chernoplus_sat"));
        assertEquals(error, status(a, R.id.tvChernoSatStatus));
        assertEquals(View.VISIBLE, vis(a, R.id.ibChernoSatDownload));
        assertEquals(View.GONE, vis(a, R.id.ibChernoSatDelete));
    }

    @Test
    public void failedDownloadIsAnError() throws Exception {
        int closedPort;
        // Binds a free port and closes it at once, so a connection to it is expected to be
        // refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        MapDownloader a = open();
        listen();
        downloadChernoSat(a, "http://127.0.0.1:" + closedPort + "/maps/chernoplus_sat.zip"); // nothing answers
        TestUtil.idleUntil(() -> seen.contains("error"), 30000);
        assertEquals(ctx.getString(R.string.maps_dl_status_error), status(a, R.id.tvChernoSatStatus));
        assertEquals(View.VISIBLE, vis(a, R.id.ibChernoSatDownload));
        assertFalse(prefs().contains("chernoplus_sat"));
        assertFalse(file("/maps/chernoplus/sat").exists());
    }

    @Test
    public void cancelStopsTheDownloadSoNothingIsUnpacked() throws Exception {
        startServer();
        byte[] zip;
        // Reads the real archive from the server first, so the slow socket below can serve the
        // same bytes.
        try (InputStream in = new URL("http://127.0.0.1:18321/maps/chernoplus_sat.zip").openStream()) {
            zip = in.readAllBytes();
        }
        MapDownloader a = open();
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch cancelled = new CountDownLatch(1);
        // Listens on loopback only, with a backlog of 1, for the single download connection.
        try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Answers the download only once the cancel has been sent.
            Thread answer = new Thread(() -> {
                try (Socket s = slow.accept()) {
                    asked.countDown();
                    // Holds the response back until the test has sent the cancel.
                    cancelled.await();
                    OutputStream out = s.getOutputStream();
                    out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + zip.length + "\r\nConnection: close\r\n\r\n").getBytes());
                    out.write(zip);
                } catch (Exception ignored) {
                    // the app closed the connection
                }
            });
            answer.start();
            listen();
            downloadChernoSat(a, "http://127.0.0.1:" + slow.getLocalPort() + "/maps/chernoplus_sat.zip");
            // Waits until the service has connected, so the cancel arrives while the download is
            // in progress.
            assertTrue(asked.await(10, TimeUnit.SECONDS));
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent("cancel_chernoplus_sat"));
            shadowOf(Looper.getMainLooper()).idle();
            // Only now is the response released; the join waits up to 10 s for the answer thread
            // to finish.
            cancelled.countDown();
            answer.join(10000);
        }
        // The cancelled download ends as an error, so the card offers the download again.
        TestUtil.idleUntil(() -> seen.contains("error"), 10000);
        assertEquals(View.VISIBLE, vis(a, R.id.ibChernoSatDownload));
        // The cancel must stop the service before unpacking, so no unzipping broadcast is sent and
        // the folder is never created.
        assertFalse(seen.contains("unzipping"));
        assertFalse(file("/maps/chernoplus/sat").exists());
    }
}
