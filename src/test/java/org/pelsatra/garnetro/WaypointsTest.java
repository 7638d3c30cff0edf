package org.pelsatra.garnetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import model.WaypointGroup;
import stubs.groupserver.GroupServer;
import util.JsonParser;

/** Waypoint groups (issue 11): the manager screen, Open Groups and the group server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WaypointsTest {
    /**
     * The Robolectric application, used for preferences, databases and strings.
     */
    private Application app;
    /**
     * The "map_markers" preferences, which hold the username and the current groupname and
     * passcode.
     */
    private SharedPreferences prefs;
    /**
     * Stays null unless the test calls startServer, so tearDown stops only a server that was
     * started.
     */
    private GroupServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Mode 0 is MODE_PRIVATE; the activities read the same file by this name.
        prefs = app.getSharedPreferences("map_markers", 0);
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    // ---- helpers

    /** Manager with a username set, so the first-visit notice stays away. */
    private MapWaypointsManager manager(String... groups) {
        // commit writes synchronously, so the activity reads the username while it is being built.
        prefs.edit().putString("username", "Scout").commit();
        GroupDatabase db = new GroupDatabase(app);
        // The arguments come in name and passcode pairs, so ("Alpha", "a1b2", "Bravo", "b3c4")
        // stores two groups; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < groups.length; i += 2) db.insertGroup(new WaypointGroup(groups[i], groups[i + 1]));
        return Robolectric.buildActivity(MapWaypointsManager.class).setup().get();
    }

    private static View row(ListView list, int pos) {
        // A ListView creates row views only during layout, so a list without children is measured
        // and laid out once at 480 by 800.
        if (list.getChildCount() == 0) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
        }
        return list.getChildAt(pos);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private List<String> savedGroups() {
        List<String> names = new ArrayList<>();
        // Every saved group is read by its groupname column, in cursor order.
        Cursor c = new GroupDatabase(app).getAllGroups(null);
        for (boolean ok = c.moveToFirst(); ok; ok = c.moveToNext()) names.add(c.getString(c.getColumnIndex("groupname")));
        c.close();
        return names;
    }

    /**
     * The intent may be null for a direct start, or the one the manager sent for a result.
     */
    private MapWaypointsManagerGroups groups(Intent intent) {
        return Robolectric.buildActivity(MapWaypointsManagerGroups.class, intent).setup().get();
    }

    private static void submit(MapWaypointsManagerGroups g, String name, String pass) {
        ((EditText) g.findViewById(R.id.etGroupname)).setText(name);
        ((EditText) g.findViewById(R.id.etPasscode)).setText(pass);
        // Both fields are set before the click, so the activity checks the pair together.
        g.findViewById(R.id.btCreateJoinGroup).performClick();
    }

    private static void awaitToast(String text) throws InterruptedException {
        // Waits up to 10 s because the toast follows a network reply.
        TestUtil.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    private void startServer(String... groups) throws Exception {
        // The port is fixed at 18322 because the URLs below name it.
        server = GroupServer.start(18322);
        for (int i = 0; i < groups.length; i += 2) {
            List<NameValuePair> p = new ArrayList<>();
            p.add(new BasicNameValuePair("groupname", groups[i]));
            p.add(new BasicNameValuePair("passcode", groups[i + 1]));
            // Each seeded group must be created with success 1, so a test never starts against a
            // server without its groups.
            assertEquals(1, new JsonParser().makeHttpRequest("http://127.0.0.1:18322/groups/create", "POST", p).getInt("success"));
        }
    }

    // ---- MapWaypointsManager

    @Test
    public void usernameIsStoredAsTyped() {
        MapWaypointsManager m = manager();
        EditText name = m.findViewById(R.id.etUsername);
        assertEquals("Scout", name.getText().toString());
        name.setText("Ranger");
        // The preference changes as soon as the text changes, with no save step.
        assertEquals("Ranger", prefs.getString("username", null));
    }

    @Test
    public void currentGroupAndSavedGroupsAreShown() {
        prefs.edit().putString("groupname", "Alpha").putString("passcode", "a1b2").commit();
        MapWaypointsManager m = manager("Alpha", "a1b2", "Bravo", "b3c4");
        assertEquals("Alpha", text(m, R.id.tvCurrentGroupname));
        assertEquals("a1b2", text(m, R.id.tvCurrentPasscode));
        ListView list = m.findViewById(R.id.lvGroupList);
        // Two groups were saved, so the list has two rows and the empty text is gone.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, m.findViewById(R.id.tvGLNoItem).getVisibility());
        // Row 1 is Bravo, the second group inserted.
        assertEquals("Bravo", ((TextView) row(list, 1).findViewById(R.id.tvGLGroupname)).getText().toString());
        assertEquals("b3c4", ((TextView) row(list, 1).findViewById(R.id.tvGLPasscode)).getText().toString());
    }

    @Test
    public void noSavedGroupsShowsTheEmptyText() {
        MapWaypointsManager m = manager();
        assertEquals(View.VISIBLE, m.findViewById(R.id.tvGLNoItem).getVisibility());
    }

    @Test
    public void tapMakesTheGroupCurrentAndOpensMapButTheCurrentOneStaysHere() {
        prefs.edit().putString("groupname", "Alpha").putString("passcode", "a1b2").commit();
        MapWaypointsManager m = manager("Alpha", "a1b2", "Bravo", "b3c4");
        ListView list = m.findViewById(R.id.lvGroupList);
        // Tapping the group that is already current starts nothing and only shows a toast.
        list.performItemClick(row(list, 0), 0, list.getAdapter().getItemId(0));
        assertNull(shadowOf(m).getNextStartedActivity());
        assertEquals("You are already set to this Group!", ShadowToast.getTextOfLatestToast());

        // Tapping another group writes its name and passcode to the preferences, opens Map and
        // finishes the manager.
        list.performItemClick(row(list, 1), 1, list.getAdapter().getItemId(1));
        assertEquals("Bravo", prefs.getString("groupname", null));
        assertEquals("b3c4", prefs.getString("passcode", null));
        assertEquals(Map.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        assertTrue(m.isFinishing());
        assertEquals("Group changed to 'Bravo'!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressDeletesTheGroup() {
        MapWaypointsManager m = manager("Alpha", "a1b2", "Bravo", "b3c4");
        ListView list = m.findViewById(R.id.lvGroupList);
        // The long-click listener is called directly, which asks for confirmation in an
        // AlertDialog.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, list.getAdapter().getItemId(0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete Group", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Work posted by the confirmation runs here, before the database and the list are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the long-pressed Alpha is removed, from both the database and the adapter.
        assertEquals(List.of("Bravo"), savedGroups());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Group deleted!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareButtonOpensTheChooserWithGroupAndPass() {
        MapWaypointsManager m = manager("Alpha", "a1b2", "Bravo", "b3c4");
        ListView list = m.findViewById(R.id.lvGroupList);
        row(list, 1).findViewById(R.id.ibShareGroup).performClick();
        Intent chooser = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is built from row 1's group and passcode, separated by a newline.
        assertEquals("Group: Bravo\nPass: b3c4", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void helpMenuShowsTheHelpPage() throws Exception {
        MapWaypointsManager m = manager();
        shadowOf(m).clickMenuItem(R.id.maps_manager_help);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView web = (WebView) dialog.findViewById(R.id.webView);
        assertEquals("file:///android_asset/webpages/map_help.html", shadowOf(web).getLastLoadedUrl());
        // Opening the asset checks that the page loaded into the WebView exists; a missing file
        // throws IOException.
        m.getAssets().open("webpages/map_help.html").close();
    }

    @Test
    public void backLeadsToMap() {
        MapWaypointsManager m = manager();
        // Back leaves for Map and finishes, rather than returning to the previous screen.
        m.onBackPressed();
        assertEquals(Map.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        assertTrue(m.isFinishing());
    }

    @Test
    public void firstVisitShowsTheNoticeUntilAcknowledged() {
        // No username is set here, and the notice shows on the first visit.
        Robolectric.buildActivity(MapWaypointsManager.class).setup();
        MaterialDialog notice = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.dialog_map_manager_notice_message), notice.getContentView().getText().toString());
        Robolectric.buildActivity(MapWaypointsManager.class).setup();
        // A second visit without acknowledging shows the notice again, for two dialogs in all.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        notice.getActionButton(DialogAction.POSITIVE).performClick();
        // The positive button stores dontshow in the "pref_map_manager_notice" preferences.
        assertTrue(app.getSharedPreferences("pref_map_manager_notice", 0).getBoolean("dontshow", false));
        Robolectric.buildActivity(MapWaypointsManager.class).setup();
        // After that a third visit shows no new dialog, so the count stays at 2.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    // ---- MapWaypointsManagerGroups

    @Test
    public void fieldsAreChecked() {
        MapWaypointsManagerGroups g = groups(null);
        // An empty name fails the both-required check before any network call.
        submit(g, "", "secret");
        assertEquals(app.getString(R.string.dzcsync_toast_manager_group_bothrequired), ShadowToast.getTextOfLatestToast());
        // A two-character passcode such as "ab" fails the at-least-three check.
        submit(g, "Alpha", "ab");
        assertEquals(app.getString(R.string.dzcsync_toast_manager_group_atleastthree), ShadowToast.getTextOfLatestToast());
        assertFalse(g.isFinishing());
    }

    @Test
    public void createsANewGroupAndTheManagerStoresIt() throws Exception {
        startServer();
        MapWaypointsManager m = manager();
        m.findViewById(R.id.btOpenGroups).performClick();
        // The manager starts the groups screen for a result, so the test takes the IntentForResult
        // to hand the result back later.
        ShadowActivity.IntentForResult open = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(MapWaypointsManagerGroups.class.getName(), open.intent.getComponent().getClassName());
        MapWaypointsManagerGroups g = groups(open.intent);
        submit(g, "Alpha", "a1b2");
        // The screen finishes only after the server replies, so the test waits up to 10 s.
        TestUtil.idleUntil(g::isFinishing, 10000);
        awaitToast("Group created and joined!");
        // The existence check on the server gives 2 for the newly created "Alpha".
        assertEquals(2, new JsonParser().makeHttpRequest("http://127.0.0.1:18322/groups/checkifexists", "GET",
                List.of(new BasicNameValuePair("groupname", "Alpha"))).getInt("success"));

        assertEquals(Activity.RESULT_OK, shadowOf(g).getResultCode());
        // The two activities are built separately, so the result is delivered to the manager by
        // hand.
        shadowOf(m).receiveResult(open.intent, shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
        assertEquals("Alpha", text(m, R.id.tvCurrentGroupname));
        assertEquals("a1b2", prefs.getString("passcode", null));
        // The manager saves the group, makes it current and shows one row.
        assertEquals(List.of("Alpha"), savedGroups());
        assertEquals(1, ((ListView) m.findViewById(R.id.lvGroupList)).getAdapter().getCount());
    }

    @Test
    public void joinsAnExistingGroupWithTheRightPasscode() throws Exception {
        startServer("Bravo", "b3c4");
        MapWaypointsManagerGroups g = groups(null);
        submit(g, "Bravo", "b3c4");
        TestUtil.idleUntil(g::isFinishing, 10000);
        awaitToast(app.getString(R.string.dzcsync_toast_manager_group_joined));
        // Joining returns the group name and passcode as extras on the result intent.
        Intent result = shadowOf(g).getResultIntent();
        assertEquals("Bravo", result.getStringExtra("groupname"));
        assertEquals("b3c4", result.getStringExtra("passcode"));
    }

    @Test
    public void wrongPasscodeIsRefused() throws Exception {
        startServer("Bravo", "b3c4");
        MapWaypointsManagerGroups g = groups(null);
        submit(g, "Bravo", "nope");
        awaitToast(app.getString(R.string.dzcsync_toast_manager_group_passnotmatch));
        // After the refusal the progress spinner becomes invisible again and the screen stays
        // open.
        TestUtil.idleUntil(() -> g.findViewById(R.id.pbSpinner).getVisibility() == View.INVISIBLE, 5000);
        assertFalse(g.isFinishing());
        // The refused group is not made the active one.
        assertNull(prefs.getString("groupname", null));
    }

    @Test
    public void alreadySavedGroupIsNotAskedForAgainButANewNameIs() throws Exception {
        startServer();
        // The group is saved locally before the screen opens.
        new GroupDatabase(app).insertGroup(new WaypointGroup("Alpha", "a1b2"));
        MapWaypointsManagerGroups g = groups(null);
        submit(g, "Alpha", "a1b2");
        // A group saved locally is refused at once with a toast, before any request, and the
        // screen stays open.
        assertEquals("Group 'Alpha' is already saved!", ShadowToast.getTextOfLatestToast());
        // A new name goes on to the server and ends with a result for "Charlie".
        submit(g, "Charlie", "c5d6");
        TestUtil.idleUntil(g::isFinishing, 10000);
        assertEquals("Charlie", shadowOf(g).getResultIntent().getStringExtra("groupname"));
    }

    @Test
    public void noNetworkShowsTheToast() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen report no network, without any request.
        shadowOf(cm).setActiveNetworkInfo(null);
        MapWaypointsManagerGroups g = groups(null);
        submit(g, "Alpha", "a1b2");
        assertEquals(app.getString(R.string.dzcsync_toast_manager_group_nonet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverDownShowsTheServerError() throws Exception {
        // No server was started, so the connection fails and the screen shows the server error
        // toast without finishing.
        MapWaypointsManagerGroups g = groups(null);
        submit(g, "Alpha", "a1b2");
        awaitToast("Server is down - NPe: Check Group Exists");
        assertFalse(g.isFinishing());
    }
}
