/*
 * Lets the user download, delete and open five offline map packs, each shown as a card with a
 * download button, a delete button and a status line. onCreate builds each map's URL, zip path and
 * folder path, and registers four broadcast receivers per map for progress, unpacking, finish and
 * error. It then sets the buttons from two facts: whether the map folder exists and whether that
 * map's download service is running. A download click starts the map's own service with path and
 * URL extras; the receivers then update the status text, and on finish markDownloaded stores the
 * remote version in the map_downloader_hd preferences. A background MapUpdateCheckTask fetches an
 * XML version list and offers a download again for installed maps whose stored version is lower. A
 * card click stores the chosen map under map_selected_v2 and opens Map; onBackPressed reads that
 * choice.
 */
package org.pelsatra.garnetro;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.IOException;

import xml.XmlHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

public class MapDownloader extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * storageRoot is the app's external files directory as a string and prefixes every zip and
     * folder path. selectedMap is read once in onCreate from map_selected_v2 and holds keys such
     * as "cherno_sat", which differ from the "chernoplus_sat" style keys used for stored versions.
     */
    String storageRoot, selectedMap;

    // URL for update check
    String updateCheckUrl;
    /**
     * The helper, raw XML text, parsed document and node list are written only by
     * MapUpdateCheckTask on its background thread; nothing else reads them.
     */
    XmlHelper xmlHelper;
    String mapsXmlText;
    Document mapsDocument;
    NodeList mapsNodes;
    /**
     * Remote version strings, one per map, that the update task overwrites from the XML.
     * markDownloaded saves whatever value a field holds when the finish broadcast arrives, so a
     * download that ends before the check succeeds records these initial values.
     */
    String chernoSatVersion="10", chernoTopoVersion="10", livoniaSatVersion="10", livoniaTopoVersion="10", namalskSatVersion="10";

    // Chernarus Satellite
    String chernoSatUrl, chernoSatZipPath, chernoSatFolderPath;
    /**
     * Views for one map, bound in onCreate and used by its click handlers, its receivers,
     * markDownloaded, markDownloadFailed and the update task; the other four maps repeat this
     * layout.
     */
    CardView chernoSatCard;
    ImageButton chernoSatDownloadButton, chernoSatDeleteButton;
    TextView chernoSatStatus;

    // Chernarus Topo
    String chernoTopoUrl, chernoTopoZipPath, chernoTopoFolderPath;
    CardView chernoTopoCard;
    ImageButton chernoTopoDownloadButton, chernoTopoDeleteButton;
    TextView chernoTopoStatus;

    // Livonia Satellite
    String livoniaSatUrl, livoniaSatZipPath, livoniaSatFolderPath;
    CardView livoniaSatCard;
    ImageButton livoniaSatDownloadButton, livoniaSatDeleteButton;
    TextView livoniaSatStatus;

    // Livonia Topo
    String livoniaTopoUrl, livoniaTopoZipPath, livoniaTopoFolderPath;
    CardView livoniaTopoCard;
    ImageButton livoniaTopoDownloadButton, livoniaTopoDeleteButton;
    TextView livoniaTopoStatus;

    // Namalsk Satellite
    String namalskSatUrl, namalskSatZipPath, namalskSatFolderPath;
    CardView namalskSatCard;
    ImageButton namalskSatDownloadButton, namalskSatDeleteButton;
    TextView namalskSatStatus;


    /*# Receivers ##############################*/

    // Receiver for chernarus satellite map download progress
    private final BroadcastReceiver chernoSatProgressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the byte counts from the "downloaded" and "total" extras; both default to 0
            // when missing.
            long downloaded = intent.getLongExtra("downloaded", 0), total = intent.getLongExtra("total", 0);
            // Multiplying by 100 before dividing keeps the percentage under integer division: 512
            // of 2048 bytes gives 51200 / 2048 = 25, while dividing first would give 0.
            int progress = (int) ((downloaded * 100) / total);
            // The status line shows the downloading text, a space, the percentage and a percent
            // sign, for example the text followed by "25%".
            String statusMessage = getString(R.string.maps_dl_status_downloading) + " " + progress + "%";
            chernoSatStatus.setText(statusMessage);
        }
    };

    // Receiver for chernarus satellite map when unpacking begins
    private BroadcastReceiver chernoSatUnpackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Once unpacking starts, the percentage is replaced and no further progress appears
            // until the finish or error broadcast.
            chernoSatStatus.setText(getString(R.string.maps_dl_status_unpacking));
        }
    };

    // Receiver for chernarus satellite map when unpacking finishes
    private BroadcastReceiver chernoSatFinishedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On finish the key "chernoplus_sat" goes to markDownloaded, which both records the
            // version and switches the buttons to the installed state.
            markDownloaded("chernoplus_sat");
        }
    };

    // Receiver for chernarus satellite map when error occurs
    private BroadcastReceiver chernoSatErrorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On error no version is written, so whatever version was stored before stays in
            // place, and the user is offered the download button again.
            markDownloadFailed("chernoplus_sat");
        }
    };

    // Receiver for chernarus topographical map download progress
    private BroadcastReceiver chernoTopoProgressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Same percentage arithmetic as the satellite receiver, written to the Chernarus topo
            // status line.
            long downloaded = intent.getLongExtra("downloaded", 0), total = intent.getLongExtra("total", 0);
            int progress = (int) ((downloaded * 100) / total);
            String statusMessage = getString(R.string.maps_dl_status_downloading) + " " + progress + "%";
            chernoTopoStatus.setText(statusMessage);
        }
    };

    // Receiver for chernarus map when unpacking begins
    private BroadcastReceiver chernoTopoUnpackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows the unpacking text on the topo card in place of the last percentage.
            chernoTopoStatus.setText(getString(R.string.maps_dl_status_unpacking));
        }
    };

    // Receiver for chernarus map when unpacking finishes
    private BroadcastReceiver chernoTopoFinishedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The key "chernoplus_topo" must match the case label in markDownloaded and the key
            // used by resetMapVersion and isUpdateAvailable.
            markDownloaded("chernoplus_topo");
        }
    };

    // Receiver for chernarus map when error occurs
    private BroadcastReceiver chernoTopoErrorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Topo error: buttons reset to download, stored version untouched.
            markDownloadFailed("chernoplus_topo");
        }
    };

    // Receiver for livonia satellite map download progress
    private BroadcastReceiver livoniaSatProgressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Livonia satellite progress; the integer result runs 0 to 100 while downloaded does
            // not exceed total.
            long downloaded = intent.getLongExtra("downloaded", 0), total = intent.getLongExtra("total", 0);
            int progress = (int) ((downloaded * 100) / total);
            String statusMessage = getString(R.string.maps_dl_status_downloading) + " " + progress + "%";
            livoniaSatStatus.setText(statusMessage);
        }
    };

    // Receiver for livonia satellite map when unpacking begins
    private BroadcastReceiver livoniaSatUnpackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Livonia satellite unpacking text replaces the percentage.
            livoniaSatStatus.setText(getString(R.string.maps_dl_status_unpacking));
        }
    };

    // Receiver for livonia satellite map when unpacking finishes
    private BroadcastReceiver livoniaSatFinishedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Records the Livonia satellite version under "livonia_sat" and shows its delete
            // button.
            markDownloaded("livonia_sat");
        }
    };

    // Receiver for livonia satellite map when error occurs
    private BroadcastReceiver livoniaSatErrorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Livonia satellite failure restores the download button and shows the error text.
            markDownloadFailed("livonia_sat");
        }
    };

    // Receiver for livonia topographical map download progress
    private BroadcastReceiver livoniaTopoProgressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Livonia topo progress, computed as downloaded times 100 divided by total.
            long downloaded = intent.getLongExtra("downloaded", 0), total = intent.getLongExtra("total", 0);
            int progress = (int) ((downloaded * 100) / total);
            String statusMessage = getString(R.string.maps_dl_status_downloading) + " " + progress + "%";
            livoniaTopoStatus.setText(statusMessage);
        }
    };

    // Receiver for livonia map when unpacking begins
    private BroadcastReceiver livoniaTopoUnpackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Livonia topo unpacking status.
            livoniaTopoStatus.setText(getString(R.string.maps_dl_status_unpacking));
        }
    };

    // Receiver for livonia map when unpacking finishes
    private BroadcastReceiver livoniaTopoFinishedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Records the Livonia topo version under "livonia_topo".
            markDownloaded("livonia_topo");
        }
    };

    // Receiver for livonia map when error occurs
    private BroadcastReceiver livoniaTopoErrorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Livonia topo failure; no preference write.
            markDownloadFailed("livonia_topo");
        }
    };

    // Receiver for namalsk satellite map download progress
    private BroadcastReceiver namalskSatProgressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Namalsk satellite progress: 300 of 1200 gives 30000 / 1200 = 25 percent.
            long downloaded = intent.getLongExtra("downloaded", 0), total = intent.getLongExtra("total", 0);
            int progress = (int) ((downloaded * 100) / total);
            String statusMessage = getString(R.string.maps_dl_status_downloading) + " " + progress + "%";
            namalskSatStatus.setText(statusMessage);
        }
    };

    // Receiver for namalsk satellite map when unpacking begins
    private BroadcastReceiver namalskSatUnpackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Namalsk satellite unpacking status.
            namalskSatStatus.setText(getString(R.string.maps_dl_status_unpacking));
        }
    };

    // Receiver for namalsk satellite map when unpacking finishes
    private BroadcastReceiver namalskSatFinishedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Records the Namalsk satellite version under "namalsk_sat".
            markDownloaded("namalsk_sat");
        }
    };

    // Receiver for namalsk satellite map when error occurs
    private BroadcastReceiver namalskSatErrorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Namalsk satellite failure; the version stays as it was.
            markDownloadFailed("namalsk_sat");
        }
    };

    /**
     * Checks to see if the target directory is an existing directory.
     */
    public static boolean isExistingDirectory(String targetPath) {
        // Returns false both when the path is missing and when it names a plain file, so only a
        // real directory counts as a downloaded map.
        File targetFile = new File(targetPath);
        return (targetFile.exists() && targetFile.isDirectory());
    }

    /**
     * Checks to see if a service is running or not.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        // Compares the fully qualified class name of each running service with serviceClass;
        // Integer.MAX_VALUE asks for the whole list. This is how every handler detects a download
        // in progress, because the activity keeps no flag of its own that survives being
        // recreated.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes the targeted folder.
     */
    public static void deleteFolder(String targetPath) {
        File targetFile = new File(targetPath);
        // A path that does not exist is skipped without starting any process.
        if (targetFile.exists()) {
            String[] deleteCmd = {"rm", "-r", targetPath};
            Runtime runtime = Runtime.getRuntime();
            try {
                // exec starts rm -r as a separate process, and the removal is awaited before the
                // callers reset the version and switch the buttons. An IOException from starting
                // the process is only printed.
                runtime.exec(deleteCmd).waitFor();
            } catch (IOException | InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes the targeted file (the services call it for the map zip once it is unpacked).
     */
    public static void removeFile(String targetPath) {
        File targetFile = new File(targetPath);
        if (targetFile.exists()) {
            targetFile.delete();
        }
    }

    /*# Storage Checks ###############################*/

    /**
     * Checks for the ability to read from storage.
     */
    public boolean isStorageReadable() {
        boolean mExternalStorageAvailable;
        String state = Environment.getExternalStorageState();
        // Read-only mounted storage still counts as readable, which is enough for opening a map
        // that is already downloaded.
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            mExternalStorageAvailable = true;
        } else {
            mExternalStorageAvailable = false;
        }
        return mExternalStorageAvailable;
    }

    /**
     * Checks for the ability to write to storage.
     */
    public boolean isStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only fully mounted storage counts; read-only media returns false and the download
        // handlers show the no-storage snackbar.
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /*# Network/Update Checks ###########################*/

    /**
     * Check to see if the device has a network connection.
     */
    public boolean isNetworkConnected() {
        try {
            // Any exception in the lookup makes the method return false, so callers treat it the
            // same as having no network.
            ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Mobile is checked first, and true is returned as soon as it is connected; Wi-Fi is
            // consulted only otherwise.
            if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // A missing Wi-Fi entry and any state other than CONNECTED, such as CONNECTING, both
            // count as offline.
            return wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Checks deviceVersion and currentVersion to see if an update is needed.
     */
    public boolean isUpdateAvailable(String currentVersion, String mapName) {
        // Get the deviceVersion number
        SharedPreferences sharedPref = getSharedPreferences("map_downloader_hd", Context.MODE_PRIVATE);
        // The stored version is 0 for a map that was never saved or was reset by its delete
        // button.
        int deviceVersion = sharedPref.getInt(mapName, 0);
        // The empty check must come before isDigitsOnly, which returns true for "", and
        // parseInt("") would throw. Example: remote "12" with stored 11 gives true; remote "11"
        // with stored 11 gives false; null, empty or non-digit text gives false. A digit-only
        // string beyond int range still makes parseInt throw NumberFormatException.
        return currentVersion != null && !currentVersion.equals("") && TextUtils.isDigitsOnly(currentVersion) && Integer.parseInt(currentVersion) > deviceVersion;
    }

    /**
     * Called from the finish receivers. It saves the current remote version for the key, shows
     * delete, hides download and clears the status text. A key that matches no case changes
     * nothing.
     */
    void markDownloaded(String mapName) {
        switch (mapName) {
            case "chernoplus_sat":
                // saveMapVersion parses the version, so the field must hold decimal digits at this
                // point.
                saveMapVersion(chernoSatVersion, "chernoplus_sat");
                chernoSatDeleteButton.setVisibility(View.VISIBLE);
                chernoSatDownloadButton.setVisibility(View.GONE);
                chernoSatStatus.setText("");
                break;
            case "chernoplus_topo":
                saveMapVersion(chernoTopoVersion, "chernoplus_topo");
                chernoTopoDeleteButton.setVisibility(View.VISIBLE);
                chernoTopoDownloadButton.setVisibility(View.GONE);
                chernoTopoStatus.setText("");
                break;
            case "livonia_sat":
                saveMapVersion(livoniaSatVersion, "livonia_sat");
                livoniaSatDeleteButton.setVisibility(View.VISIBLE);
                livoniaSatDownloadButton.setVisibility(View.GONE);
                livoniaSatStatus.setText("");
                break;
            case "livonia_topo":
                saveMapVersion(livoniaTopoVersion, "livonia_topo");
                livoniaTopoDeleteButton.setVisibility(View.VISIBLE);
                livoniaTopoDownloadButton.setVisibility(View.GONE);
                livoniaTopoStatus.setText("");
                break;
            case "namalsk_sat":
                saveMapVersion(namalskSatVersion, "namalsk_sat");
                namalskSatDeleteButton.setVisibility(View.VISIBLE);
                namalskSatDownloadButton.setVisibility(View.GONE);
                namalskSatStatus.setText("");
                break;
        }
    }

    /**
     * Called from the error receivers. It writes nothing to preferences and hides delete even if a
     * folder from an earlier download is still there, leaving download as the only action.
     */
    void markDownloadFailed(String mapName) {
        switch (mapName) {
            case "chernoplus_sat":
                chernoSatDeleteButton.setVisibility(View.GONE);
                chernoSatDownloadButton.setVisibility(View.VISIBLE);
                // The error text stays until the user presses download, which clears the status
                // first.
                chernoSatStatus.setText(getString(R.string.maps_dl_status_error));
                break;
            case "chernoplus_topo":
                chernoTopoDeleteButton.setVisibility(View.GONE);
                chernoTopoDownloadButton.setVisibility(View.VISIBLE);
                chernoTopoStatus.setText(getString(R.string.maps_dl_status_error));
                break;
            case "livonia_sat":
                livoniaSatDeleteButton.setVisibility(View.GONE);
                livoniaSatDownloadButton.setVisibility(View.VISIBLE);
                livoniaSatStatus.setText(getString(R.string.maps_dl_status_error));
                break;
            case "livonia_topo":
                livoniaTopoDeleteButton.setVisibility(View.GONE);
                livoniaTopoDownloadButton.setVisibility(View.VISIBLE);
                livoniaTopoStatus.setText(getString(R.string.maps_dl_status_error));
                break;
            case "namalsk_sat":
                namalskSatDeleteButton.setVisibility(View.GONE);
                namalskSatDownloadButton.setVisibility(View.VISIBLE);
                namalskSatStatus.setText(getString(R.string.maps_dl_status_error));
                break;
        }
    }

    /**
     * Stores 0, so any positive remote version counts as newer for this key afterwards; the delete
     * handlers call it right after deleteFolder.
     */
    void resetMapVersion(String mapName) {
        SharedPreferences sharedPref = getSharedPreferences("map_downloader_hd", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(mapName, 0);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    void saveMapVersion(String newVersion, String mapName) {
        // parseInt throws NumberFormatException for empty or non-numeric text, and the finish
        // receivers that reach this method do not catch it.
        int convertVal = Integer.parseInt(newVersion);
        SharedPreferences sharedPref = getSharedPreferences("map_downloader_hd", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(mapName, convertVal);
        // The stored int is what isUpdateAvailable later compares the remote version against.
        editor.apply();
    }

    /*# Global Overrides #################################*/

    @Override
    public void onBackPressed() {
        // The activity is finished first and still starts the next one. The destination is Map
        // only when the remembered map's folder exists, and Main otherwise.
        finish();
        // Check to see if selected map's folder exists
        if (selectedMap.equals("cherno_sat") && isExistingDirectory(chernoSatFolderPath)) {
            Intent mapIntent = new Intent(this, Map.class);
            startActivity(mapIntent);
        } else if (selectedMap.equals("cherno_topo") && isExistingDirectory(chernoTopoFolderPath)) {
            Intent mapIntent = new Intent(this, Map.class);
            startActivity(mapIntent);
        } else if (selectedMap.equals("livonia_sat") && isExistingDirectory(livoniaSatFolderPath)) {
            Intent mapIntent = new Intent(this, Map.class);
            startActivity(mapIntent);
        } else if (selectedMap.equals("livonia_topo") && isExistingDirectory(livoniaTopoFolderPath)) {
            Intent mapIntent = new Intent(this, Map.class);
            startActivity(mapIntent);
        } else if (selectedMap.equals("namalsk_sat") && isExistingDirectory(namalskSatFolderPath)) {
            Intent mapIntent = new Intent(this, Map.class);
            startActivity(mapIntent);
        } else {
            // Also reached when the remembered map's folder was deleted on this screen.
            Intent mainIntent = new Intent(this, Main.class);
            startActivity(mainIntent);
        }
        // The left-slide pair is the reverse of the right-slide animation used when a card opens
        // Map.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        // The receivers onCreate registers for each map leave with the screen.
        for (BroadcastReceiver receiver : new BroadcastReceiver[]{
                chernoSatProgressReceiver, chernoSatUnpackReceiver, chernoSatFinishedReceiver, chernoSatErrorReceiver,
                chernoTopoProgressReceiver, chernoTopoUnpackReceiver, chernoTopoFinishedReceiver, chernoTopoErrorReceiver,
                livoniaSatProgressReceiver, livoniaSatUnpackReceiver, livoniaSatFinishedReceiver, livoniaSatErrorReceiver,
                livoniaTopoProgressReceiver, livoniaTopoUnpackReceiver, livoniaTopoFinishedReceiver, livoniaTopoErrorReceiver,
                namalskSatProgressReceiver, namalskSatUnpackReceiver, namalskSatFinishedReceiver, namalskSatErrorReceiver}) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set screen orientation based on device configuration
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maps_downloader_v2);

        // Fullscreen hides the status bar for this screen only.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Get the hd external storage path
        storageRoot = "" + getExternalFilesDir(null);
        updateCheckUrl = getString(R.string.maps_updatecheck_url);

        // The update task starts before the views below are bound. Its runOnUiThread block is
        // posted to the main thread, which is busy running onCreate, so it cannot run until every
        // view field has been assigned.
        MapUpdateCheckTask mapUpdateCheckTask = new MapUpdateCheckTask();
        mapUpdateCheckTask.execute();

        SharedPreferences sharedPref = getSharedPreferences("map_downloader_hd", Context.MODE_PRIVATE);
        // "" when no map has ever been opened from a card.
        selectedMap = sharedPref.getString("map_selected_v2", "");

        // SAT Definitions
        /*# Chernoplus Satellite Downloader #################*/

        // Register download progress receivers
        LocalBroadcastManager.getInstance(MapDownloader.this).registerReceiver(chernoSatProgressReceiver, new IntentFilter("progress_chernoplus_sat"));
        // Each action name is a stage prefix (progress_, unzipping_, finished_, error_) followed
        // by the map key, and it routes broadcasts to the matching receiver declared above.
        LocalBroadcastManager.getInstance(MapDownloader.this).registerReceiver(chernoSatUnpackReceiver, new IntentFilter("unzipping_chernoplus_sat"));
        LocalBroadcastManager.getInstance(MapDownloader.this).registerReceiver(chernoSatFinishedReceiver, new IntentFilter("finished_chernoplus_sat"));
        LocalBroadcastManager.getInstance(MapDownloader.this).registerReceiver(chernoSatErrorReceiver, new IntentFilter("error_chernoplus_sat"));

        // Link the Url, Zip, and Folder Paths to their resource
        chernoSatUrl = getResources().getString(R.string.maps_dl_chernoplus_sat_url);
        // The zip and folder resources are relative paths appended to storageRoot; the URL
        // resource is used as it stands.
        chernoSatZipPath = storageRoot + getResources().getString(R.string.maps_dl_chernoplus_sat_zippath);
        chernoSatFolderPath = storageRoot + getResources().getString(R.string.maps_dl_chernoplus_sat_folderpath);

        // Link the info and button views
        chernoSatCard = findViewById(R.id.cvChernoSat);
        // Views come from maps_downloader_v2; the five cards use parallel ids.
        chernoSatDownloadButton = findViewById(R.id.ibChernoSatDownload);
        chernoSatDeleteButton = findViewById(R.id.ibChernoSatDelete);
        chernoSatStatus = findViewById(R.id.tvChernoSatStatus);

        // Check to see if the map's folder exists
        if (isExistingDirectory(chernoSatFolderPath)) {
            // If the download service is running
            if (isServiceRunning(MapDownloaderServiceChernoSat.class)) {
                // Hide Download and Delete
                chernoSatDeleteButton.setVisibility(View.GONE);
                // While a download runs, neither button shows; the finish or error receiver
                // restores one of them later.
                chernoSatDownloadButton.setVisibility(View.GONE);
            } else {
                // Show Delete. Hide Download
                chernoSatDeleteButton.setVisibility(View.VISIBLE);
                // Folder present and no service: only delete shows. The update task may later swap
                // this to download if a newer version exists.
                chernoSatDownloadButton.setVisibility(View.GONE);
            }
        } else {
            // If the download service is running
            if (isServiceRunning(MapDownloaderServiceChernoSat.class)) {
                // Hide Download and Delete
                chernoSatDeleteButton.setVisibility(View.GONE);
                // A running service with no folder yet, such as a first download, also hides both
                // buttons.
                chernoSatDownloadButton.setVisibility(View.GONE);
            } else {
                // Hide Delete. Show Download.
                chernoSatDeleteButton.setVisibility(View.GONE);
                // No folder and no service is the only state that shows download on startup.
                chernoSatDownloadButton.setVisibility(View.VISIBLE);
            }
        }

        // Open map activity if card is clicked
        chernoSatCard.setOnClickListener(new View.OnClickListener() {
            // A click does nothing while this map's service runs, and also does nothing when
            // storage is readable but the folder is missing.
            public void onClick(View v) {
                // Do nothing if the downloader service is running
                if (!isServiceRunning(MapDownloaderServiceChernoSat.class)) {
                    // Check storage availability
                    if (isStorageReadable()) {
                        // Check to see if the map's folder exists
                        if (isExistingDirectory(chernoSatFolderPath)) {
                            // Save the selected map to preferences
                            SharedPreferences sharedPref = getSharedPreferences("map_downloader_hd", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            // Saves the card key that onBackPressed compares on the next visit.
                            editor.putString("map_selected_v2", "cherno_sat");
                            editor.apply();

                            Intent mapIntent = new Intent(getApplicationContext(), Map.class);
                            startActivity(mapIntent);
                            // Finishing after startActivity removes the downloader from the back
                            // stack, so back from Map does not return here.
                            finish();
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    } else {
                        // Only unreadable storage produces feedback; a missing folder stays
                        // silent.
                        Snackbar.make(findViewById(android.R.id.content), getString(R.string.maps_dl_snackbar_nostorage), BaseTransientBottomBar.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Start Download Service if button is pressed and update any views/buttons
        chernoSatDownloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clearing the status first removes any earlier error or update text, even when
                // the checks below fail.
                chernoSatStatus.setText("");
                // Check storage availability
                if (isStorageWritable()) {
                    // Check if service is already running
                    if (!isServiceRunning(MapDownloaderServiceChernoSat.class)) {
                        // Check network connectivity
                        if (isNetworkConnected()) {
                            // Start the background download service for this map
                            Intent serviceIntent = new Intent(MapDownloader.this, MapDownloaderServiceChernoSat.class);
                            // The service receives the zip destination, the folder to unpack into
                            // and the source URL as string extras.
                            serviceIntent.putExtra("zipPath", chernoSatZipPath);
                            serviceIntent.putExtra("folderPath", chernoSatFolderPath);
                            serviceIntent.putExtra("url", chernoSatUrl);
                            startService(serviceIntent);
                            // Only download is hidden; delete is already hidden whenever download
                            // is visible, so neither button shows until a receiver restores one.
                            chernoSatDownloadButton.setVisibility(View.GONE);
                            // Shows the downloading text without a percentage until the first
                            // progress broadcast arrives.
                            chernoSatStatus.setText(getString(R.string.maps_dl_status_downloading));
                        } else {
                            // No network
                            Snackbar.make(findViewById(android.R.id.content), getString(R.string.maps_dl_snackbar_nonetwork), BaseTransientBottomBar.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Read-only or unmounted storage blocks downloads.
                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.maps_dl_snackbar_nostorage), BaseTransientBottomBar.LENGTH_SHORT).show();
                }
            }
        });

        // Delete map when delete button is pressed
        chernoSatDeleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The folder is removed first, then the stored version is reset to 0 and the
                // buttons switch back to download.
                deleteFolder(chernoSatFolderPath);
                resetMapVersion("chernoplus_sat");

                chernoSatDeleteButton.setVisibility(View.GONE);
                chernoSatDownloadButton.setVisibility(View.VISIBLE);
                chernoSatStatus.setText("");
            }
        });

        /*# Chernoplus Topo Downloader #################*/

        // Register download progress receivers
        LocalBroadcastManager.getInstance(MapDownloader.this).registerReceiver(chernoTopoProgressReceiver, new IntentFilter("progress_chernoplus_topo"));
        // Topo receivers use the same prefixes with the key chernoplus_topo.
        LocalBroadcastManager.getInstance(MapDownloader.this).registerReceiver(chernoTopoUnpackReceiver, new IntentFilter("unzipping_chernoplus_topo"));
        LocalBroadcastManager.getInstance(MapDownloader.this).registerReceiver(chernoTopoFinishedReceiver, new IntentFilter("finished_chernoplus_topo"));
        LocalBroadcastManager.getInstance(MapDownloader.this).registerReceiver(chernoTopoErrorReceiver, new IntentFilter("error_chernoplus_topo"));

        // Link the Url, Zip, and Folder Paths to their resource
        chernoTopoUrl = getResources().getString(R.string.maps_dl_chernoplus_topo_url);
        // Topo paths follow the same storage-root-plus-resource pattern as the satellite map.
        chernoTopoZipPath = storageRoot + getResources().getString(R.string.maps_dl_chernoplus_topo_zippath);
        chernoTopoFolderPath = storageRoot + getResources().getString(R.string.maps_dl_chernoplus_topo_folderpath);

        // Link the info and button views
        chernoTopoCard = findViewById(R.id.cvChernoTopo);
        // Binds the Chernarus topo card views.
        chernoTopoDownloadButton = findViewById(R.id.ibChernoTopoDownload);
        chernoTopoDeleteButton = findViewById(R.id.ibChernoTopoDelete);
        chernoTopoStatus = findViewById(R.id.tvChernoTopoStatus);

        // Check to see if the map's folder exists
        if (isExistingDirectory(chernoTopoFolderPath)) {
            // If the download service is running
            if (isServiceRunning(MapDownloaderServiceChernoTopo.class)) {
                // Hide Download and Delete
                chernoTopoDeleteButton.setVisibility(View.GONE);
                // Service running with the folder present: both buttons hidden.
                chernoTopoDownloadButton.setVisibility(View.GONE);
            } else {
                // Show Delete. Hide Download
                chernoTopoDeleteButton.setVisibility(View.VISIBLE);
                // Installed and idle: delete only.
                chernoTopoDownloadButton.setVisibility(View.GONE);
            }
        } else {
            // If the download service is running
            if (isServiceRunning(MapDownloaderServiceChernoTopo.class)) {
                // Hide Download and Delete
                chernoTopoDeleteButton.setVisibility(View.GONE);
                // Service running and no folder yet: both hidden.
                chernoTopoDownloadButton.setVisibility(View.GONE);
            } else {
                // Hide Delete. Show Download.
                chernoTopoDeleteButton.setVisibility(View.GONE);
                // Not installed and idle: download only.
                chernoTopoDownloadButton.setVisibility(View.VISIBLE);
            }
        }

        // Open map activity if card is clicked
        chernoTopoCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Do nothing if the downloader service is running
                if (!isServiceRunning(MapDownloaderServiceChernoTopo.class)) {
                    // Check storage availability
                    if (isStorageReadable()) {
                        // Check to see if the map's folder exists
                        if (isExistingDirectory(chernoTopoFolderPath)) {
                            // Save the selected map to preferences
                            SharedPreferences sharedPref = getSharedPreferences("map_downloader_hd", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            // "cherno_topo" is the key onBackPressed checks against the topo
                            // folder.
                            editor.putString("map_selected_v2", "cherno_topo");
                            editor.apply();

                            Intent mapIntent = new Intent(getApplicationContext(), Map.class);
                            startActivity(mapIntent);
                            // Finishes this screen after launching Map.
                            finish();
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    } else {
                        Snackbar.make(findViewById(android.R.id.content), getString(R.string.maps_dl_snackbar_nostorage), BaseTransientBottomBar.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Start Download Service if button is pressed and update any views/buttons
        chernoTopoDownloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Status cleared before the storage, service and network checks.
                chernoTopoStatus.setText("");
                // Check storage availability
                if (isStorageWritable()) {
                    // Check if service is already running
                    if (!isServiceRunning(MapDownloaderServiceChernoTopo.class)) {
                        // Check network connectivity
                        if (isNetworkConnected()) {
                            // Start the background download service for this map
                            Intent serviceIntent = new Intent(MapDownloader.this, MapDownloaderServiceChernoTopo.class);
                            // Extras for the topo service.
                            serviceIntent.putExtra("zipPath", chernoTopoZipPath);
                            serviceIntent.putExtra("folderPath", chernoTopoFolderPath);
                            serviceIntent.putExtra("url", chernoTopoUrl);
                            startService(serviceIntent);
                            // Download hidden; a receiver brings a button back later.
                            chernoTopoDownloadButton.setVisibility(View.GONE);
                            chernoTopoStatus.setText(getString(R.string.maps_dl_status_downloading));
                        } else {
                            // No network
                            Snackbar.make(findViewById(android.R.id.content), getString(R.string.maps_dl_snackbar_nonetwork), BaseTransientBottomBar.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.maps_dl_snackbar_nostorage), BaseTransientBottomBar.LENGTH_SHORT).show();
                }
            }
        });

        // Delete map when delete button is pressed
        chernoTopoDeleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Topo deletion starts, version reset to 0, download offered again at once.
                deleteFolder(chernoTopoFolderPath);
                resetMapVersion("chernoplus_topo");

                chernoTopoDeleteButton.setVisibility(View.GONE);
                chernoTopoDownloadButton.setVisibility(View.VISIBLE);
                chernoTopoStatus.setText("");
            }
        });

        /*# Livonia Satellite Downloader #################*/

        // Register download progress receivers
        LocalBroadcastManager.getInstance(MapDownloader.this).registerReceiver(livoniaSatProgressReceiver, new IntentFilter("progress_livonia_sat"));
        // Livonia satellite receivers, keyed by livonia_sat.
        LocalBroadcastManager.getInstance(MapDownloader.this).registerReceiver(livoniaSatUnpackReceiver, new IntentFilter("unzipping_livonia_sat"));
        LocalBroadcastManager.getInstance(MapDownloader.this).registerReceiver(livoniaSatFinishedReceiver, new IntentFilter("finished_livonia_sat"));
        LocalBroadcastManager.getInstance(MapDownloader.this).registerReceiver(livoniaSatErrorReceiver, new IntentFilter("error_livonia_sat"));

        // Link the Url, Zip, and Folder Paths to their resource
        livoniaSatUrl = getResources().getString(R.string.maps_dl_livonia_sat_url);
        // Livonia satellite zip and folder paths under storageRoot.
        livoniaSatZipPath = storageRoot + getResources().getString(R.string.maps_dl_livonia_sat_zippath);
        livoniaSatFolderPath = storageRoot + getResources().getString(R.string.maps_dl_livonia_sat_folderpath);

        // Link the info and button views
        livoniaSatCard = findViewById(R.id.cvLivoniaSat);
        // Binds the Livonia satellite card views.
        livoniaSatDownloadButton = findViewById(R.id.ibLivoniaSatDownload);
        livoniaSatDeleteButton = findViewById(R.id.ibLivoniaSatDelete);
        livoniaSatStatus = findViewById(R.id.tvLivoniaSatStatus);

        // Check to see if the map's folder exists
        if (isExistingDirectory(livoniaSatFolderPath)) {
            // If the download service is running
            if (isServiceRunning(MapDownloaderServiceLivoniaSat.class)) {
                // Hide Download and Delete
                livoniaSatDeleteButton.setVisibility(View.GONE);
                // Downloading with the folder present: both hidden.
                livoniaSatDownloadButton.setVisibility(View.GONE);
            } else {
                // Show Delete. Hide Download
                livoniaSatDeleteButton.setVisibility(View.VISIBLE);
                // Installed and idle: delete only.
                livoniaSatDownloadButton.setVisibility(View.GONE);
            }
        } else {
            // If the download service is running
            if (isServiceRunning(MapDownloaderServiceLivoniaSat.class)) {
                // Hide Download and Delete
                livoniaSatDeleteButton.setVisibility(View.GONE);
                // Downloading without a folder: both hidden.
                livoniaSatDownloadButton.setVisibility(View.GONE);
            } else {
                // Hide Delete. Show Download.
                livoniaSatDeleteButton.setVisibility(View.GONE);
                // Not installed and idle: download only.
                livoniaSatDownloadButton.setVisibility(View.VISIBLE);
            }
        }

        // Open map activity if card is clicked
        livoniaSatCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Do nothing if the downloader service is running
                if (!isServiceRunning(MapDownloaderServiceLivoniaSat.class)) {
                    // Check storage availability
                    if (isStorageReadable()) {
                        // Check to see if the map's folder exists
                        if (isExistingDirectory(livoniaSatFolderPath)) {
                            // Save the selected map to preferences
                            SharedPreferences sharedPref = getSharedPreferences("map_downloader_hd", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            // Saves "livonia_sat" as the remembered map.
                            editor.putString("map_selected_v2", "livonia_sat");
                            editor.apply();

                            Intent mapIntent = new Intent(getApplicationContext(), Map.class);
                            startActivity(mapIntent);
                            // Finishes this screen after opening Map.
                            finish();
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    } else {
                        Snackbar.make(findViewById(android.R.id.content), getString(R.string.maps_dl_snackbar_nostorage), BaseTransientBottomBar.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Start Download Service if button is pressed and update any views/buttons
        livoniaSatDownloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Status cleared before the checks.
                livoniaSatStatus.setText("");
                // Check storage availability
                if (isStorageWritable()) {
                    // Check if service is already running
                    if (!isServiceRunning(MapDownloaderServiceLivoniaSat.class)) {
                        // Check network connectivity
                        if (isNetworkConnected()) {
                            // The log line is written only when the service is about to start,
                            // after all three checks have passed.
                            Log.i("Yo", "Should be starting service");
                            // Start the background download service for this map
                            Intent serviceIntent = new Intent(MapDownloader.this, MapDownloaderServiceLivoniaSat.class);
                            // Extras for the Livonia satellite service.
                            serviceIntent.putExtra("zipPath", livoniaSatZipPath);
                            serviceIntent.putExtra("folderPath", livoniaSatFolderPath);
                            serviceIntent.putExtra("url", livoniaSatUrl);
                            startService(serviceIntent);
                            // Hides download until a receiver reports the result.
                            livoniaSatDownloadButton.setVisibility(View.GONE);
                            livoniaSatStatus.setText(getString(R.string.maps_dl_status_downloading));
                        } else {
                            // No network
                            Snackbar.make(findViewById(android.R.id.content), getString(R.string.maps_dl_snackbar_nonetwork), BaseTransientBottomBar.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.maps_dl_snackbar_nostorage), BaseTransientBottomBar.LENGTH_SHORT).show();
                }
            }
        });

        // Delete map when delete button is pressed
        livoniaSatDeleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Starts the deletion, resets the version to 0 and offers download again.
                deleteFolder(livoniaSatFolderPath);
                resetMapVersion("livonia_sat");

                livoniaSatDeleteButton.setVisibility(View.GONE);
                livoniaSatDownloadButton.setVisibility(View.VISIBLE);
                livoniaSatStatus.setText("");
            }
        });

        /*# Livonia Topo Downloader #################*/

        // Register download progress receivers
        LocalBroadcastManager.getInstance(MapDownloader.this).registerReceiver(livoniaTopoProgressReceiver, new IntentFilter("progress_livonia_topo"));
        // Livonia topo receivers, keyed by livonia_topo.
        LocalBroadcastManager.getInstance(MapDownloader.this).registerReceiver(livoniaTopoUnpackReceiver, new IntentFilter("unzipping_livonia_topo"));
        LocalBroadcastManager.getInstance(MapDownloader.this).registerReceiver(livoniaTopoFinishedReceiver, new IntentFilter("finished_livonia_topo"));
        LocalBroadcastManager.getInstance(MapDownloader.this).registerReceiver(livoniaTopoErrorReceiver, new IntentFilter("error_livonia_topo"));

        // Link the Url, Zip, and Folder Paths to their resource
        livoniaTopoUrl = getResources().getString(R.string.maps_dl_livonia_topo_url);
        // Livonia topo zip and folder paths.
        livoniaTopoZipPath = storageRoot + getResources().getString(R.string.maps_dl_livonia_topo_zippath);
        livoniaTopoFolderPath = storageRoot + getResources().getString(R.string.maps_dl_livonia_topo_folderpath);

        // Link the info and button views
        livoniaTopoCard = findViewById(R.id.cvLivoniaTopo);
        // Binds the Livonia topo card views.
        livoniaTopoDownloadButton = findViewById(R.id.ibLivoniaTopoDownload);
        livoniaTopoDeleteButton = findViewById(R.id.ibLivoniaTopoDelete);
        livoniaTopoStatus = findViewById(R.id.tvLivoniaTopoStatus);

        // Check to see if the map's folder exists
        if (isExistingDirectory(livoniaTopoFolderPath)) {
            // If the download service is running
            if (isServiceRunning(MapDownloaderServiceLivoniaTopo.class)) {
                // Hide Download and Delete
                livoniaTopoDeleteButton.setVisibility(View.GONE);
                // Downloading with the folder present: both hidden.
                livoniaTopoDownloadButton.setVisibility(View.GONE);
            } else {
                // Show Delete. Hide Download
                livoniaTopoDeleteButton.setVisibility(View.VISIBLE);
                // Installed and idle: delete only.
                livoniaTopoDownloadButton.setVisibility(View.GONE);
            }
        } else {
            // If the download service is running
            if (isServiceRunning(MapDownloaderServiceLivoniaTopo.class)) {
                // Hide Download and Delete
                livoniaTopoDeleteButton.setVisibility(View.GONE);
                // Downloading without a folder: both hidden.
                livoniaTopoDownloadButton.setVisibility(View.GONE);
            } else {
                // Hide Delete. Show Download.
                livoniaTopoDeleteButton.setVisibility(View.GONE);
                // Not installed and idle: download only.
                livoniaTopoDownloadButton.setVisibility(View.VISIBLE);
            }
        }

        // Open map activity if card is clicked
        livoniaTopoCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Do nothing if the downloader service is running
                if (!isServiceRunning(MapDownloaderServiceLivoniaTopo.class)) {
                    // Check storage availability
                    if (isStorageReadable()) {
                        // Check to see if the map's folder exists
                        if (isExistingDirectory(livoniaTopoFolderPath)) {
                            // Save the selected map to preferences
                            SharedPreferences sharedPref = getSharedPreferences("map_downloader_hd", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            // Saves "livonia_topo" as the remembered map.
                            editor.putString("map_selected_v2", "livonia_topo");
                            editor.apply();

                            Intent mapIntent = new Intent(getApplicationContext(), Map.class);
                            startActivity(mapIntent);
                            finish();
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    } else {
                        Snackbar.make(findViewById(android.R.id.content), getString(R.string.maps_dl_snackbar_nostorage), BaseTransientBottomBar.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Start Download Service if button is pressed and update any views/buttons
        livoniaTopoDownloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Status cleared before the checks.
                livoniaTopoStatus.setText("");
                // Check storage availability
                if (isStorageWritable()) {
                    // Check if service is already running
                    if (!isServiceRunning(MapDownloaderServiceLivoniaTopo.class)) {
                        // Check network connectivity
                        if (isNetworkConnected()) {
                            Log.i("Yo", "Should be starting service");
                            // Start the background download service for this map
                            Intent serviceIntent = new Intent(MapDownloader.this, MapDownloaderServiceLivoniaTopo.class);
                            // Extras for the Livonia topo service.
                            serviceIntent.putExtra("zipPath", livoniaTopoZipPath);
                            serviceIntent.putExtra("folderPath", livoniaTopoFolderPath);
                            serviceIntent.putExtra("url", livoniaTopoUrl);
                            startService(serviceIntent);
                            // Download hidden while the service works.
                            livoniaTopoDownloadButton.setVisibility(View.GONE);
                            livoniaTopoStatus.setText(getString(R.string.maps_dl_status_downloading));
                        } else {
                            // No network
                            Snackbar.make(findViewById(android.R.id.content), getString(R.string.maps_dl_snackbar_nonetwork), BaseTransientBottomBar.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.maps_dl_snackbar_nostorage), BaseTransientBottomBar.LENGTH_SHORT).show();
                }
            }
        });

        // Delete map when delete button is pressed
        livoniaTopoDeleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Starts the deletion, resets the version to 0 and offers download again.
                deleteFolder(livoniaTopoFolderPath);
                resetMapVersion("livonia_topo");

                livoniaTopoDeleteButton.setVisibility(View.GONE);
                livoniaTopoDownloadButton.setVisibility(View.VISIBLE);
                livoniaTopoStatus.setText("");
            }
        });

        /*# Namalsk Satellite Downloader #################*/

        // Register download progress receivers
        LocalBroadcastManager.getInstance(MapDownloader.this).registerReceiver(namalskSatProgressReceiver, new IntentFilter("progress_namalsk_sat"));
        // Namalsk satellite receivers, keyed by namalsk_sat.
        LocalBroadcastManager.getInstance(MapDownloader.this).registerReceiver(namalskSatUnpackReceiver, new IntentFilter("unzipping_namalsk_sat"));
        LocalBroadcastManager.getInstance(MapDownloader.this).registerReceiver(namalskSatFinishedReceiver, new IntentFilter("finished_namalsk_sat"));
        LocalBroadcastManager.getInstance(MapDownloader.this).registerReceiver(namalskSatErrorReceiver, new IntentFilter("error_namalsk_sat"));

        // Link the Url, Zip, and Folder Paths to their resource
        namalskSatUrl = getResources().getString(R.string.maps_dl_namalsk_sat_url);
        // Namalsk satellite zip and folder paths.
        namalskSatZipPath = storageRoot + getResources().getString(R.string.maps_dl_namalsk_sat_zippath);
        namalskSatFolderPath = storageRoot + getResources().getString(R.string.maps_dl_namalsk_sat_folderpath);

        // Link the info and button views
        namalskSatCard = findViewById(R.id.cvNamalskSat);
        // Binds the Namalsk satellite card views.
        namalskSatDownloadButton = findViewById(R.id.ibNamalskSatDownload);
        namalskSatDeleteButton = findViewById(R.id.ibNamalskSatDelete);
        namalskSatStatus = findViewById(R.id.tvNamalskSatStatus);

        // Check to see if the map's folder exists
        if (isExistingDirectory(namalskSatFolderPath)) {
            // If the download service is running
            if (isServiceRunning(MapDownloaderServiceNamalskSat.class)) {
                // Hide Download and Delete
                namalskSatDeleteButton.setVisibility(View.GONE);
                // Downloading with the folder present: both hidden.
                namalskSatDownloadButton.setVisibility(View.GONE);
            } else {
                // Show Delete. Hide Download
                namalskSatDeleteButton.setVisibility(View.VISIBLE);
                // Installed and idle: delete only.
                namalskSatDownloadButton.setVisibility(View.GONE);
            }
        } else {
            // If the download service is running
            if (isServiceRunning(MapDownloaderServiceNamalskSat.class)) {
                // Hide Download and Delete
                namalskSatDeleteButton.setVisibility(View.GONE);
                // Downloading without a folder: both hidden.
                namalskSatDownloadButton.setVisibility(View.GONE);
            } else {
                // Hide Delete. Show Download.
                namalskSatDeleteButton.setVisibility(View.GONE);
                // Not installed and idle: download only.
                namalskSatDownloadButton.setVisibility(View.VISIBLE);
            }
        }

        // Open map activity if card is clicked
        namalskSatCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Do nothing if the downloader service is running
                if (!isServiceRunning(MapDownloaderServiceNamalskSat.class)) {
                    // Check storage availability
                    if (isStorageReadable()) {
                        // Check to see if the map's folder exists
                        if (isExistingDirectory(namalskSatFolderPath)) {
                            // Save the selected map to preferences
                            SharedPreferences sharedPref = getSharedPreferences("map_downloader_hd", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            // Saves "namalsk_sat" as the remembered map.
                            editor.putString("map_selected_v2", "namalsk_sat");
                            editor.apply();

                            Intent mapIntent = new Intent(getApplicationContext(), Map.class);
                            startActivity(mapIntent);
                            finish();
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    } else {
                        Snackbar.make(findViewById(android.R.id.content), getString(R.string.maps_dl_snackbar_nostorage), BaseTransientBottomBar.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Start Download Service if button is pressed and update any views/buttons
        namalskSatDownloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Status cleared before the checks.
                namalskSatStatus.setText("");
                // Check storage availability
                if (isStorageWritable()) {
                    // Check if service is already running
                    if (!isServiceRunning(MapDownloaderServiceNamalskSat.class)) {
                        // Check network connectivity
                        if (isNetworkConnected()) {
                            Log.i("Yo", "Should be starting service");
                            // Start the background download service for this map
                            Intent serviceIntent = new Intent(MapDownloader.this, MapDownloaderServiceNamalskSat.class);
                            // Extras for the Namalsk satellite service.
                            serviceIntent.putExtra("zipPath", namalskSatZipPath);
                            serviceIntent.putExtra("folderPath", namalskSatFolderPath);
                            serviceIntent.putExtra("url", namalskSatUrl);
                            startService(serviceIntent);
                            // Download hidden while the service works.
                            namalskSatDownloadButton.setVisibility(View.GONE);
                            namalskSatStatus.setText(getString(R.string.maps_dl_status_downloading));
                        } else {
                            // No network
                            Snackbar.make(findViewById(android.R.id.content), getString(R.string.maps_dl_snackbar_nonetwork), BaseTransientBottomBar.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.maps_dl_snackbar_nostorage), BaseTransientBottomBar.LENGTH_SHORT).show();
                }
            }
        });

        // Delete map when delete button is pressed
        namalskSatDeleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Starts the deletion, resets the version to 0 and offers download again.
                deleteFolder(namalskSatFolderPath);
                resetMapVersion("namalsk_sat");

                namalskSatDeleteButton.setVisibility(View.GONE);
                namalskSatDownloadButton.setVisibility(View.VISIBLE);
                namalskSatStatus.setText("");
            }
        });

        /* find the Toolbar*/
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Unlike the back key, the toolbar's navigation button opens Map if any of the five map
        // folders exists, not only the remembered one, and opens Main otherwise.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Check to see if any map's folder exists
                if (isExistingDirectory(chernoSatFolderPath) || isExistingDirectory(chernoTopoFolderPath) ||
                        isExistingDirectory(livoniaSatFolderPath) || isExistingDirectory(livoniaTopoFolderPath) ||
                        isExistingDirectory(namalskSatFolderPath)) {
                    Intent mapIntent = new Intent(getApplicationContext(), Map.class);
                    startActivity(mapIntent);
                } else {
                    Intent mainIntent = new Intent(getApplicationContext(), Main.class);
                    startActivity(mainIntent);
                }
                // Finishing after startActivity keeps this screen off the back stack.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // Case 800 matches the id passed to showDialog from the help menu item; any other id
            // creates no dialog here.
            case 800:
                MaterialDialog dialog = new MaterialDialog.Builder(this)
                        .customView(R.layout.dialog_webview, false)
                        .theme(Theme.DARK)
                        .backgroundColorRes(R.color.darkBackground)
                        .title("Help")
                        .iconRes(R.drawable.ic_help_white_24dp)
                        .positiveText(R.string.dialog_buttons_close)
                        .build();

                // The dialog is shown here before its WebView is looked up and configured.
                dialog.show();

                WebView webView = (WebView) dialog.findViewById(R.id.webView);
                // Overview mode fits the page to the view width; zoom controls and scrollbars are
                // turned off.
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setBuiltInZoomControls(false);
                webView.setScrollbarFadingEnabled(true);
                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(false);
                // Loads the bundled help page from the app's assets folder.
                webView.loadUrl("file:///android_asset/webpages/downloader_help.html");
                break;
        }

        // The help dialog was already shown above, and the value returned is whatever the base
        // class gives for the id.
        return super.onCreateDialog(id);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the help item handled below.
        getMenuInflater().inflate(R.menu.menu_maps_downloader, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.maps_downloader_help:
                // Opens the help dialog through the id-based dialog path; 800 must match the case
                // in onCreateDialog.
                showDialog(800);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /*# Asynctasks #######################*/

    @SuppressLint("StaticFieldLeak")
    class MapUpdateCheckTask extends AsyncTask<String, String, String> {
        /**
         * Runs on a background thread, fetching and parsing the version XML. It then posts one UI
         * pass that offers download for each installed, idle map whose stored version is lower
         * than the remote one.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                // A fresh helper is created on each run.
                xmlHelper = new XmlHelper();
                // Fetch the map update check xml and parse
                mapsXmlText = xmlHelper.fetchText(updateCheckUrl);
                mapsDocument = xmlHelper.parseXml(mapsXmlText);
                mapsNodes = mapsDocument.getElementsByTagName("maps");
                // Every "maps" element is visited, and each one overwrites all five fields, so the
                // last element's values win. With no such element, the fields keep their earlier
                // values.
                for (int i = 0; i < mapsNodes.getLength(); i++) {
                    Element mapsElement = (Element) mapsNodes.item(i);
                    chernoSatVersion = xmlHelper.getElementValue(mapsElement, "cherno_sat_version");
                    chernoTopoVersion = xmlHelper.getElementValue(mapsElement, "cherno_topo_version");
                    livoniaSatVersion = xmlHelper.getElementValue(mapsElement, "livonia_sat_version");
                    livoniaTopoVersion = xmlHelper.getElementValue(mapsElement, "livonia_topo_version");
                    namalskSatVersion = xmlHelper.getElementValue(mapsElement, "namalsk_sat_version");
                }

                // View changes must happen on the main thread. The posted runnable reads the
                // version fields that were just assigned above.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Check for chernoplus satellite update
                        // Check if service is not running
                        if (!isServiceRunning(MapDownloaderServiceChernoSat.class)) {
                            // Check to see if the map's folder exists
                            if (isExistingDirectory(chernoSatFolderPath)) {
                                // Only an installed map, one whose folder exists, can be offered
                                // an update. When isUpdateAvailable is true, delete is swapped for
                                // download and the update text is shown.
                                if (isUpdateAvailable(chernoSatVersion, "chernoplus_sat")) {
                                    chernoSatStatus.setText(getString(R.string.maps_dl_status_update));
                                    chernoSatDeleteButton.setVisibility(View.GONE);
                                    chernoSatDownloadButton.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        // Check for chernoplus topo update
                        // Check if service is not running
                        if (!isServiceRunning(MapDownloaderServiceChernoTopo.class)) {
                            // Check to see if the map's folder exists
                            if (isExistingDirectory(chernoTopoFolderPath)) {
                                // Same check for Chernarus topo against its stored version.
                                if (isUpdateAvailable(chernoTopoVersion, "chernoplus_topo")) {
                                    chernoTopoStatus.setText(getString(R.string.maps_dl_status_update));
                                    chernoTopoDeleteButton.setVisibility(View.GONE);
                                    chernoTopoDownloadButton.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        // Check for livonia satellite update
                        // Check if service is not running
                        if (!isServiceRunning(MapDownloaderServiceLivoniaSat.class)) {
                            // Check to see if the map's folder exists
                            if (isExistingDirectory(livoniaSatFolderPath)) {
                                // Same check for Livonia satellite.
                                if (isUpdateAvailable(livoniaSatVersion, "livonia_sat")) {
                                    livoniaSatStatus.setText(getString(R.string.maps_dl_status_update));
                                    livoniaSatDeleteButton.setVisibility(View.GONE);
                                    livoniaSatDownloadButton.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        // Check for livonia topo update
                        // Check if service is not running
                        if (!isServiceRunning(MapDownloaderServiceLivoniaTopo.class)) {
                            // Check to see if the map's folder exists
                            if (isExistingDirectory(livoniaTopoFolderPath)) {
                                // Same check for Livonia topo.
                                if (isUpdateAvailable(livoniaTopoVersion, "livonia_topo")) {
                                    livoniaTopoStatus.setText(getString(R.string.maps_dl_status_update));
                                    livoniaTopoDeleteButton.setVisibility(View.GONE);
                                    livoniaTopoDownloadButton.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        // Check for namalsk satellite update
                        // Check if service is not running
                        if (!isServiceRunning(MapDownloaderServiceNamalskSat.class)) {
                            // Check to see if the map's folder exists
                            if (isExistingDirectory(namalskSatFolderPath)) {
                                // Same check for Namalsk satellite.
                                if (isUpdateAvailable(namalskSatVersion, "namalsk_sat")) {
                                    namalskSatStatus.setText(getString(R.string.maps_dl_status_update));
                                    namalskSatDeleteButton.setVisibility(View.GONE);
                                    namalskSatDownloadButton.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                    }
                });

            } catch (NullPointerException e) {
                // A NullPointerException from the fetch, the parse or the loop skips the UI pass;
                // version fields assigned before it keep their new values.
                e.printStackTrace();
            }
            // The result is always null and nothing uses it; all the work happens inside
            // doInBackground and the posted runnable.
            return null;
        }
    }
}
