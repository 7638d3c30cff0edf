/*
 * Shows one downloaded game map inside a WebView and lets the user switch marker layers, measure
 * distances, zoom, search places and learn of newer map files. onCreate reads the chosen map key
 * from preferences, loads a bundled HTML page for it and wires every checkbox. Java drives the
 * page through "javascript:" URLs, and the page calls back into Java through MapJsBridge,
 * registered under the name "Android". After each page load, onPageFinished replays the saved
 * layer flags from the shared layersPrefs through LayerToggles. The database opened in onCreate is
 * closed in onPause and reopened in onResume; SearchLoadTask builds the search list from it, while
 * UpdateCheckTask compares remote version numbers with the stored ones.
 */
package org.pelsatra.garnetro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.slidinglayer.SlidingLayer;

import app.garnetro.main.DatabaseHelper;
import xml.XmlHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.listeners.ActionClickListener;
import com.nispok.snackbar.listeners.EventListener;

/**
 * setupNavigation, isDrawerOpen and closeDrawer are called on this class but not declared in it,
 * so they come from the superclass chain. Changing the parent class means keeping those three
 * methods available.
 */
@SuppressLint({"SetJavaScriptEnabled", "ResourceAsColor"})
public class Map extends ChernarusActivity {

    // Row layouts are looked up in onCreate and read only to hide rows that do not apply to the
    // selected map. Group rows such as animalsRow hide a whole category, together with its leaf
    // rows, on maps that lack it. Rows that are never hidden for any map still get a field, but
    // nothing else reads them.
    RelativeLayout animalsBearsRow, contaminatedZonesDynamicRow, contaminatedZonesStaticRow, coastBoatHousesRow, coastBoatsRow, vehiclesAda4x4Row,
            animalsBoarsRow, coastShipwreckRow, crashSitesHelicoptersRow, crashSitesPoliceCarsRow, crashSitesTrainsRow, industrialConstructionSitesRow, medicalCentersRow, medicalDropsRow, medicalHospitalsRow, militaryBunkersRow,
            animalsWolvesRow, crashSitesRow, urbanOfficesRow, urbanPianoHousesRow, urbanPubsRow, urbanSchoolsRow, militaryPoliceStationsRow, militaryTowersRow, ruralCampsRow, vehiclesGunter2Row,
            waterSourcesPondsRow, vehiclesM3SRow, vehiclesOlga24Row, vehiclesSarka120Row, vehiclesM1025Row, vehiclesCarsRow, vehiclesTrucksRow, contaminatedZonesRow, coastRow, animalsRow;
    // Each layer has one leaf checkbox, and each category has one group checkbox named with the
    // word Group. landmarksCheck is the only leaf with no group. A group box is cleared by the
    // sync methods when its last leaf is unchecked. It is handed to the LayerToggles show calls
    // alongside the leaf, which is the only other place the code passes it.
    CheckBox animalsBearsCheck, crashSitesHelicoptersCheck, contaminatedZonesDynamicCheck, crashSitesPoliceCarsCheck, coastBoatHousesCheck, contaminatedZonesStaticCheck,
            animalsBoarsCheck, coastBoatsCheck, crashSitesTrainsCheck, industrialConstructionSitesCheck, militaryPoliceStationsCheck, medicalCentersCheck, medicalDropsCheck, militaryBunkersCheck,
            animalsWolvesCheck, militaryPrisonsCheck, ruralCampsCheck, coastShipwreckCheck, industrialGaragesCheck, ruralDeerStandsCheck, urbanOfficesCheck, urbanPianoHousesCheck,
            vehiclesAda4x4Check, vehiclesGunter2Check, vehiclesM3SCheck, vehiclesOlga24Check, vehiclesSarka120Check, vehiclesM1025Check, vehiclesCarsCheck, vehiclesTrucksCheck,
            urbanPubsCheck, industrialGasStationsCheck, medicalHospitalsCheck, miscPlayerSpawnsCheck, urbanSchoolsCheck, urbanSupermarketsCheck, ruralFarmsCheck, ruralFeedShacksCheck, miscGroupCheck, militaryATCTowersCheck, militaryFireStationsCheck, miscPlanksCheck, landmarksCheck,
            animalsGroupCheck, coastGroupCheck, contaminatedZonesGroupCheck, crashSitesGroupCheck, industrialGroupCheck, medicalGroupCheck, militaryGroupCheck, ruralGroupCheck, urbanGroupCheck, vehiclesGroupCheck, militaryVariousCheck,
            waterGroupCheck, waterSourcesPondsCheck, waterSourcesPumpsCheck, militaryBarracksCheck, militaryGuardHousesCheck, militaryTowersCheck;
    // layersEditor is created once in onCreate and passed into every LayerToggles call, so all
    // layer changes go through one editor. toggleEditor is reassigned from a different preference
    // file each time a menu toggle is used.
    SharedPreferences.Editor layersEditor, toggleEditor;
    // layersPrefs reads the file "prefs_layers_chernarus" for every map, with keys such as
    // "layerAnimalsBears" that do not include the map key. A layer enabled while viewing one map
    // is therefore replayed by onPageFinished on any other map. controlsPrefs is re-read on each
    // call to applyControlsPosition.
    SharedPreferences layersPrefs, togglePrefs, controlsPrefs;
    // The menu handlers keep at most one of these two sliding panels open: opening or toggling one
    // closes the other if it is open. The back key closes the layers panel before the search
    // panel.
    SlidingLayer layersPanel, searchPanel;
    ImageView compassIcon, crosshairIcon;
    ProgressBar searchProgress;
    DatabaseHelper database;
    FloatingActionButton mapSwitcherFab, rulerFab, zoomInFab, zoomOutFab;
    ImageButton rulerCloseButton;
    ConstraintLayout controlsLayout, mapContent, rulerBar;
    // Replaced by every SearchLoadTask run in doInBackground and then installed on searchList in
    // onPostExecute. The text watcher reads this field at each keystroke, so it always filters the
    // newest adapter.
    SimpleCursorAdapter searchAdapter;
    // mapNodes, updateXmlDoc, xmlParser and updateXmlText are written only by UpdateCheckTask and
    // serve as scratch state for one update check.
    NodeList mapNodes;
    LinearLayout goProLayout;
    WebView mapView;
    Document updateXmlDoc;
    XmlHelper xmlParser;
    Button enableAllButton, clearAllButton, buyProButton;
    ListView searchList;
    TextView rulerDistanceText, rulerWalkText, rulerRunText;
    // tablePrefix and tableName are the arguments that every DatabaseHelper search query receives.
    // tableName starts as "Places" and is replaced in onCreate only when selectedMap contains
    // "cherno", "livonia" or "namalsk". selectedMap is the preference key read in onCreate, for
    // example "livonia_topo".
    String tablePrefix = "places_", tableName = "Places", updateXmlText, sdFolderPath, appPath, selectedMap;
    // Each folder path is the external files directory followed by a string resource. Each is
    // checked with MapDownloader.isExistingDirectory before its map loads and again by
    // UpdateCheckTask. selectedPlaceId is set from the "_id" column when a search result is
    // tapped.
    String chernoTopoFolder, chernoSatFolder, livoniaSatFolder, livoniaTopoFolder, namalskSatFolder, selectedPlaceId, filesRootPath;
    // The five version fields stay 0 unless UpdateCheckTask finds a digits-only value for their
    // tag. With a value of 0, isVersionNewer can never report an update. zoomLevel 4 is the zoom
    // applied before panning to a search result.
    int chernoSatVersion, chernoTopoVersion, livoniaSatVersion, livoniaTopoVersion, namalskSatVersion, zoomLevel = 4;
    // Target view ids for the three search columns, rebuilt by each SearchLoadTask. The first two
    // ids swap places when sortDescending is true.
    int[] searchRowViewIds;

    // Result of ErrorReporter.isPackageInstalled for one package id, computed once in onCreate.
    // When it is false, onCreate and onPageFinished disable the layer buttons and checkboxes and
    // show goProLayout.
    boolean proInstalled2;
    // Set from the sort spinner: position 1 makes it true and any other position false. When true,
    // SearchLoadTask swaps the first two column targets, and both query paths pass false as their
    // last argument instead of true.
    boolean sortDescending = false;
    // Toggled by the ruler button; the close button forces it back to false. It decides whether
    // the next press of the ruler button starts measuring or stops it.
    boolean rulerActive = false;
    // Written only inside UpdateCheckTask. Only one of the five map checks can set it, and only
    // for the map in selectedMap.
    boolean updateAvailable = false;
    // Mirrors the "isdismissed" preference. It is set true when the update snackbar is dismissed,
    // and reset to false when a check finds no update, so a later version can show the snackbar
    // again.
    boolean updateDismissed = false;
    // Set in onPause, so onResume reopens only a database that onPause closed.
    boolean paused = false;
    // Both fields hold this activity. The anonymous listeners and runnables use them because,
    // inside those classes, "this" means the listener rather than the activity.
    final Activity activity2 = this;
    final Context context2 = this;
    // Assigned inside UpdateCheckTask. showUpdateDialog's dismiss handler uses downloaderEditor,
    // which is safe because that dialog is only shown after the same task has assigned the editor.
    SharedPreferences downloaderPrefs;
    SharedPreferences.Editor downloaderEditor;
    // Created while the activity object is constructed on the main thread, so runnables posted to
    // it, such as the delayed pan after a search tap, run on the main thread.
    final Handler handler = new Handler();

    // The group-sync methods only ever clear a group box; none of them sets one. Each is called
    // after a leaf in its category is unchecked. Example: with boars and wolves already off,
    // unchecking bears leaves none of the three checked, so animalsGroupCheck becomes false; if
    // wolves were still on, the group stays checked.
    public void syncAnimalsGroup() {
        if (animalsBearsCheck.isChecked() || animalsBoarsCheck.isChecked() || animalsWolvesCheck.isChecked()) {
            // Do nothing
        } else {
            animalsGroupCheck.setChecked(false);
        }
    }

    // Clears coastGroupCheck only when boat houses, boats and shipwreck are all unchecked. Any one
    // of the three left checked keeps the group as it is.
    public void syncCoastGroup() {
        if (coastBoatHousesCheck.isChecked() || coastBoatsCheck.isChecked() || coastShipwreckCheck.isChecked()) {
            // Do nothing
        } else {
            coastGroupCheck.setChecked(false);
        }
    }

    // The contaminated zones category has two leaves, dynamic and static. The group is cleared
    // only when both are unchecked.
    public void syncContaminatedZonesGroup() {
        if (contaminatedZonesDynamicCheck.isChecked() || contaminatedZonesStaticCheck.isChecked()) {
            // Do nothing
        } else {
            contaminatedZonesGroupCheck.setChecked(false);
        }
    }

    // Checks the three crash site leaves, helicopters, police cars and trains, and clears the
    // group only when none is checked.
    public void syncCrashSitesGroup() {
        if (crashSitesHelicoptersCheck.isChecked() || crashSitesPoliceCarsCheck.isChecked() || crashSitesTrainsCheck.isChecked()) {
            // Do nothing
        } else {
            crashSitesGroupCheck.setChecked(false);
        }
    }

    // Checks construction sites, garages and gas stations. Only when all three are unchecked does
    // industrialGroupCheck become false.
    public void syncIndustrialGroup() {
        if (industrialConstructionSitesCheck.isChecked() || industrialGaragesCheck.isChecked() || industrialGasStationsCheck.isChecked()) {
            // Do nothing
        } else {
            industrialGroupCheck.setChecked(false);
        }
    }

    // Checks medical centers, drops and hospitals. Any one still checked leaves medicalGroupCheck
    // unchanged.
    public void syncMedicalGroup() {
        if (medicalCentersCheck.isChecked() || medicalDropsCheck.isChecked() || medicalHospitalsCheck.isChecked()) {
            // Do nothing
        } else {
            medicalGroupCheck.setChecked(false);
        }
    }

    // The military category has nine leaves: ATC towers, barracks, bunkers, fire stations, guard
    // houses, police stations, prisons, various and towers. All nine must be unchecked before the
    // group is cleared. A new military layer must be added to this condition too, or the group
    // would be cleared while that layer is still on.
    public void syncMilitaryGroup() {
        if (militaryATCTowersCheck.isChecked() || militaryBarracksCheck.isChecked() || militaryBunkersCheck.isChecked() || militaryFireStationsCheck.isChecked() || militaryGuardHousesCheck.isChecked() || militaryPoliceStationsCheck.isChecked() || militaryPrisonsCheck.isChecked() || militaryVariousCheck.isChecked() || militaryTowersCheck.isChecked()) {
            // Do nothing
        } else {
            militaryGroupCheck.setChecked(false);
        }
    }

    // Checks the two misc leaves, planks and player spawns, and clears the group when neither is
    // checked.
    public void syncMiscGroup() {
        if (miscPlanksCheck.isChecked() || miscPlayerSpawnsCheck.isChecked()) {
            // Do nothing
        } else {
            miscGroupCheck.setChecked(false);
        }
    }

    // Checks the four rural leaves, camps, farms, deer stands and feed shacks, and clears
    // ruralGroupCheck only when all four are off.
    public void syncRuralGroup() {
        if (ruralCampsCheck.isChecked() || ruralFarmsCheck.isChecked() || ruralDeerStandsCheck.isChecked() || ruralFeedShacksCheck.isChecked()) {
            // Do nothing
        } else {
            ruralGroupCheck.setChecked(false);
        }
    }

    // Checks the five urban leaves, offices, piano houses, pubs, schools and supermarkets, before
    // clearing urbanGroupCheck.
    public void syncUrbanGroup() {
        if (urbanOfficesCheck.isChecked() || urbanPianoHousesCheck.isChecked() || urbanPubsCheck.isChecked() || urbanSchoolsCheck.isChecked() || urbanSupermarketsCheck.isChecked()) {
            // Do nothing
        } else {
            urbanGroupCheck.setChecked(false);
        }
    }

    // Checks all eight vehicle leaves. The group box is cleared only when every one of them is
    // unchecked.
    public void syncVehiclesGroup() {
        if (vehiclesAda4x4Check.isChecked() || vehiclesGunter2Check.isChecked() || vehiclesM3SCheck.isChecked() || vehiclesOlga24Check.isChecked() || vehiclesSarka120Check.isChecked() || vehiclesM1025Check.isChecked() || vehiclesCarsCheck.isChecked() || vehiclesTrucksCheck.isChecked()) {
            // Do nothing
        } else {
            vehiclesGroupCheck.setChecked(false);
        }
    }

    // Checks ponds and pumps, and clears waterGroupCheck when both are unchecked.
    public void syncWaterGroup() {
        if (waterSourcesPondsCheck.isChecked() || waterSourcesPumpsCheck.isChecked()) {
            // Do nothing
        } else {
            waterGroupCheck.setChecked(false);
        }
    }

    // Tapping this button opens MapDownloader and finishes this activity, so returning to a map
    // builds a fresh Map screen whose onCreate reads the newly chosen map key.
    public void initMapSwitcherButton() {
        mapSwitcherFab = (FloatingActionButton) findViewById(R.id.fabMapSwitcher);
        mapSwitcherFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Map.this, MapDownloader.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            }
        });
    }

    // The button listener uses rulerDistanceText and the other ruler views, which are assigned
    // further down in this method, and it uses mapView, which onCreate assigns later still. This
    // works only because a click cannot arrive until onCreate has returned. Any code that triggers
    // the ruler during setup would find those fields still null.
    public void initRulerButton() {
        rulerFab = (FloatingActionButton) findViewById(R.id.fabRuler);
        rulerFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first press, the three labels are reset to their placeholder strings, the
                // bar fades in if it is hidden, the button starts blinking and the page's
                // startRuler function runs. On the second press, only the blink and the page's
                // measuring stop; the bar and the last values stay on screen until the close
                // button is used.
                if (!rulerActive) {
                    rulerActive = true;
                    rulerDistanceText.setText(getString(R.string.maps_ruler_distance));
                    rulerWalkText.setText(getString(R.string.maps_ruler_walk));
                    rulerRunText.setText(getString(R.string.maps_ruler_run));

                    if (rulerBar.getVisibility() != View.VISIBLE) {
                        MapViewHelper.fadeIn(rulerBar);
                        rulerBar.setVisibility(View.VISIBLE);
                    }

                    MapViewHelper.startBlink(rulerFab);
                    mapView.loadUrl("javascript:startRuler()");
                    ErrorReporter.showToast(context2, getString(R.string.maps_ruler_toast_enable));
                } else {
                    rulerActive = false;
                    MapViewHelper.stopAnimation(rulerFab);
                    mapView.loadUrl("javascript:stopRuler()");
                }
            }
        });

        rulerBar = (ConstraintLayout) findViewById(R.id.clRulerBar);
        rulerDistanceText = (TextView) findViewById(R.id.tvRulerDistance);
        rulerWalkText = (TextView) findViewById(R.id.tvRulerWalk);
        rulerRunText = (TextView) findViewById(R.id.tvRulerRun);
        rulerCloseButton = (ImageButton) findViewById(R.id.imRulerClose);

        // The ruler bar's height is set to the navigation bar height that MapViewHelper reports,
        // replacing whatever height the layout gave it.
        int navBarHeight = MapViewHelper.getNavigationBarHeight(this);
        ConstraintLayout.LayoutParams rulerBarParams = (ConstraintLayout.LayoutParams) rulerBar.getLayoutParams();
        rulerBarParams.height = navBarHeight;
        rulerBar.setLayoutParams(rulerBarParams);

        // Close fully resets the ruler: it clears rulerActive, stops the blink, fades the bar out,
        // resets the labels and tells the page to stop and then clear its ruler. After this, the
        // next press of the ruler button starts a new measurement.
        rulerCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rulerActive = false;
                MapViewHelper.stopAnimation(rulerFab);
                MapViewHelper.fadeOut(rulerBar);
                rulerBar.setVisibility(View.GONE);
                // The label reset runs 200 ms after the fade-out starts, so the old values are
                // replaced only after the bar has begun to disappear rather than at the moment of
                // the tap.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rulerDistanceText.setText(getString(R.string.maps_ruler_distance));
                        rulerWalkText.setText(getString(R.string.maps_ruler_walk));
                        rulerRunText.setText(getString(R.string.maps_ruler_run));
                    }
                }, 200);
                // stopRuler is sent before clearRuler, so the page first ends measuring and then
                // removes what it has drawn.
                mapView.loadUrl("javascript:stopRuler()");
                mapView.loadUrl("javascript:clearRuler()");
            }
        });
    }

    // Re-reads the position setting on every call and uses controlsLayout and mapContent.
    // findContentViews must therefore have run first, which onCreate ensures by calling it before
    // this method.
    public void applyControlsPosition() {
        controlsPrefs = getSharedPreferences("prefs_maps_settings", MODE_PRIVATE);
        // The controls position defaults to 1 (right). 0 places them on the left, 2 hides them,
        // and any other value changes nothing.
        int controlsPosPref = controlsPrefs.getInt("controls_position", 1);

        switch (controlsPosPref) {
            case 0:
                MapViewHelper.fadeIn(controlsLayout);
                MapViewHelper.moveControlsToStart(mapContent);
                break;
            case 1:
                MapViewHelper.fadeIn(controlsLayout);
                MapViewHelper.moveControlsToEnd(mapContent);
                break;
            case 2:
                MapViewHelper.fadeOut(controlsLayout);
                break;
        }
    }

    // Shows a snackbar for 30000 ms, that is 30 seconds, with a green "Update" action. The action
    // opens MapDownloader and finishes this screen. Dismissal persists "isdismissed" as true, so
    // later checks skip the snackbar until a check that finds no update resets the flag.
    public void showUpdateDialog(Activity activity, Context context) {
        Snackbar.with(context)
                .text(getString(R.string.updatechecker_map))
                .actionLabel("Update")
                .actionColor(Color.GREEN)
                .duration(30000L)
                .actionListener(new ActionClickListener() {
                    @Override
                    public void onActionClicked(Snackbar dialog) {
                        startActivity(new Intent(Map.this, MapDownloader.class));
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        finish();
                    }
                })
                .eventListener(new EventListener() {
                    @Override
                    public void onShow(Snackbar dialog) {

                    }

                    @Override
                    public void onShowByReplace(Snackbar dialog) {

                    }

                    @Override
                    public void onShown(Snackbar dialog) {

                    }

                    @Override
                    public void onDismiss(Snackbar dialog) {
                        // commit writes synchronously on the main thread, so the dismissed flag is
                        // on disk before the next UpdateCheckTask reads it.
                        updateDismissed = true;
                        downloaderEditor.putBoolean("isdismissed", true);
                        downloaderEditor.commit();
                    }

                    @Override
                    public void onDismissByReplace(Snackbar dialog) {

                    }

                    @Override
                    public void onDismissed(Snackbar dialog) {

                    }
                })
                .show(activity);
    }

    // Must run before applyControlsPosition and before the controls dialog opens, since both act
    // on these two layouts.
    public void findContentViews() {
        mapContent = (ConstraintLayout) findViewById(R.id.clMapContent);
        controlsLayout = (ConstraintLayout) findViewById(R.id.clControls);
    }

    // The buttons do not change any Java state. They send zoomIn or zoomOut to the page's global
    // "map" object, so the loaded HTML must define that object.
    public void initZoomButtons() {
        zoomInFab = (FloatingActionButton) findViewById(R.id.fabZoomIn);
        zoomOutFab = (FloatingActionButton) findViewById(R.id.fabZoomOut);

        zoomInFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapView.loadUrl("javascript:map.zoomIn();");
            }
        });

        zoomOutFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapView.loadUrl("javascript:map.zoomOut();");
            }
        });
    }

    // Compares the remote version number with the int stored under the given key in
    // "map_downloader_hd", using 0 when the key is absent. Example: newest 3 with stored 2 gives
    // true; newest 0, which is what a missing tag leaves, gives false even when nothing is stored.
    public boolean isVersionNewer(int newestVersion, String value) {
        SharedPreferences prefs = getSharedPreferences("map_downloader_hd", MODE_PRIVATE);
        int existingVersion = prefs.getInt(value, 0);

        return newestVersion > existingVersion;
    }

    // An open navigation drawer takes the first back press. Otherwise the default back handling
    // runs and the reverse slide animation plays. The back key first passes through onKeyDown,
    // which may consume it to close a panel.
    @Override
    public void onBackPressed() {
        if (this.isDrawerOpen()) {
            this.closeDrawer();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    // Setup order: content views, the buttons, storage paths, the database, the map key, the
    // optional update check, the title, WebView settings and page load, the page-finished handler,
    // the layer views and listeners, pro gating, per-map row hiding, and finally the search panel
    // and list. onPageFinished uses fields assigned later in this method; that works because the
    // page finishes loading only after onCreate returns.
    @SuppressLint("AddJavascriptInterface")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maps_layout);

        findContentViews();
        setupNavigation(true);

        initZoomButtons();
        initMapSwitcherButton();
        initRulerButton();

        applyControlsPosition();

        // Computed once per screen, so installing or removing that package takes effect only when
        // this screen is rebuilt.
        proInstalled2 = ErrorReporter.isPackageInstalled(context2, "org.pelsatra.dzcpro");
        // filesRootPath and sdFolderPath receive the same text, the external files directory
        // converted to a String. filesRootPath goes into the "auto" page URL, and sdFolderPath
        // prefixes the map folders.
        filesRootPath = getExternalFilesDir(null) + "";
        Log.i("folderPathActual", filesRootPath);
        sdFolderPath = "" + context2.getExternalFilesDir(null);
        Log.i("folderPath", sdFolderPath);
        // A path relative to a storage root, for example "/Android/data/<package>/files". The
        // default load branch below appends it to a root taken from preferences.
        appPath = "/Android/data/" + context2.getPackageName() + "/files";
        Log.i("appPath", appPath);
        // The five folder paths are checked before the matching page loads and again by
        // UpdateCheckTask, so they must be set before that task starts.
        chernoTopoFolder = sdFolderPath + getResources().getString(R.string.maps_dl_chernoplus_topo_folderpath);
        chernoSatFolder = sdFolderPath + getResources().getString(R.string.maps_dl_chernoplus_sat_folderpath);
        livoniaSatFolder = sdFolderPath + getResources().getString(R.string.maps_dl_livonia_sat_folderpath);
        livoniaTopoFolder = sdFolderPath + getResources().getString(R.string.maps_dl_livonia_topo_folderpath);
        namalskSatFolder = sdFolderPath + getResources().getString(R.string.maps_dl_namalsk_sat_folderpath);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // Hide keyboard when window starts.

        // Opened here for the first search load; onPause closes it and onResume reopens it only
        // after a pause.
        database = new DatabaseHelper(context2);
        database.open();

        SharedPreferences prefs = getSharedPreferences("map_downloader_hd", MODE_PRIVATE);
        // When no map key is stored, "cherno_sat" is used. Every later branch on the map,
        // including titles, page URLs, hidden rows, the search table and the update check, depends
        // on this value.
        selectedMap = prefs.getString("map_selected_v2", "cherno_sat");

        // The update check runs in the background only when the user has enabled it in the
        // settings. It starts once selectedMap, which it reads, is set.
        if (Prefs.getUpdateCheckerEnabled(getApplicationContext())) {
            new UpdateCheckTask().execute();
        }

        // "sat" and "topo" variants share a title. A key outside these five values leaves the
        // activity's default title.
        switch (selectedMap) {
            case "cherno_sat":
            case "cherno_topo":
                setTitle(getString(R.string.maps_dl_name_cherno));
                break;
            case "livonia_sat":
            case "livonia_topo":
                setTitle(getString(R.string.maps_dl_name_livonia));
                break;
            case "namalsk_sat":
                setTitle(getString(R.string.maps_dl_name_namalsk));
                break;
        }

        // JavaScript must be enabled because every zoom, ruler, layer and coordinate command is
        // sent as a "javascript:" URL. File access lets the page reach local map folders. The
        // object added as "Android" exposes only MapJsBridge's annotated methods to the page.
        mapView = (WebView) findViewById(R.id.webView);
        mapView.getSettings().setBuiltInZoomControls(false);
        mapView.getSettings().setJavaScriptEnabled(true);
        mapView.getSettings().setDomStorageEnabled(true);
        mapView.getSettings().setDatabasePath(getFilesDir().getPath() + getPackageName() + "/databases/");
        mapView.setVerticalScrollBarEnabled(false);
        mapView.addJavascriptInterface(new MapJsBridge(this), "Android");
        mapView.getSettings().setLightTouchEnabled(false);
        mapView.getSettings().setAllowFileAccess(true);

        // Chooses how the page finds its tiles. "auto" passes filesRootPath as the root query
        // parameter, and "legacy" loads a separate legacy HTML file with no parameters. Any other
        // value is taken as a storage root: with "/sdcard", the URL ends in
        // "root=/sdcard/Android/data/<package>/files".
        String mapLoadStyle = Prefs.getMapRootDir(getApplicationContext());
        // Each case first checks that the map folder exists. If it does not, MapDownloader is
        // opened without finishing this screen, so the WebView stays empty behind it. A key
        // outside these five cases loads no page at all.
        switch (selectedMap) {
            case "cherno_sat":
                if (MapDownloader.isExistingDirectory(chernoSatFolder)) {
                    switch (mapLoadStyle) {
                        case "auto":
                            mapView.loadUrl("file:///android_asset/maps/chernoplus/chernoplus.html?type=sat&root="+filesRootPath);
                            break;
                        case "legacy":
                            mapView.loadUrl("file:///android_asset/maps/chernoplus/chernoplus_sat_legacy.html");
                            break;
                        default:
                            mapView.loadUrl("file:///android_asset/maps/chernoplus/chernoplus.html?type=sat&root=" + mapLoadStyle + appPath);
                            break;
                    }
                } else {
                    // Opens the downloader on top of this screen instead of replacing it, unlike
                    // the switcher button, which finishes this screen.
                    startActivity(new Intent(context2, MapDownloader.class));
                }
                break;
            case "cherno_topo":
                if (MapDownloader.isExistingDirectory(chernoTopoFolder)) {
                    switch (mapLoadStyle) {
                        case "auto":
                            mapView.loadUrl("file:///android_asset/maps/chernoplus/chernoplus.html?type=topo&root="+filesRootPath);
                            break;
                        case "legacy":
                            mapView.loadUrl("file:///android_asset/maps/chernoplus/chernoplus_topo_legacy.html");
                            break;
                        default:
                            mapView.loadUrl("file:///android_asset/maps/chernoplus/chernoplus.html?type=topo&root=" + mapLoadStyle + appPath);
                            break;
                    }
                } else {
                    startActivity(new Intent(context2, MapDownloader.class));
                }
                break;
            case "livonia_sat":
                if (MapDownloader.isExistingDirectory(livoniaSatFolder)) {
                    switch (mapLoadStyle) {
                        case "auto":
                            mapView.loadUrl("file:///android_asset/maps/livonia/livonia.html?type=sat&root="+filesRootPath);
                            break;
                        case "legacy":
                            mapView.loadUrl("file:///android_asset/maps/livonia/livonia_sat_legacy.html");
                            break;
                        default:
                            mapView.loadUrl("file:///android_asset/maps/livonia/livonia.html?type=sat&root=" + mapLoadStyle + appPath);
                            break;
                    }
                } else {
                    startActivity(new Intent(context2, MapDownloader.class));
                }
                break;
            case "livonia_topo":
                if (MapDownloader.isExistingDirectory(livoniaTopoFolder)) {
                    switch (mapLoadStyle) {
                        case "auto":
                            mapView.loadUrl("file:///android_asset/maps/livonia/livonia.html?type=topo&root="+filesRootPath);
                            break;
                        case "legacy":
                            mapView.loadUrl("file:///android_asset/maps/livonia/livonia_topo_legacy.html");
                            break;
                        default:
                            mapView.loadUrl("file:///android_asset/maps/livonia/livonia.html?type=topo&root=" + mapLoadStyle + appPath);
                            break;
                    }
                } else {
                    startActivity(new Intent(context2, MapDownloader.class));
                }
                break;
            case "namalsk_sat":
                if (MapDownloader.isExistingDirectory(namalskSatFolder)) {
                    switch (mapLoadStyle) {
                        case "auto":
                            mapView.loadUrl("file:///android_asset/maps/namalsk/namalsk.html?type=sat&root=" + filesRootPath);
                            break;
                        case "legacy":
                            mapView.loadUrl("file:///android_asset/maps/namalsk/namalsk_sat_legacy.html");
                            break;
                        default:
                            mapView.loadUrl("file:///android_asset/maps/namalsk/namalsk.html?type=sat&root=" + mapLoadStyle + appPath);
                            break;
                    }
                } else {
                    startActivity(new Intent(context2, MapDownloader.class));
                }
                break;
        }

        // Runs after every page load, and replays state the page does not keep itself. The
        // coordinates flag defaults to true and is written back unchanged, so the key exists for
        // onPrepareOptionsMenu. Each layer is then handled in turn, and a single redraw is sent at
        // the end.
        mapView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (getSharedPreferences("prefs_maps_coordinates", MODE_PRIVATE).getBoolean("togg", true)) {
                    view.loadUrl("javascript: enableCoords(true);");
                    getSharedPreferences("prefs_maps_coordinates", MODE_PRIVATE).edit().putBoolean("togg", true).apply();
                } else {
                    view.loadUrl("javascript: enableCoords(false);");
                    getSharedPreferences("prefs_maps_coordinates", MODE_PRIVATE).edit().putBoolean("togg", false).apply();
                }

                // The same three-way rule applies to every layer below: a saved flag with the pro
                // state set shows the layer; without the pro state, the checkbox is disabled
                // whatever was saved; with the pro state but no saved flag, nothing happens and
                // the box keeps its layout state.
                if (layersPrefs.getBoolean("layerAnimalsBears", false) && proInstalled2) {
                    LayerToggles.showAnimalsBears(layersEditor, view, animalsBearsCheck, animalsGroupCheck, selectedMap);
                } else if (!proInstalled2) {
                    animalsBearsCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerAnimalsBoars", false) && proInstalled2) {
                    LayerToggles.showAnimalsBoars(layersEditor, view, animalsBoarsCheck, animalsGroupCheck, selectedMap);
                } else if (!proInstalled2) {
                    animalsBoarsCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerAnimalsWolves", false) && proInstalled2) {
                    LayerToggles.showAnimalsWolves(layersEditor, view, animalsWolvesCheck, animalsGroupCheck, selectedMap);
                } else if (!proInstalled2) {
                    animalsWolvesCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerCoastBoatHouses", false) && proInstalled2) {
                    LayerToggles.showCoastBoatHouses(layersEditor, view, coastBoatHousesCheck, coastGroupCheck, selectedMap);
                } else if (!proInstalled2) {
                    coastBoatHousesCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerCoastBoats", false) && proInstalled2) {
                    // Some LayerToggles show methods take selectedMap and others do not. A given
                    // layer uses the same signature here, in the enable-all button and in its
                    // group and leaf listeners, and a new layer must be added to all four places.
                    LayerToggles.showCoastBoats(layersEditor, view, coastBoatsCheck, coastGroupCheck);
                } else if (!proInstalled2) {
                    coastBoatsCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerCoastShipwreck", false) && proInstalled2) {
                    LayerToggles.showCoastShipwreck(layersEditor, view, coastShipwreckCheck, coastGroupCheck, selectedMap);
                } else if (!proInstalled2) {
                    coastShipwreckCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerContaminatedZonesDynamic", false) && proInstalled2) {
                    LayerToggles.showContaminatedZonesDynamic(layersEditor, view, contaminatedZonesDynamicCheck, contaminatedZonesGroupCheck, selectedMap);
                } else if (!proInstalled2) {
                    contaminatedZonesDynamicCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerContaminatedZonesStatic", false) && proInstalled2) {
                    LayerToggles.showContaminatedZonesStatic(layersEditor, view, contaminatedZonesStaticCheck, contaminatedZonesGroupCheck, selectedMap);
                } else if (!proInstalled2) {
                    contaminatedZonesStaticCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerCrashSitesHelicopters", false) && proInstalled2) {
                    LayerToggles.showCrashSitesHelicopters(layersEditor, view, crashSitesHelicoptersCheck, crashSitesGroupCheck, selectedMap);
                } else if (!proInstalled2) {
                    crashSitesHelicoptersCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerCrashSitesPoliceCars", false) && proInstalled2) {
                    LayerToggles.showCrashSitesPoliceCars(layersEditor, view, crashSitesPoliceCarsCheck, crashSitesGroupCheck, selectedMap);
                } else if (!proInstalled2) {
                    crashSitesPoliceCarsCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerCrashSitesTrains", false) && proInstalled2) {
                    LayerToggles.showCrashSitesTrains(layersEditor, view, crashSitesTrainsCheck, crashSitesGroupCheck, selectedMap);
                } else if (!proInstalled2) {
                    crashSitesTrainsCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerIndustrialConstructionSites", false) && proInstalled2) {
                    LayerToggles.showIndustrialConstructionSites(layersEditor, view, industrialConstructionSitesCheck, industrialGroupCheck, selectedMap);
                } else if (!proInstalled2) {
                    industrialConstructionSitesCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerIndustrialGarages", false) && proInstalled2) {
                    LayerToggles.showIndustrialGarages(layersEditor, view, industrialGaragesCheck, industrialGroupCheck);
                } else if (!proInstalled2) {
                    industrialGaragesCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerIndustrialGasStations", false) && proInstalled2) {
                    LayerToggles.showIndustrialGasStations(layersEditor, view, industrialGasStationsCheck, industrialGroupCheck);
                } else if (!proInstalled2) {
                    industrialGasStationsCheck.setEnabled(false);
                }

                // Landmarks has no group box, so only the leaf checkbox and selectedMap are
                // passed.
                if (layersPrefs.getBoolean("layerLandmarks", false) && proInstalled2) {
                    LayerToggles.showLandmarks(layersEditor, view, landmarksCheck, selectedMap);
                } else if (!proInstalled2) {
                    landmarksCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerMedicalCenters", false) && proInstalled2) {
                    LayerToggles.showMedicalCenters(layersEditor, view, medicalCentersCheck, medicalGroupCheck);
                } else if (!proInstalled2) {
                    medicalCentersCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerMedicalDrops", false) && proInstalled2) {
                    LayerToggles.showMedicalDrops(layersEditor, view, medicalDropsCheck, medicalGroupCheck, selectedMap);
                } else if (!proInstalled2) {
                    medicalDropsCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerMedicalHospitals", false) && proInstalled2) {
                    LayerToggles.showMedicalHospitals(layersEditor, view, medicalHospitalsCheck, medicalGroupCheck);
                } else if (!proInstalled2) {
                    medicalHospitalsCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerMilitaryATCTowers", false) && proInstalled2) {
                    LayerToggles.showMilitaryATCTowers(layersEditor, view, militaryATCTowersCheck, militaryGroupCheck);
                } else if (!proInstalled2) {
                    militaryATCTowersCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerMilitaryBarracks", false) && proInstalled2) {
                    LayerToggles.showMilitaryBarracks(layersEditor, view, militaryBarracksCheck, militaryGroupCheck);
                } else if (!proInstalled2) {
                    militaryBarracksCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerMilitaryBunkers", false) && proInstalled2) {
                    LayerToggles.showMilitaryBunkers(layersEditor, view, militaryBunkersCheck, militaryGroupCheck, selectedMap);
                } else if (!proInstalled2) {
                    militaryBunkersCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerMilitaryFireStations", false) && proInstalled2) {
                    LayerToggles.showMilitaryFireStations(layersEditor, view, militaryFireStationsCheck, militaryGroupCheck);
                } else if (!proInstalled2) {
                    militaryFireStationsCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerMilitaryGuardHouses", false) && proInstalled2) {
                    LayerToggles.showMilitaryGuardHouses(layersEditor, view, militaryGuardHousesCheck, militaryGroupCheck);
                } else if (!proInstalled2) {
                    militaryGuardHousesCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerMilitaryPoliceStations", false) && proInstalled2) {
                    LayerToggles.showMilitaryPoliceStations(layersEditor, view, militaryPoliceStationsCheck, militaryGroupCheck, selectedMap);
                } else if (!proInstalled2) {
                    militaryPoliceStationsCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerMilitaryPrisons", false) && proInstalled2) {
                    LayerToggles.showMilitaryPrisons(layersEditor, view, militaryPrisonsCheck, militaryGroupCheck);
                } else if (!proInstalled2) {
                    militaryPrisonsCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerMilitaryTowers", false) && proInstalled2) {
                    LayerToggles.showMilitaryTowers(layersEditor, view, militaryTowersCheck, militaryGroupCheck, selectedMap);
                } else if (!proInstalled2) {
                    militaryTowersCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerMilitaryVarious", false) && proInstalled2) {
                    LayerToggles.showMilitaryVarious(layersEditor, view, militaryVariousCheck, militaryGroupCheck);
                } else if (!proInstalled2) {
                    militaryVariousCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerMiscPlanks", false) && proInstalled2) {
                    LayerToggles.showMiscPlanks(layersEditor, view, miscPlanksCheck, miscGroupCheck);
                } else if (!proInstalled2) {
                    miscPlanksCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerMiscPlayerSpawns", false) && proInstalled2) {
                    LayerToggles.showMiscPlayerSpawns(layersEditor, view, miscPlayerSpawnsCheck, miscGroupCheck);
                } else if (!proInstalled2) {
                    miscPlayerSpawnsCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerRuralCamps", false) && proInstalled2) {
                    LayerToggles.showRuralCamps(layersEditor, view, ruralCampsCheck, ruralGroupCheck, selectedMap);
                } else if (!proInstalled2) {
                    ruralCampsCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerRuralDeerStands", false) && proInstalled2) {
                    LayerToggles.showRuralDeerStands(layersEditor, view, ruralDeerStandsCheck, ruralGroupCheck);
                } else if (!proInstalled2) {
                    ruralDeerStandsCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerRuralFarms", false) && proInstalled2) {
                    LayerToggles.showRuralFarms(layersEditor, view, ruralFarmsCheck, ruralGroupCheck);
                } else if (!proInstalled2) {
                    ruralFarmsCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerRuralFeedShacks", false) && proInstalled2) {
                    LayerToggles.showRuralFeedShacks(layersEditor, view, ruralFeedShacksCheck, ruralGroupCheck);
                } else if (!proInstalled2) {
                    ruralFeedShacksCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerUrbanOffices", false) && proInstalled2) {
                    LayerToggles.showUrbanOffices(layersEditor, view, urbanOfficesCheck, urbanGroupCheck, selectedMap);
                } else if (!proInstalled2) {
                    urbanOfficesCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerUrbanPianoHouses", false) && proInstalled2) {
                    LayerToggles.showUrbanPianoHouses(layersEditor, view, urbanPianoHousesCheck, urbanGroupCheck, selectedMap);
                } else if (!proInstalled2) {
                    urbanPianoHousesCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerUrbanPubs", false) && proInstalled2) {
                    LayerToggles.showUrbanPubs(layersEditor, view, urbanPubsCheck, urbanGroupCheck, selectedMap);
                } else if (!proInstalled2) {
                    urbanPubsCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerUrbanSchools", false) && proInstalled2) {
                    LayerToggles.showUrbanSchools(layersEditor, view, urbanSchoolsCheck, urbanGroupCheck, selectedMap);
                } else if (!proInstalled2) {
                    urbanSchoolsCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerUrbanSupermarkets", false) && proInstalled2) {
                    LayerToggles.showUrbanSupermarkets(layersEditor, view, urbanSupermarketsCheck, urbanGroupCheck);
                } else if (!proInstalled2) {
                    urbanSupermarketsCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerVehiclesAda4x4", false) && proInstalled2) {
                    LayerToggles.showVehiclesAda4x4(layersEditor, view, vehiclesAda4x4Check, vehiclesGroupCheck);
                } else if (!proInstalled2) {
                    vehiclesAda4x4Check.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerVehiclesGunter2", false) && proInstalled2) {
                    LayerToggles.showVehiclesGunter2(layersEditor, view, vehiclesGunter2Check, vehiclesGroupCheck);
                } else if (!proInstalled2) {
                    vehiclesGunter2Check.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerVehiclesM3S", false) && proInstalled2) {
                    LayerToggles.showVehiclesM3S(layersEditor, view, vehiclesM3SCheck, vehiclesGroupCheck);
                } else if (!proInstalled2) {
                    vehiclesM3SCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerVehiclesOlga24", false) && proInstalled2) {
                    LayerToggles.showVehiclesOlga24(layersEditor, view, vehiclesOlga24Check, vehiclesGroupCheck);
                } else if (!proInstalled2) {
                    vehiclesOlga24Check.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerVehiclesSarka120", false) && proInstalled2) {
                    LayerToggles.showVehiclesSarka120(layersEditor, view, vehiclesSarka120Check, vehiclesGroupCheck);
                } else if (!proInstalled2) {
                    vehiclesSarka120Check.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerVehiclesM1025", false) && proInstalled2) {
                    LayerToggles.showVehiclesM1025(layersEditor, view, vehiclesM1025Check, vehiclesGroupCheck);
                } else if (!proInstalled2) {
                    vehiclesM1025Check.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerVehiclesCars", false) && proInstalled2) {
                    LayerToggles.showVehiclesCars(layersEditor, view, vehiclesCarsCheck, vehiclesGroupCheck, selectedMap);
                } else if (!proInstalled2) {
                    vehiclesCarsCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerVehiclesTrucks", false) && proInstalled2) {
                    LayerToggles.showVehiclesTrucks(layersEditor, view, vehiclesTrucksCheck, vehiclesGroupCheck, selectedMap);
                } else if (!proInstalled2) {
                    vehiclesTrucksCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerWaterPonds", false) && proInstalled2) {
                    LayerToggles.showWaterPonds(layersEditor, view, waterSourcesPondsCheck, waterGroupCheck, selectedMap);
                } else if (!proInstalled2) {
                    waterSourcesPondsCheck.setEnabled(false);
                }

                if (layersPrefs.getBoolean("layerWaterPumps", false) && proInstalled2) {
                    LayerToggles.showWaterPumps(layersEditor, view, waterSourcesPumpsCheck, waterGroupCheck);
                } else if (!proInstalled2) {
                    waterSourcesPumpsCheck.setEnabled(false);
                }

                // A single redraw follows all the show calls, instead of one per layer.
                view.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        // The layers panel does not close on a tap outside it. It is opened and closed only by the
        // menu, the back key and a tapped search result.
        layersPanel = (SlidingLayer) findViewById(R.id.slLayers);
        layersPanel.setStickTo(-1);
        layersPanel.setCloseOnTapEnabled(false);

        // These two assignments run after the page load was started above. onPageFinished reads
        // them only later, once the page has loaded.
        layersPrefs = getSharedPreferences("prefs_layers_chernarus", MODE_PRIVATE);
        layersEditor = layersPrefs.edit();

        enableAllButton = (Button) findViewById(R.id.btEnableAll);
        clearAllButton = (Button) findViewById(R.id.btClearAll);
        animalsRow = (RelativeLayout) findViewById(R.id.rlAnimals);
        animalsGroupCheck = (CheckBox) findViewById(R.id.cbGroupAnimals);
        animalsBearsRow = (RelativeLayout) findViewById(R.id.rlAnimalsBears);
        animalsBearsCheck = (CheckBox) findViewById(R.id.cbLayerAnimalsBears);
        animalsBoarsRow = (RelativeLayout) findViewById(R.id.rlAnimalsBoars);
        animalsBoarsCheck = (CheckBox) findViewById(R.id.cbLayerAnimalsBoars);
        animalsWolvesRow = (RelativeLayout) findViewById(R.id.rlAnimalsWolves);
        animalsWolvesCheck = (CheckBox) findViewById(R.id.cbLayerAnimalsWolves);
        coastRow = (RelativeLayout) findViewById(R.id.rlCoast);
        coastGroupCheck = (CheckBox) findViewById(R.id.cbGroupCoast);
        coastBoatHousesRow = (RelativeLayout) findViewById(R.id.rlCoastBoatHouses);
        coastBoatHousesCheck = (CheckBox) findViewById(R.id.cbLayerCoastBoatHouses);
        coastBoatsRow = (RelativeLayout) findViewById(R.id.rlCoastBoats);
        coastBoatsCheck = (CheckBox) findViewById(R.id.cbLayerCoastBoats);
        coastShipwreckRow = (RelativeLayout) findViewById(R.id.rlCoastShipwreck);
        coastShipwreckCheck = (CheckBox) findViewById(R.id.cbLayerCoastShipwreck);
        contaminatedZonesRow = (RelativeLayout) findViewById(R.id.rlContaminatedZones);
        contaminatedZonesGroupCheck = (CheckBox) findViewById(R.id.cbGroupContaminatedZones);
        contaminatedZonesDynamicRow = (RelativeLayout) findViewById(R.id.rlContaminatedZonesDynamic);
        contaminatedZonesDynamicCheck = (CheckBox) findViewById(R.id.cbLayerContaminatedZonesDynamic);
        contaminatedZonesStaticRow = (RelativeLayout) findViewById(R.id.rlContaminatedZonesStatic);
        contaminatedZonesStaticCheck = (CheckBox) findViewById(R.id.cbLayerContaminatedZonesStatic);
        crashSitesRow = (RelativeLayout) findViewById(R.id.rlCrashSites);
        crashSitesGroupCheck = (CheckBox) findViewById(R.id.cbGroupCrashSites);
        crashSitesHelicoptersRow = (RelativeLayout) findViewById(R.id.rlCrashSitesHelicopters);
        crashSitesHelicoptersCheck = (CheckBox) findViewById(R.id.cbLayerCrashSitesHelicopters);
        crashSitesPoliceCarsRow = (RelativeLayout) findViewById(R.id.rlCrashSitesPoliceCars);
        crashSitesPoliceCarsCheck = (CheckBox) findViewById(R.id.cbLayerCrashSitesPoliceCars);
        crashSitesTrainsRow = (RelativeLayout) findViewById(R.id.rlCrashSitesTrains);
        crashSitesTrainsCheck = (CheckBox) findViewById(R.id.cbLayerCrashSitesTrains);
        industrialGroupCheck = (CheckBox) findViewById(R.id.cbGroupIndustrial);
        industrialConstructionSitesRow = (RelativeLayout) findViewById(R.id.rlIndustrialConstructionSites);
        industrialConstructionSitesCheck = (CheckBox) findViewById(R.id.cbLayerIndustrialConstructionSites);
        industrialGaragesCheck = (CheckBox) findViewById(R.id.cbLayerIndustrialGarages);
        industrialGasStationsCheck = (CheckBox) findViewById(R.id.cbLayerIndustrialGasStations);
        landmarksCheck = (CheckBox) findViewById(R.id.cbLayerLandmarks);
        medicalGroupCheck = (CheckBox) findViewById(R.id.cbGroupMedical);
        medicalCentersRow = (RelativeLayout) findViewById(R.id.rlMedicalCenters);
        medicalCentersCheck = (CheckBox) findViewById(R.id.cbLayerMedicalCenters);
        medicalDropsRow = (RelativeLayout) findViewById(R.id.rlMedicalDrops);
        medicalDropsCheck = (CheckBox) findViewById(R.id.cbLayerMedicalDrops);
        medicalHospitalsRow = (RelativeLayout) findViewById(R.id.rlMedicalHospitals);
        medicalHospitalsCheck = (CheckBox) findViewById(R.id.cbLayerMedicalHospitals);
        militaryGroupCheck = (CheckBox) findViewById(R.id.cbGroupMilitary);
        militaryATCTowersCheck = (CheckBox) findViewById(R.id.cbLayerMilitaryATCTowers);
        militaryBarracksCheck = (CheckBox) findViewById(R.id.cbLayerMilitaryBarracks);
        militaryBunkersRow = (RelativeLayout) findViewById(R.id.rlMilitaryBunkers);
        militaryBunkersCheck = (CheckBox) findViewById(R.id.cbLayerMilitaryBunkers);
        militaryFireStationsCheck = (CheckBox) findViewById(R.id.cbLayerMilitaryFireStations);
        militaryGuardHousesCheck = (CheckBox) findViewById(R.id.cbLayerMilitaryGuardHouses);
        militaryPoliceStationsRow = (RelativeLayout) findViewById(R.id.rlMilitaryPoliceStations);
        militaryPoliceStationsCheck = (CheckBox) findViewById(R.id.cbLayerMilitaryPoliceStations);
        militaryPrisonsCheck = (CheckBox) findViewById(R.id.cbLayerMilitaryPrisons);
        militaryTowersRow = (RelativeLayout) findViewById(R.id.rlMilitaryTowers);
        militaryTowersCheck = (CheckBox) findViewById(R.id.cbLayerMilitaryTowers);
        militaryVariousCheck = (CheckBox) findViewById(R.id.cbLayerMilitaryVarious);
        miscGroupCheck = (CheckBox) findViewById(R.id.cbGroupMisc);
        miscPlanksCheck = (CheckBox) findViewById(R.id.cbLayerMiscPlanks);
        miscPlayerSpawnsCheck = (CheckBox) findViewById(R.id.cbLayerMiscPlayerSpawns);
        ruralGroupCheck = (CheckBox) findViewById(R.id.cbGroupRural);
        ruralCampsRow = (RelativeLayout) findViewById(R.id.rlRuralCamps);
        ruralCampsCheck = (CheckBox) findViewById(R.id.cbLayerRuralCamps);
        ruralDeerStandsCheck = (CheckBox) findViewById(R.id.cbLayerRuralDeerStands);
        ruralFarmsCheck = (CheckBox) findViewById(R.id.cbLayerRuralFarms);
        ruralFeedShacksCheck = (CheckBox) findViewById(R.id.cbLayerRuralFeedShacks);
        urbanGroupCheck = (CheckBox) findViewById(R.id.cbGroupUrban);
        urbanOfficesRow = (RelativeLayout) findViewById(R.id.rlUrbanOffices);
        urbanOfficesCheck = (CheckBox) findViewById(R.id.cbLayerUrbanOffices);
        urbanPianoHousesRow = (RelativeLayout) findViewById(R.id.rlUrbanPianoHouses);
        urbanPianoHousesCheck = (CheckBox) findViewById(R.id.cbLayerUrbanPianoHouses);
        urbanPubsRow = (RelativeLayout) findViewById(R.id.rlUrbanPubs);
        urbanPubsCheck = (CheckBox) findViewById(R.id.cbLayerUrbanPubs);
        urbanSchoolsRow = (RelativeLayout) findViewById(R.id.rlUrbanSchools);
        urbanSchoolsCheck = (CheckBox) findViewById(R.id.cbLayerUrbanSchools);
        urbanSupermarketsCheck = (CheckBox) findViewById(R.id.cbLayerUrbanSupermarkets);
        vehiclesGroupCheck = (CheckBox) findViewById(R.id.cbGroupVehicles);
        vehiclesAda4x4Row = (RelativeLayout) findViewById(R.id.rlVehiclesAda4x4);
        vehiclesAda4x4Check = (CheckBox) findViewById(R.id.cbLayerVehiclesAda4x4);
        vehiclesGunter2Row = (RelativeLayout) findViewById(R.id.rlVehiclesGunter2);
        vehiclesGunter2Check = (CheckBox) findViewById(R.id.cbLayerVehiclesGunter2);
        vehiclesM3SRow = (RelativeLayout) findViewById(R.id.rlVehiclesM3S);
        vehiclesM3SCheck = (CheckBox) findViewById(R.id.cbLayerVehiclesM3S);
        vehiclesOlga24Row = (RelativeLayout) findViewById(R.id.rlVehiclesOlga24);
        vehiclesOlga24Check = (CheckBox) findViewById(R.id.cbLayerVehiclesOlga24);
        vehiclesSarka120Row = (RelativeLayout) findViewById(R.id.rlVehiclesSarka120);
        vehiclesSarka120Check = (CheckBox) findViewById(R.id.cbLayerVehiclesSarka120);
        vehiclesM1025Row = (RelativeLayout) findViewById(R.id.rlVehiclesM1025);
        vehiclesM1025Check = (CheckBox) findViewById(R.id.cbLayerVehiclesM1025);
        vehiclesCarsRow = (RelativeLayout) findViewById(R.id.rlVehiclesCars);
        vehiclesCarsCheck = (CheckBox) findViewById(R.id.cbLayerVehiclesCars);
        vehiclesTrucksRow = (RelativeLayout) findViewById(R.id.rlVehiclesTrucks);
        vehiclesTrucksCheck = (CheckBox) findViewById(R.id.cbLayerVehiclesTrucks);
        waterGroupCheck = (CheckBox) findViewById(R.id.cbGroupWaterSources);
        waterSourcesPondsRow = (RelativeLayout) findViewById(R.id.rlWaterSourcesPonds);
        waterSourcesPondsCheck = (CheckBox) findViewById(R.id.cbLayerWaterSourcesPonds);
        waterSourcesPumpsCheck = (CheckBox) findViewById(R.id.cbLayerWaterSourcesPumps);

        // Without the pro state, the two bulk buttons and all twelve group boxes are disabled
        // here. The leaf boxes are disabled in onPageFinished, so they remain enabled until a page
        // finishes loading.
        if (!proInstalled2) {
            enableAllButton.setEnabled(false);
            clearAllButton.setEnabled(false);
            animalsGroupCheck.setEnabled(false);
            coastGroupCheck.setEnabled(false);
            contaminatedZonesGroupCheck.setEnabled(false);
            crashSitesGroupCheck.setEnabled(false);
            industrialGroupCheck.setEnabled(false);
            medicalGroupCheck.setEnabled(false);
            militaryGroupCheck.setEnabled(false);
            miscGroupCheck.setEnabled(false);
            ruralGroupCheck.setEnabled(false);
            urbanGroupCheck.setEnabled(false);
            vehiclesGroupCheck.setEnabled(false);
            waterGroupCheck.setEnabled(false);
        }

        // contains matches both "cherno_sat" and "cherno_topo". Hiding a row leaves its checkbox
        // and listeners in place, and the enable-all button still calls the show method for that
        // layer.
        if (selectedMap.contains("cherno")) {
            medicalDropsRow.setVisibility(View.GONE);
            militaryBunkersRow.setVisibility(View.GONE);
            vehiclesCarsRow.setVisibility(View.GONE);
            vehiclesTrucksRow.setVisibility(View.GONE);
        }

        // Twelve leaf rows are hidden for either livonia variant; no group row is hidden, so every
        // livonia category keeps its group box.
        if (selectedMap.contains("livonia")) {
            coastBoatHousesRow.setVisibility(View.GONE);
            coastShipwreckRow.setVisibility(View.GONE);
            industrialConstructionSitesRow.setVisibility(View.GONE);
            medicalDropsRow.setVisibility(View.GONE);
            medicalHospitalsRow.setVisibility(View.GONE);
            militaryTowersRow.setVisibility(View.GONE);
            urbanOfficesRow.setVisibility(View.GONE);
            urbanSchoolsRow.setVisibility(View.GONE);
            waterSourcesPondsRow.setVisibility(View.GONE);
            vehiclesCarsRow.setVisibility(View.GONE);
            vehiclesTrucksRow.setVisibility(View.GONE);
            vehiclesM1025Row.setVisibility(View.GONE);
        }

        // namalsk hides three whole category rows, animals, contaminated zones and crash sites,
        // plus their leaf rows, and several other leaf rows. The remaining categories keep their
        // group boxes.
        if (selectedMap.contains("namalsk")) {
            animalsRow.setVisibility(View.GONE);
            animalsBearsRow.setVisibility(View.GONE);
            animalsBoarsRow.setVisibility(View.GONE);
            animalsWolvesRow.setVisibility(View.GONE);
            contaminatedZonesRow.setVisibility(View.GONE);
            contaminatedZonesDynamicRow.setVisibility(View.GONE);
            contaminatedZonesStaticRow.setVisibility(View.GONE);
            crashSitesRow.setVisibility(View.GONE);
            crashSitesHelicoptersRow.setVisibility(View.GONE);
            crashSitesPoliceCarsRow.setVisibility(View.GONE);
            crashSitesTrainsRow.setVisibility(View.GONE);
            medicalCentersRow.setVisibility(View.GONE);
            militaryBunkersRow.setVisibility(View.GONE);
            militaryPoliceStationsRow.setVisibility(View.GONE);
            ruralCampsRow.setVisibility(View.GONE);
            urbanPianoHousesRow.setVisibility(View.GONE);
            urbanPubsRow.setVisibility(View.GONE);
            vehiclesAda4x4Row.setVisibility(View.GONE);
            vehiclesGunter2Row.setVisibility(View.GONE);
            vehiclesM3SRow.setVisibility(View.GONE);
            vehiclesOlga24Row.setVisibility(View.GONE);
            vehiclesSarka120Row.setVisibility(View.GONE);
            vehiclesM1025Row.setVisibility(View.GONE);
            waterSourcesPondsRow.setVisibility(View.GONE);
        }

        // Calls the show method for all 48 layers, including those in rows hidden for this map,
        // and then sends one redraw. This handler does not read proInstalled2; only the disabled
        // button state keeps it from being used.
        enableAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LayerToggles.showAnimalsBears(layersEditor, mapView, animalsBearsCheck, animalsGroupCheck, selectedMap);
                LayerToggles.showAnimalsBoars(layersEditor, mapView, animalsBoarsCheck, animalsGroupCheck, selectedMap);
                LayerToggles.showAnimalsWolves(layersEditor, mapView, animalsWolvesCheck, animalsGroupCheck, selectedMap);
                LayerToggles.showCoastBoatHouses(layersEditor, mapView, coastBoatHousesCheck, coastGroupCheck, selectedMap);
                LayerToggles.showCoastBoats(layersEditor, mapView, coastBoatsCheck, coastGroupCheck);
                LayerToggles.showCoastShipwreck(layersEditor, mapView, coastShipwreckCheck, coastGroupCheck, selectedMap);
                LayerToggles.showContaminatedZonesDynamic(layersEditor, mapView, contaminatedZonesDynamicCheck, contaminatedZonesGroupCheck, selectedMap);
                LayerToggles.showContaminatedZonesStatic(layersEditor, mapView, contaminatedZonesStaticCheck, contaminatedZonesGroupCheck, selectedMap);
                LayerToggles.showCrashSitesHelicopters(layersEditor, mapView, crashSitesHelicoptersCheck, crashSitesGroupCheck, selectedMap);
                LayerToggles.showCrashSitesPoliceCars(layersEditor, mapView, crashSitesPoliceCarsCheck, crashSitesGroupCheck, selectedMap);
                LayerToggles.showCrashSitesTrains(layersEditor, mapView, crashSitesTrainsCheck, crashSitesGroupCheck, selectedMap);
                LayerToggles.showIndustrialConstructionSites(layersEditor, mapView, industrialConstructionSitesCheck, industrialGroupCheck, selectedMap);
                LayerToggles.showIndustrialGarages(layersEditor, mapView, industrialGaragesCheck, industrialGroupCheck);
                LayerToggles.showIndustrialGasStations(layersEditor, mapView, industrialGasStationsCheck, industrialGroupCheck);
                LayerToggles.showLandmarks(layersEditor, mapView, landmarksCheck, selectedMap);
                LayerToggles.showMedicalCenters(layersEditor, mapView, medicalCentersCheck, medicalGroupCheck);
                LayerToggles.showMedicalDrops(layersEditor, mapView, medicalDropsCheck, medicalGroupCheck, selectedMap);
                LayerToggles.showMedicalHospitals(layersEditor, mapView, medicalHospitalsCheck, medicalGroupCheck);
                LayerToggles.showMilitaryATCTowers(layersEditor, mapView, militaryATCTowersCheck, militaryGroupCheck);
                LayerToggles.showMilitaryBarracks(layersEditor, mapView, militaryBarracksCheck, militaryGroupCheck);
                LayerToggles.showMilitaryBunkers(layersEditor, mapView, militaryBunkersCheck, militaryGroupCheck, selectedMap);
                LayerToggles.showMilitaryFireStations(layersEditor, mapView, militaryFireStationsCheck, militaryGroupCheck);
                LayerToggles.showMilitaryGuardHouses(layersEditor, mapView, militaryGuardHousesCheck, militaryGroupCheck);
                LayerToggles.showMilitaryPoliceStations(layersEditor, mapView, militaryPoliceStationsCheck, militaryGroupCheck, selectedMap);
                LayerToggles.showMilitaryPrisons(layersEditor, mapView, militaryPrisonsCheck, militaryGroupCheck);
                LayerToggles.showMilitaryTowers(layersEditor, mapView, militaryTowersCheck, militaryGroupCheck, selectedMap);
                LayerToggles.showMilitaryVarious(layersEditor, mapView, militaryVariousCheck, militaryGroupCheck);
                LayerToggles.showMiscPlanks(layersEditor, mapView, miscPlanksCheck, miscGroupCheck);
                LayerToggles.showMiscPlayerSpawns(layersEditor, mapView, miscPlayerSpawnsCheck, miscGroupCheck);
                LayerToggles.showRuralCamps(layersEditor, mapView, ruralCampsCheck, ruralGroupCheck, selectedMap);
                LayerToggles.showRuralDeerStands(layersEditor, mapView, ruralDeerStandsCheck, ruralGroupCheck);
                LayerToggles.showRuralFarms(layersEditor, mapView, ruralFarmsCheck, ruralGroupCheck);
                LayerToggles.showRuralFeedShacks(layersEditor, mapView, ruralFeedShacksCheck, ruralGroupCheck);
                LayerToggles.showUrbanOffices(layersEditor, mapView, urbanOfficesCheck, urbanGroupCheck, selectedMap);
                LayerToggles.showUrbanPianoHouses(layersEditor, mapView, urbanPianoHousesCheck, urbanGroupCheck, selectedMap);
                LayerToggles.showUrbanPubs(layersEditor, mapView, urbanPubsCheck, urbanGroupCheck, selectedMap);
                LayerToggles.showUrbanSchools(layersEditor, mapView, urbanSchoolsCheck, urbanGroupCheck, selectedMap);
                LayerToggles.showUrbanSupermarkets(layersEditor, mapView, urbanSupermarketsCheck, urbanGroupCheck);
                LayerToggles.showVehiclesAda4x4(layersEditor, mapView, vehiclesAda4x4Check, vehiclesGroupCheck);
                LayerToggles.showVehiclesGunter2(layersEditor, mapView, vehiclesGunter2Check, vehiclesGroupCheck);
                LayerToggles.showVehiclesM3S(layersEditor, mapView, vehiclesM3SCheck, vehiclesGroupCheck);
                LayerToggles.showVehiclesOlga24(layersEditor, mapView, vehiclesOlga24Check, vehiclesGroupCheck);
                LayerToggles.showVehiclesSarka120(layersEditor, mapView, vehiclesSarka120Check, vehiclesGroupCheck);
                LayerToggles.showVehiclesM1025(layersEditor, mapView, vehiclesM1025Check, vehiclesGroupCheck);
                LayerToggles.showVehiclesCars(layersEditor, mapView, vehiclesCarsCheck, vehiclesGroupCheck, selectedMap);
                LayerToggles.showVehiclesTrucks(layersEditor, mapView, vehiclesTrucksCheck, vehiclesGroupCheck, selectedMap);
                LayerToggles.showWaterPonds(layersEditor, mapView, waterSourcesPondsCheck, waterGroupCheck, selectedMap);
                LayerToggles.showWaterPumps(layersEditor, mapView, waterSourcesPumpsCheck, waterGroupCheck);

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        // setChecked(false) on the group boxes does not run their OnClickListeners, which respond
        // only to clicks, so the groups are cleared without triggering group-wide hide calls. The
        // 48 hide calls that follow then handle each layer, and one redraw ends the handler.
        clearAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animalsGroupCheck.setChecked(false);
                coastGroupCheck.setChecked(false);
                contaminatedZonesGroupCheck.setChecked(false);
                crashSitesGroupCheck.setChecked(false);
                industrialGroupCheck.setChecked(false);
                medicalGroupCheck.setChecked(false);
                miscGroupCheck.setChecked(false);
                militaryGroupCheck.setChecked(false);
                ruralGroupCheck.setChecked(false);
                urbanGroupCheck.setChecked(false);
                vehiclesGroupCheck.setChecked(false);
                waterGroupCheck.setChecked(false);

                LayerToggles.hideAnimalsBears(layersEditor, mapView, animalsBearsCheck);
                LayerToggles.hideAnimalsBoars(layersEditor, mapView, animalsBoarsCheck);
                LayerToggles.hideAnimalsWolves(layersEditor, mapView, animalsWolvesCheck);
                LayerToggles.hideCoastBoatHouses(layersEditor, mapView, coastBoatHousesCheck);
                LayerToggles.hideCoastBoats(layersEditor, mapView, coastBoatsCheck);
                LayerToggles.hideCoastShipwreck(layersEditor, mapView, coastShipwreckCheck);
                LayerToggles.hideContaminatedZonesDynamic(layersEditor, mapView, contaminatedZonesDynamicCheck);
                LayerToggles.hideContaminatedZonesStatic(layersEditor, mapView, contaminatedZonesStaticCheck);
                LayerToggles.hideCrashSitesHelicopters(layersEditor, mapView, crashSitesHelicoptersCheck);
                LayerToggles.hideCrashSitesPoliceCars(layersEditor, mapView, crashSitesPoliceCarsCheck);
                LayerToggles.hideCrashSitesTrains(layersEditor, mapView, crashSitesTrainsCheck);
                LayerToggles.hideIndustrialConstructionSites(layersEditor, mapView, industrialConstructionSitesCheck);
                LayerToggles.hideIndustrialGarages(layersEditor, mapView, industrialGaragesCheck);
                LayerToggles.hideIndustrialGasStations(layersEditor, mapView, industrialGasStationsCheck);
                LayerToggles.hideLandmarks(layersEditor, mapView, landmarksCheck);
                LayerToggles.hideMedicalCenters(layersEditor, mapView, medicalCentersCheck);
                LayerToggles.hideMedicalDrops(layersEditor, mapView, medicalDropsCheck);
                LayerToggles.hideMedicalHospitals(layersEditor, mapView, medicalHospitalsCheck);
                LayerToggles.hideMilitaryATCTowers(layersEditor, mapView, militaryATCTowersCheck);
                LayerToggles.hideMilitaryBarracks(layersEditor, mapView, militaryBarracksCheck);
                LayerToggles.hideMilitaryBunkers(layersEditor, mapView, militaryBunkersCheck);
                LayerToggles.hideMilitaryFireStations(layersEditor, mapView, militaryFireStationsCheck);
                LayerToggles.hideMilitaryGuardHouses(layersEditor, mapView, militaryGuardHousesCheck);
                LayerToggles.hideMilitaryPoliceStations(layersEditor, mapView, militaryPoliceStationsCheck);
                LayerToggles.hideMilitaryPrisons(layersEditor, mapView, militaryPrisonsCheck);
                LayerToggles.hideMilitaryTowers(layersEditor, mapView, militaryTowersCheck);
                LayerToggles.hideMilitaryVarious(layersEditor, mapView, militaryVariousCheck);
                LayerToggles.hideMiscPlanks(layersEditor, mapView, miscPlanksCheck);
                LayerToggles.hideMiscPlayerSpawns(layersEditor, mapView, miscPlayerSpawnsCheck);
                LayerToggles.hideRuralCamps(layersEditor, mapView, ruralCampsCheck);
                LayerToggles.hideRuralDeerStands(layersEditor, mapView, ruralDeerStandsCheck);
                LayerToggles.hideRuralFarms(layersEditor, mapView, ruralFarmsCheck);
                LayerToggles.hideRuralFeedShacks(layersEditor, mapView, ruralFeedShacksCheck);
                LayerToggles.hideUrbanOffices(layersEditor, mapView, urbanOfficesCheck);
                LayerToggles.hideUrbanPianoHouses(layersEditor, mapView, urbanPianoHousesCheck);
                LayerToggles.hideUrbanPubs(layersEditor, mapView, urbanPubsCheck);
                LayerToggles.hideUrbanSchools(layersEditor, mapView, urbanSchoolsCheck);
                LayerToggles.hideUrbanSupermarkets(layersEditor, mapView, urbanSupermarketsCheck);
                LayerToggles.hideVehiclesAda4x4(layersEditor, mapView, vehiclesAda4x4Check);
                LayerToggles.hideVehiclesGunter2(layersEditor, mapView, vehiclesGunter2Check);
                LayerToggles.hideVehiclesM3S(layersEditor, mapView, vehiclesM3SCheck);
                LayerToggles.hideVehiclesOlga24(layersEditor, mapView, vehiclesOlga24Check);
                LayerToggles.hideVehiclesSarka120(layersEditor, mapView, vehiclesSarka120Check);
                LayerToggles.hideVehiclesM1025(layersEditor, mapView, vehiclesM1025Check);
                LayerToggles.hideVehiclesCars(layersEditor, mapView, vehiclesCarsCheck);
                LayerToggles.hideVehiclesTrucks(layersEditor, mapView, vehiclesTrucksCheck);
                LayerToggles.hideWaterPonds(layersEditor, mapView, waterSourcesPondsCheck);
                LayerToggles.hideWaterPumps(layersEditor, mapView, waterSourcesPumpsCheck);

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        // Animals Layers

        animalsGroupCheck.setOnClickListener(new View.OnClickListener() {
            // When onClick runs, the box has already flipped, so isChecked gives the new state.
            // Checking a group shows all three animal layers; unchecking hides them, and no group
            // sync is needed because the group itself was the source.
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showAnimalsBears(layersEditor, mapView, animalsBearsCheck, animalsGroupCheck, selectedMap);
                    LayerToggles.showAnimalsBoars(layersEditor, mapView, animalsBoarsCheck, animalsGroupCheck, selectedMap);
                    LayerToggles.showAnimalsWolves(layersEditor, mapView, animalsWolvesCheck, animalsGroupCheck, selectedMap);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideAnimalsBears(layersEditor, mapView, animalsBearsCheck);
                    LayerToggles.hideAnimalsBoars(layersEditor, mapView, animalsBoarsCheck);
                    LayerToggles.hideAnimalsWolves(layersEditor, mapView, animalsWolvesCheck);
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        // Every leaf listener follows this pattern. Checking shows the layer and passes the group
        // box along. Unchecking hides the layer and then syncs the group, which sees this leaf as
        // already unchecked and clears the group when no sibling is on. Each click ends with a
        // redraw.
        animalsBearsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showAnimalsBears(layersEditor, mapView, animalsBearsCheck, animalsGroupCheck, selectedMap);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideAnimalsBears(layersEditor, mapView, animalsBearsCheck);
                    syncAnimalsGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        animalsBoarsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showAnimalsBoars(layersEditor, mapView, animalsBoarsCheck, animalsGroupCheck, selectedMap);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideAnimalsBoars(layersEditor, mapView, animalsBoarsCheck);
                    syncAnimalsGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        animalsWolvesCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showAnimalsWolves(layersEditor, mapView, animalsWolvesCheck, animalsGroupCheck, selectedMap);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideAnimalsWolves(layersEditor, mapView, animalsWolvesCheck);
                    syncAnimalsGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        // Coastal Layers

        coastGroupCheck.setOnClickListener(new View.OnClickListener() {
            // The coast group applies show or hide to boat houses, boats and shipwreck together;
            // only boats is called without selectedMap.
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showCoastBoatHouses(layersEditor, mapView, coastBoatHousesCheck, coastGroupCheck, selectedMap);
                    LayerToggles.showCoastBoats(layersEditor, mapView, coastBoatsCheck, coastGroupCheck);
                    LayerToggles.showCoastShipwreck(layersEditor, mapView, coastShipwreckCheck, coastGroupCheck, selectedMap);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideCoastBoatHouses(layersEditor, mapView, coastBoatHousesCheck);
                    LayerToggles.hideCoastBoats(layersEditor, mapView, coastBoatsCheck);
                    LayerToggles.hideCoastShipwreck(layersEditor, mapView, coastShipwreckCheck);
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        coastBoatHousesCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showCoastBoatHouses(layersEditor, mapView, coastBoatHousesCheck, coastGroupCheck, selectedMap);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideCoastBoatHouses(layersEditor, mapView, coastBoatHousesCheck);
                    syncCoastGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        coastBoatsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showCoastBoats(layersEditor, mapView, coastBoatsCheck, coastGroupCheck);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideCoastBoats(layersEditor, mapView, coastBoatsCheck);
                    syncCoastGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        coastShipwreckCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showCoastShipwreck(layersEditor, mapView, coastShipwreckCheck, coastGroupCheck, selectedMap);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideCoastShipwreck(layersEditor, mapView, coastShipwreckCheck);
                    syncCoastGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        // Contaminated Zones Layers

        contaminatedZonesGroupCheck.setOnClickListener(new View.OnClickListener() {
            // Both contaminated zone layers are shown or hidden together, and each receives
            // selectedMap when shown.
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showContaminatedZonesDynamic(layersEditor, mapView, contaminatedZonesDynamicCheck, contaminatedZonesGroupCheck, selectedMap);
                    LayerToggles.showContaminatedZonesStatic(layersEditor, mapView, contaminatedZonesStaticCheck, contaminatedZonesGroupCheck, selectedMap);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideContaminatedZonesDynamic(layersEditor, mapView, contaminatedZonesDynamicCheck);
                    LayerToggles.hideContaminatedZonesStatic(layersEditor, mapView, contaminatedZonesStaticCheck);
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        contaminatedZonesDynamicCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showContaminatedZonesDynamic(layersEditor, mapView, contaminatedZonesDynamicCheck, contaminatedZonesGroupCheck, selectedMap);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideContaminatedZonesDynamic(layersEditor, mapView, contaminatedZonesDynamicCheck);
                    syncContaminatedZonesGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        contaminatedZonesStaticCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showContaminatedZonesStatic(layersEditor, mapView, contaminatedZonesStaticCheck, contaminatedZonesGroupCheck, selectedMap);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideContaminatedZonesStatic(layersEditor, mapView, contaminatedZonesStaticCheck);
                    syncContaminatedZonesGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        // Crash Sites Layers

        crashSitesGroupCheck.setOnClickListener(new View.OnClickListener() {
            // The crash site group shows police cars, then helicopters, then trains, which differs
            // from the enable-all order; each call is independent of the others.
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showCrashSitesPoliceCars(layersEditor, mapView, crashSitesPoliceCarsCheck, crashSitesGroupCheck, selectedMap);
                    LayerToggles.showCrashSitesHelicopters(layersEditor, mapView, crashSitesHelicoptersCheck, crashSitesGroupCheck, selectedMap);
                    LayerToggles.showCrashSitesTrains(layersEditor, mapView, crashSitesTrainsCheck, crashSitesGroupCheck, selectedMap);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideCrashSitesPoliceCars(layersEditor, mapView, crashSitesPoliceCarsCheck);
                    LayerToggles.hideCrashSitesHelicopters(layersEditor, mapView, crashSitesHelicoptersCheck);
                    LayerToggles.hideCrashSitesTrains(layersEditor, mapView, crashSitesTrainsCheck);
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        crashSitesPoliceCarsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showCrashSitesPoliceCars(layersEditor, mapView, crashSitesPoliceCarsCheck, crashSitesGroupCheck, selectedMap);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideCrashSitesPoliceCars(layersEditor, mapView, crashSitesPoliceCarsCheck);
                    syncCrashSitesGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        crashSitesHelicoptersCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showCrashSitesHelicopters(layersEditor, mapView, crashSitesHelicoptersCheck, crashSitesGroupCheck, selectedMap);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideCrashSitesHelicopters(layersEditor, mapView, crashSitesHelicoptersCheck);
                    syncCrashSitesGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        crashSitesTrainsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showCrashSitesTrains(layersEditor, mapView, crashSitesTrainsCheck, crashSitesGroupCheck, selectedMap);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideCrashSitesTrains(layersEditor, mapView, crashSitesTrainsCheck);
                    syncCrashSitesGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        // Industrial Layers

        industrialGroupCheck.setOnClickListener(new View.OnClickListener() {
            // Construction sites is the only industrial layer whose show call receives
            // selectedMap; garages and gas stations do not.
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showIndustrialConstructionSites(layersEditor, mapView, industrialConstructionSitesCheck, industrialGroupCheck, selectedMap);
                    LayerToggles.showIndustrialGarages(layersEditor, mapView, industrialGaragesCheck, industrialGroupCheck);
                    LayerToggles.showIndustrialGasStations(layersEditor, mapView, industrialGasStationsCheck, industrialGroupCheck);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideIndustrialConstructionSites(layersEditor, mapView, industrialConstructionSitesCheck);
                    LayerToggles.hideIndustrialGarages(layersEditor, mapView, industrialGaragesCheck);
                    LayerToggles.hideIndustrialGasStations(layersEditor, mapView, industrialGasStationsCheck);
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        industrialConstructionSitesCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showIndustrialConstructionSites(layersEditor, mapView, industrialConstructionSitesCheck, industrialGroupCheck, selectedMap);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideIndustrialConstructionSites(layersEditor, mapView, industrialConstructionSitesCheck);
                    syncIndustrialGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        industrialGaragesCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showIndustrialGarages(layersEditor, mapView, industrialGaragesCheck, industrialGroupCheck);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideIndustrialGarages(layersEditor, mapView, industrialGaragesCheck);
                    syncIndustrialGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        industrialGasStationsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showIndustrialGasStations(layersEditor, mapView, industrialGasStationsCheck, industrialGroupCheck);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideIndustrialGasStations(layersEditor, mapView, industrialGasStationsCheck);
                    syncIndustrialGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        // Landmarks Layer

        landmarksCheck.setOnClickListener(new View.OnClickListener() {
            // Landmarks has no group, so unchecking does not call any sync method; it only hides
            // the layer and redraws.
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showLandmarks(layersEditor, mapView, landmarksCheck, selectedMap);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideLandmarks(layersEditor, mapView, landmarksCheck);
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        // Medical Layers

        medicalGroupCheck.setOnClickListener(new View.OnClickListener() {
            // Of the three medical layers, only drops receives selectedMap when shown.
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showMedicalCenters(layersEditor, mapView, medicalCentersCheck, medicalGroupCheck);
                    LayerToggles.showMedicalDrops(layersEditor, mapView, medicalDropsCheck, medicalGroupCheck, selectedMap);
                    LayerToggles.showMedicalHospitals(layersEditor, mapView, medicalHospitalsCheck, medicalGroupCheck);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideMedicalCenters(layersEditor, mapView, medicalCentersCheck);
                    LayerToggles.hideMedicalDrops(layersEditor, mapView, medicalDropsCheck);
                    LayerToggles.hideMedicalHospitals(layersEditor, mapView, medicalHospitalsCheck);
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        medicalCentersCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showMedicalCenters(layersEditor, mapView, medicalCentersCheck, medicalGroupCheck);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideMedicalCenters(layersEditor, mapView, medicalCentersCheck);
                    syncMedicalGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        medicalDropsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showMedicalDrops(layersEditor, mapView, medicalDropsCheck, medicalGroupCheck, selectedMap);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideMedicalDrops(layersEditor, mapView, medicalDropsCheck);
                    syncMedicalGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        medicalHospitalsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showMedicalHospitals(layersEditor, mapView, medicalHospitalsCheck, medicalGroupCheck);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideMedicalHospitals(layersEditor, mapView, medicalHospitalsCheck);
                    syncMedicalGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        // Military Layers

        militaryGroupCheck.setOnClickListener(new View.OnClickListener() {
            // The military group drives all nine military layers. Bunkers, police stations and
            // towers receive selectedMap when shown; the other six do not.
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showMilitaryATCTowers(layersEditor, mapView, militaryATCTowersCheck, militaryGroupCheck);
                    LayerToggles.showMilitaryBarracks(layersEditor, mapView, militaryBarracksCheck, militaryGroupCheck);
                    LayerToggles.showMilitaryBunkers(layersEditor, mapView, militaryBunkersCheck, militaryGroupCheck, selectedMap);
                    LayerToggles.showMilitaryFireStations(layersEditor, mapView, militaryFireStationsCheck, militaryGroupCheck);
                    LayerToggles.showMilitaryGuardHouses(layersEditor, mapView, militaryGuardHousesCheck, militaryGroupCheck);
                    LayerToggles.showMilitaryPoliceStations(layersEditor, mapView, militaryPoliceStationsCheck, militaryGroupCheck, selectedMap);
                    LayerToggles.showMilitaryPrisons(layersEditor, mapView, militaryPrisonsCheck, militaryGroupCheck);
                    LayerToggles.showMilitaryVarious(layersEditor, mapView, militaryVariousCheck, militaryGroupCheck);
                    LayerToggles.showMilitaryTowers(layersEditor, mapView, militaryTowersCheck, militaryGroupCheck, selectedMap);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideMilitaryATCTowers(layersEditor, mapView, militaryATCTowersCheck);
                    LayerToggles.hideMilitaryBarracks(layersEditor, mapView, militaryBarracksCheck);
                    LayerToggles.hideMilitaryBunkers(layersEditor, mapView, militaryBunkersCheck);
                    LayerToggles.hideMilitaryFireStations(layersEditor, mapView, militaryFireStationsCheck);
                    LayerToggles.hideMilitaryGuardHouses(layersEditor, mapView, militaryGuardHousesCheck);
                    LayerToggles.hideMilitaryPoliceStations(layersEditor, mapView, militaryPoliceStationsCheck);
                    LayerToggles.hideMilitaryPrisons(layersEditor, mapView, militaryPrisonsCheck);
                    LayerToggles.hideMilitaryVarious(layersEditor, mapView, militaryVariousCheck);
                    LayerToggles.hideMilitaryTowers(layersEditor, mapView, militaryTowersCheck);
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        militaryATCTowersCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showMilitaryATCTowers(layersEditor, mapView, militaryATCTowersCheck, militaryGroupCheck);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideMilitaryATCTowers(layersEditor, mapView, militaryATCTowersCheck);
                    syncMilitaryGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        militaryBarracksCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showMilitaryBarracks(layersEditor, mapView, militaryBarracksCheck, militaryGroupCheck);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideMilitaryBarracks(layersEditor, mapView, militaryBarracksCheck);
                    syncMilitaryGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        militaryBunkersCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showMilitaryBunkers(layersEditor, mapView, militaryBunkersCheck, militaryGroupCheck, selectedMap);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideMilitaryBunkers(layersEditor, mapView, militaryBunkersCheck);
                    syncMilitaryGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        militaryFireStationsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showMilitaryFireStations(layersEditor, mapView, militaryFireStationsCheck, militaryGroupCheck);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideMilitaryFireStations(layersEditor, mapView, militaryFireStationsCheck);
                    syncMilitaryGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        militaryGuardHousesCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showMilitaryGuardHouses(layersEditor, mapView, militaryGuardHousesCheck, militaryGroupCheck);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideMilitaryGuardHouses(layersEditor, mapView, militaryGuardHousesCheck);
                    syncMilitaryGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        militaryPoliceStationsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showMilitaryPoliceStations(layersEditor, mapView, militaryPoliceStationsCheck, militaryGroupCheck, selectedMap);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideMilitaryPoliceStations(layersEditor, mapView, militaryPoliceStationsCheck);
                    syncMilitaryGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        militaryPrisonsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showMilitaryPrisons(layersEditor, mapView, militaryPrisonsCheck, militaryGroupCheck);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideMilitaryPrisons(layersEditor, mapView, militaryPrisonsCheck);
                    syncMilitaryGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        militaryVariousCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showMilitaryVarious(layersEditor, mapView, militaryVariousCheck, militaryGroupCheck);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideMilitaryVarious(layersEditor, mapView, militaryVariousCheck);
                    syncMilitaryGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        militaryTowersCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showMilitaryTowers(layersEditor, mapView, militaryTowersCheck, militaryGroupCheck, selectedMap);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideMilitaryTowers(layersEditor, mapView, militaryTowersCheck);
                    syncMilitaryGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        // Misc Layers

        miscGroupCheck.setOnClickListener(new View.OnClickListener() {
            // The misc group covers two layers, planks and player spawns, and neither receives
            // selectedMap.
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showMiscPlanks(layersEditor, mapView, miscPlanksCheck, miscGroupCheck);
                    LayerToggles.showMiscPlayerSpawns(layersEditor, mapView, miscPlayerSpawnsCheck, miscGroupCheck);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideMiscPlanks(layersEditor, mapView, miscPlanksCheck);
                    LayerToggles.hideMiscPlayerSpawns(layersEditor, mapView, miscPlayerSpawnsCheck);
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        miscPlanksCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showMiscPlanks(layersEditor, mapView, miscPlanksCheck, miscGroupCheck);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideMiscPlanks(layersEditor, mapView, miscPlanksCheck);
                    syncMiscGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        miscPlayerSpawnsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showMiscPlayerSpawns(layersEditor, mapView, miscPlayerSpawnsCheck, miscGroupCheck);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideMiscPlayerSpawns(layersEditor, mapView, miscPlayerSpawnsCheck);
                    syncMiscGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        // Rural Layers

        ruralGroupCheck.setOnClickListener(new View.OnClickListener() {
            // The rural group covers four layers; only camps receives selectedMap when shown.
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showRuralCamps(layersEditor, mapView, ruralCampsCheck, ruralGroupCheck, selectedMap);
                    LayerToggles.showRuralDeerStands(layersEditor, mapView, ruralDeerStandsCheck, ruralGroupCheck);
                    LayerToggles.showRuralFarms(layersEditor, mapView, ruralFarmsCheck, ruralGroupCheck);
                    LayerToggles.showRuralFeedShacks(layersEditor, mapView, ruralFeedShacksCheck, ruralGroupCheck);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideRuralCamps(layersEditor, mapView, ruralCampsCheck);
                    LayerToggles.hideRuralDeerStands(layersEditor, mapView, ruralDeerStandsCheck);
                    LayerToggles.hideRuralFarms(layersEditor, mapView, ruralFarmsCheck);
                    LayerToggles.hideRuralFeedShacks(layersEditor, mapView, ruralFeedShacksCheck);
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        ruralCampsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showRuralCamps(layersEditor, mapView, ruralCampsCheck, ruralGroupCheck, selectedMap);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideRuralCamps(layersEditor, mapView, ruralCampsCheck);
                    syncRuralGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        ruralDeerStandsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showRuralDeerStands(layersEditor, mapView, ruralDeerStandsCheck, ruralGroupCheck);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideRuralDeerStands(layersEditor, mapView, ruralDeerStandsCheck);
                    syncRuralGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        ruralFarmsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showRuralFarms(layersEditor, mapView, ruralFarmsCheck, ruralGroupCheck);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideRuralFarms(layersEditor, mapView, ruralFarmsCheck);
                    syncRuralGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        ruralFeedShacksCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showRuralFeedShacks(layersEditor, mapView, ruralFeedShacksCheck, ruralGroupCheck);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideRuralFeedShacks(layersEditor, mapView, ruralFeedShacksCheck);
                    syncRuralGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        // Urban Layers

        urbanGroupCheck.setOnClickListener(new View.OnClickListener() {
            // The urban group covers five layers; supermarkets is the only one shown without
            // selectedMap.
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showUrbanOffices(layersEditor, mapView, urbanOfficesCheck, urbanGroupCheck, selectedMap);
                    LayerToggles.showUrbanPianoHouses(layersEditor, mapView, urbanPianoHousesCheck, urbanGroupCheck, selectedMap);
                    LayerToggles.showUrbanPubs(layersEditor, mapView, urbanPubsCheck, urbanGroupCheck, selectedMap);
                    LayerToggles.showUrbanSchools(layersEditor, mapView, urbanSchoolsCheck, urbanGroupCheck, selectedMap);
                    LayerToggles.showUrbanSupermarkets(layersEditor, mapView, urbanSupermarketsCheck, urbanGroupCheck);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideUrbanOffices(layersEditor, mapView, urbanOfficesCheck);
                    LayerToggles.hideUrbanPianoHouses(layersEditor, mapView, urbanPianoHousesCheck);
                    LayerToggles.hideUrbanPubs(layersEditor, mapView, urbanPubsCheck);
                    LayerToggles.hideUrbanSchools(layersEditor, mapView, urbanSchoolsCheck);
                    LayerToggles.hideUrbanSupermarkets(layersEditor, mapView, urbanSupermarketsCheck);
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        urbanOfficesCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showUrbanOffices(layersEditor, mapView, urbanOfficesCheck, urbanGroupCheck, selectedMap);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideUrbanOffices(layersEditor, mapView, urbanOfficesCheck);
                    syncUrbanGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        urbanPianoHousesCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showUrbanPianoHouses(layersEditor, mapView, urbanPianoHousesCheck, urbanGroupCheck, selectedMap);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideUrbanPianoHouses(layersEditor, mapView, urbanPianoHousesCheck);
                    syncUrbanGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        urbanPubsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showUrbanPubs(layersEditor, mapView, urbanPubsCheck, urbanGroupCheck, selectedMap);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideUrbanPubs(layersEditor, mapView, urbanPubsCheck);
                    syncUrbanGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        urbanSchoolsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showUrbanSchools(layersEditor, mapView, urbanSchoolsCheck, urbanGroupCheck, selectedMap);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideUrbanSchools(layersEditor, mapView, urbanSchoolsCheck);
                    syncUrbanGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        urbanSupermarketsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showUrbanSupermarkets(layersEditor, mapView, urbanSupermarketsCheck, urbanGroupCheck);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideUrbanSupermarkets(layersEditor, mapView, urbanSupermarketsCheck);
                    syncUrbanGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        // Vehicle Layers

        vehiclesGroupCheck.setOnClickListener(new View.OnClickListener() {
            // The vehicles group covers eight layers; only cars and trucks receive selectedMap
            // when shown.
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showVehiclesAda4x4(layersEditor, mapView, vehiclesAda4x4Check, vehiclesGroupCheck);
                    LayerToggles.showVehiclesGunter2(layersEditor, mapView, vehiclesGunter2Check, vehiclesGroupCheck);
                    LayerToggles.showVehiclesM3S(layersEditor, mapView, vehiclesM3SCheck, vehiclesGroupCheck);
                    LayerToggles.showVehiclesOlga24(layersEditor, mapView, vehiclesOlga24Check, vehiclesGroupCheck);
                    LayerToggles.showVehiclesSarka120(layersEditor, mapView, vehiclesSarka120Check, vehiclesGroupCheck);
                    LayerToggles.showVehiclesM1025(layersEditor, mapView, vehiclesM1025Check, vehiclesGroupCheck);
                    LayerToggles.showVehiclesCars(layersEditor, mapView, vehiclesCarsCheck, vehiclesGroupCheck, selectedMap);
                    LayerToggles.showVehiclesTrucks(layersEditor, mapView, vehiclesTrucksCheck, vehiclesGroupCheck, selectedMap);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideVehiclesAda4x4(layersEditor, mapView, vehiclesAda4x4Check);
                    LayerToggles.hideVehiclesGunter2(layersEditor, mapView, vehiclesGunter2Check);
                    LayerToggles.hideVehiclesM3S(layersEditor, mapView, vehiclesM3SCheck);
                    LayerToggles.hideVehiclesOlga24(layersEditor, mapView, vehiclesOlga24Check);
                    LayerToggles.hideVehiclesSarka120(layersEditor, mapView, vehiclesSarka120Check);
                    LayerToggles.hideVehiclesM1025(layersEditor, mapView, vehiclesM1025Check);
                    LayerToggles.hideVehiclesCars(layersEditor, mapView, vehiclesCarsCheck);
                    LayerToggles.hideVehiclesTrucks(layersEditor, mapView, vehiclesTrucksCheck);
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        vehiclesAda4x4Check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showVehiclesAda4x4(layersEditor, mapView, vehiclesAda4x4Check, vehiclesGroupCheck);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideVehiclesAda4x4(layersEditor, mapView, vehiclesAda4x4Check);
                    syncVehiclesGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        vehiclesGunter2Check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showVehiclesGunter2(layersEditor, mapView, vehiclesGunter2Check, vehiclesGroupCheck);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideVehiclesGunter2(layersEditor, mapView, vehiclesGunter2Check);
                    syncVehiclesGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        vehiclesM3SCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showVehiclesM3S(layersEditor, mapView, vehiclesM3SCheck, vehiclesGroupCheck);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideVehiclesM3S(layersEditor, mapView, vehiclesM3SCheck);
                    syncVehiclesGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        vehiclesOlga24Check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showVehiclesOlga24(layersEditor, mapView, vehiclesOlga24Check, vehiclesGroupCheck);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideVehiclesOlga24(layersEditor, mapView, vehiclesOlga24Check);
                    syncVehiclesGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        vehiclesSarka120Check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showVehiclesSarka120(layersEditor, mapView, vehiclesSarka120Check, vehiclesGroupCheck);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideVehiclesSarka120(layersEditor, mapView, vehiclesSarka120Check);
                    syncVehiclesGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        vehiclesM1025Check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showVehiclesM1025(layersEditor, mapView, vehiclesM1025Check, vehiclesGroupCheck);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideVehiclesM1025(layersEditor, mapView, vehiclesM1025Check);
                    syncVehiclesGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        vehiclesCarsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showVehiclesCars(layersEditor, mapView, vehiclesCarsCheck, vehiclesGroupCheck, selectedMap);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideVehiclesCars(layersEditor, mapView, vehiclesCarsCheck);
                    syncVehiclesGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        vehiclesTrucksCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showVehiclesTrucks(layersEditor, mapView, vehiclesTrucksCheck, vehiclesGroupCheck, selectedMap);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideVehiclesTrucks(layersEditor, mapView, vehiclesTrucksCheck);
                    syncVehiclesGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        // Water Sources Layers

        waterGroupCheck.setOnClickListener(new View.OnClickListener() {
            // The water group covers ponds, which receives selectedMap, and pumps, which does not.
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showWaterPonds(layersEditor, mapView, waterSourcesPondsCheck, waterGroupCheck, selectedMap);
                    LayerToggles.showWaterPumps(layersEditor, mapView, waterSourcesPumpsCheck, waterGroupCheck);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideWaterPonds(layersEditor, mapView, waterSourcesPondsCheck);
                    LayerToggles.hideWaterPumps(layersEditor, mapView, waterSourcesPumpsCheck);
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        waterSourcesPondsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showWaterPonds(layersEditor, mapView, waterSourcesPondsCheck, waterGroupCheck, selectedMap);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideWaterPonds(layersEditor, mapView, waterSourcesPondsCheck);
                    syncWaterGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        waterSourcesPumpsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;

                if (checkBox.isChecked()) {
                    LayerToggles.showWaterPumps(layersEditor, mapView, waterSourcesPumpsCheck, waterGroupCheck);
                } else if (!checkBox.isChecked()) {
                    LayerToggles.hideWaterPumps(layersEditor, mapView, waterSourcesPumpsCheck);
                    syncWaterGroup();
                }

                mapView.loadUrl("javascript:redrawCanvasLayers();");
            }
        });

        // The purchase prompt is made visible only here and only without the pro state; nothing in
        // this screen hides it again.
        goProLayout = (LinearLayout) findViewById(R.id.llGoPro);
        if (!proInstalled2) {
            goProLayout.setVisibility(View.VISIBLE);
        }

        buyProButton = (Button) findViewById(R.id.btBuyPro);
        buyProButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=org.pelsatra.dzcpro"));
                    context2.startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(context2, "Error - Is Play Store installed?", Toast.LENGTH_SHORT).show();
                }
            }
        });

        searchPanel = (SlidingLayer) findViewById(R.id.slSearch);
        searchProgress = (ProgressBar) findViewById(R.id.progressSearch);

        Spinner spinnerSort = (Spinner) findViewById(R.id.spSearchSort);

        // The sort spinner is hidden for livonia and namalsk, so those maps keep sortDescending at
        // false unless a selection event runs.
        if (selectedMap.contains("livonia") || selectedMap.contains("namalsk")) {
            spinnerSort.setVisibility(View.GONE);
        }

        String[] options = {
                "Sort - English",
                "Sort - Russian"
        };

        ArrayAdapter<String> sortAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, options);
        sortAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spinnerSort.setAdapter(sortAdapter);

        // Position 1 sets sortDescending to true; position 0 and any other position set it to
        // false. Both branches start a fresh SearchLoadTask so the list is rebuilt with the new
        // order.
        spinnerSort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                switch (position) {
                    default:
                    case 0:
                        sortDescending = false;
                        new SearchLoadTask().execute();
                        break;
                    case 1:
                        sortDescending = true;
                        new SearchLoadTask().execute();
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Sets the same prefix the field already holds; tableName below is the part that depends
        // on the map.
        tablePrefix = "places_";

        // Matched with contains, so both variants of a map share one table. A key that matches
        // none of the three leaves tableName as "Places".
        if (selectedMap.contains("cherno")) {
            tableName = "Map_Cherno";
        } else if (selectedMap.contains("livonia")) {
            tableName = "Map_Livonia";
        } else if (selectedMap.contains("namalsk")) {
            tableName = "Map_Namalsk";
        }

        searchList = (ListView) findViewById(R.id.lvSearch);
        // The first load needs searchList, because onPreExecute hides it, and tableName set above,
        // because the background query reads it.
        new SearchLoadTask().execute();

        // A tap hides the keyboard, reads "_id", "Lat" and "Lng" from the tapped row's cursor,
        // closes both panels and zooms the page to zoomLevel. The latitude is converted with
        // parseScaled and the longitude with parseScaledOffset, so the page receives a call such
        // as "map.panTo([a, b]);".
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
                Cursor cursor = (Cursor) searchList.getItemAtPosition(position);

                selectedPlaceId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                final String scaledLat = cursor.getString(cursor.getColumnIndexOrThrow("Lat"));
                final String scaledLng = cursor.getString(cursor.getColumnIndexOrThrow("Lng"));

                if (layersPanel.isOpened()) {
                    layersPanel.closeLayer(true);
                }

                if (searchPanel.isOpened()) {
                    searchPanel.closeLayer(true);
                }

                mapView.loadUrl("javascript:map.setZoom(" + zoomLevel + ");");

                // The pan is posted 250 ms after the zoom command, so it is sent after the zoom
                // has been issued rather than in the same moment.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mapView.loadUrl("javascript:map.panTo([" + MapViewHelper.parseScaled(context2, scaledLat) + ", " + MapViewHelper.parseScaledOffset(context2, scaledLng) + "]);");
                    }
                }, 250);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_maps, menu);
        return super.onCreateOptionsMenu(menu);
    }

    // The back key first closes an open layers panel, then an open search panel, and returns true
    // so the event stops there. With neither open, the default handling leads to onBackPressed.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (layersPanel.isOpened()) {
                layersPanel.closeLayer(true);
                return true;
            } else if (searchPanel.isOpened()) {
                searchPanel.closeLayer(true);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id;
        id = item.getItemId();

        // The go-to dialog receives the WebView directly, so any position entered there is applied
        // to the page by MapDialogs.
        if (id == R.id.maps_gotoposition) {
            MapDialogs.showGoToDialog(context2, mapView);
            return true;
        } else if (id == R.id.maps_share) {
            // Asks the page for the current position and closes both panels. sharePositionGet on
            // MapJsBridge is the entry the page can call with a position string, which it passes
            // on to MapViewHelper.sharePosition.
            MapViewHelper.requestPosition(mapView);

            if (layersPanel.isOpened()) {
                layersPanel.closeLayer(true);
            }

            if (searchPanel.isOpened()) {
                searchPanel.closeLayer(true);
            }

            return true;
        } else if (id == R.id.maps_layers) {
            // Both branches toggle the layers panel in the same way, so the panel opens with or
            // without the pro state; without it, the checkboxes inside are disabled. The search
            // panel is then closed.
            if (proInstalled2) {
                if (!layersPanel.isOpened()) {
                    layersPanel.openLayer(true);
                } else {
                    layersPanel.closeLayer(true);
                }
            } else {
                if (!layersPanel.isOpened()) {
                    layersPanel.openLayer(true);
                } else {
                    layersPanel.closeLayer(true);
                }
            }

            if (searchPanel.isOpened()) {
                searchPanel.closeLayer(true);
            }

            return true;
        } else if (id == R.id.maps_search) {
            // Closing the search panel also hides the keyboard. getCurrentFocus can return null
            // when no view has focus, and the exception that follows is caught and only logged.
            if (!searchPanel.isOpened()) {
                searchPanel.openLayer(true);
            } else {
                searchPanel.closeLayer(true);

                try {
                    InputMethodManager inputManager = (InputMethodManager) activity2.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    Log.e("KeyBoardUtil", e.toString(), e);
                }
            }

            if (layersPanel.isOpened()) {
                layersPanel.closeLayer(true);
            }

            return true;
        } else if (id == R.id.maps_toggle_compass) {
            // The compass, crosshair and coordinates toggles each flip the menu check, store the
            // new value under "togg" in their own preference file and apply it at once.
            // onPrepareOptionsMenu reads the same keys back.
            compassIcon = (ImageView) findViewById(R.id.ivCompass);

            if (item.isChecked()) {
                item.setChecked(false);
                togglePrefs = getSharedPreferences("prefs_maps_compass", MODE_PRIVATE);
                toggleEditor = togglePrefs.edit();
                toggleEditor.putBoolean("togg", false).apply();
                MapViewHelper.fadeOut(compassIcon);
            } else if (!item.isChecked()) {
                item.setChecked(true);
                togglePrefs = getSharedPreferences("prefs_maps_compass", MODE_PRIVATE);
                toggleEditor = togglePrefs.edit();
                toggleEditor.putBoolean("togg", true).apply();
                MapViewHelper.fadeIn(compassIcon);
            }

            return true;
        } else if (id == R.id.maps_toggle_crosshair) {
            crosshairIcon = (ImageView) findViewById(R.id.ivCrosshair);

            if (item.isChecked()) {
                item.setChecked(false);
                togglePrefs = getSharedPreferences("prefs_maps_crosshair", MODE_PRIVATE);
                toggleEditor = togglePrefs.edit();
                toggleEditor.putBoolean("togg", false).apply();
                MapViewHelper.fadeOut(crosshairIcon);
            } else if (!item.isChecked()) {
                item.setChecked(true);
                togglePrefs = getSharedPreferences("prefs_maps_crosshair", MODE_PRIVATE);
                toggleEditor = togglePrefs.edit();
                toggleEditor.putBoolean("togg", true).apply();
                MapViewHelper.fadeIn(crosshairIcon);
            }

            return true;
        } else if (id == R.id.maps_toggle_coordinates) {
            if (item.isChecked()) {
                item.setChecked(false);
                togglePrefs = getSharedPreferences("prefs_maps_coordinates", MODE_PRIVATE);
                toggleEditor = togglePrefs.edit();
                toggleEditor.putBoolean("togg", false).apply();
                mapView.loadUrl("javascript: enableCoords(false);");
            } else if (!item.isChecked()) {
                item.setChecked(true);
                togglePrefs = getSharedPreferences("prefs_maps_coordinates", MODE_PRIVATE);
                toggleEditor = togglePrefs.edit();
                toggleEditor.putBoolean("togg", true).apply();
                mapView.loadUrl("javascript: enableCoords(true);");
            }

            return true;
        } else if (id == R.id.maps_toggle_immersivemode) {
            if (item.isChecked()) {
                item.setChecked(false);
                MapViewHelper.disableImmersiveMode(activity2, context2);
            } else if (!item.isChecked()) {
                item.setChecked(true);
                MapViewHelper.enableImmersiveModeToggle(activity2, context2);
            }

            return true;
        } else if (id == R.id.maps_zoomcontrols) {
            // The controls dialog acts on the same two layouts that applyControlsPosition moves
            // and fades.
            MapDialogs.showControlsDialog(context2, mapContent, controlsLayout);
            return true;
        } else if (id == R.id.maps_waypoints) {
            // The waypoint groups screen leads back to a new map screen, so this one is finished.
            startActivity(new Intent(Map.this, MapWaypointsManager.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // The flag set here lets onResume tell a return from the background apart from the first
    // resume after onCreate.
    @Override
    protected void onPause() {
        super.onPause();
        database.close();
        paused = true;
    }

    // Re-applies each stored toggle whenever the menu is prepared. The compass defaults to off and
    // fades; the crosshair defaults to off and has its visibility set directly; the coordinates
    // default to on. Immersive mode is hidden before API 19 and, when stored as on, is enabled
    // again every time this runs. Each stored value is written back unchanged.
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem compassItem = menu.findItem(R.id.maps_toggle_compass);
        compassIcon = (ImageView) findViewById(R.id.ivCompass);

        if (getSharedPreferences("prefs_maps_compass", MODE_PRIVATE).getBoolean("togg", false)) {
            compassItem.setChecked(true);
            MapViewHelper.fadeIn(compassIcon);
            getSharedPreferences("prefs_maps_compass", MODE_PRIVATE).edit().putBoolean("togg", true).apply();
        } else {
            compassItem.setChecked(false);
            MapViewHelper.fadeOut(compassIcon);
            getSharedPreferences("prefs_maps_compass", MODE_PRIVATE).edit().putBoolean("togg", false).apply();
        }

        MenuItem crosshairItem = menu.findItem(R.id.maps_toggle_crosshair);
        crosshairIcon = (ImageView) findViewById(R.id.ivCrosshair);

        if (getSharedPreferences("prefs_maps_crosshair", MODE_PRIVATE).getBoolean("togg", false)) {
            crosshairItem.setChecked(true);
            crosshairIcon.setVisibility(View.VISIBLE);
            getSharedPreferences("prefs_maps_crosshair", MODE_PRIVATE).edit().putBoolean("togg", true).apply();
        } else {
            crosshairItem.setChecked(false);
            crosshairIcon.setVisibility(View.GONE);
            getSharedPreferences("prefs_maps_crosshair", MODE_PRIVATE).edit().putBoolean("togg", false).apply();
        }

        MenuItem coordinatesItem = menu.findItem(R.id.maps_toggle_coordinates);

        if (getSharedPreferences("prefs_maps_coordinates", MODE_PRIVATE).getBoolean("togg", true)) {
            coordinatesItem.setChecked(true);
        } else {
            coordinatesItem.setChecked(false);
        }

        MenuItem immersiveItem = menu.findItem(R.id.maps_toggle_immersivemode);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            immersiveItem.setVisible(false);
        }

        if (getSharedPreferences("prefs_maps_immersivemode", MODE_PRIVATE).getBoolean("togg", false)) {
            immersiveItem.setChecked(true);
            getSharedPreferences("prefs_maps_immersivemode", MODE_PRIVATE).edit().putBoolean("togg", true).apply();
            MapViewHelper.enableImmersiveModeToggle(activity2, context2);
        } else {
            immersiveItem.setChecked(false);
            getSharedPreferences("prefs_maps_immersivemode", MODE_PRIVATE).edit().putBoolean("togg", false).apply();
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreate has already opened the database; this reopens it after each pause. Reopening
        // right after onCreate would close the handle the first search load reads from.
        if (paused) database.open();
    }

    // Adds nothing beyond the superclass; the database is handled in onPause and onResume instead.
    @Override
    public void onStop() {
        super.onStop();
    }

    // Three steps: onPreExecute hides the list and shows the progress bar; doInBackground queries
    // the database and builds a new adapter off the main thread; onPostExecute installs that
    // adapter and sets up filtering. It reads sortDescending, tableName and selectedMap when it
    // runs, so those fields must be set before execute.
    @SuppressLint("StaticFieldLeak")
    class SearchLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Column i is shown in view searchRowViewIds[i]. With sortDescending true,
                // "NameOne" goes to tvNameTwo and "NameTwo" to tvNameOne, so the two names trade
                // places on screen while "Type" stays in tvType.
                String[] columnNames = new String[]{"NameOne", "NameTwo", "Type"};

                if (!sortDescending) {
                    searchRowViewIds = new int[]{R.id.tvNameOne, R.id.tvNameTwo, R.id.tvType};
                } else {
                    searchRowViewIds = new int[]{R.id.tvNameTwo, R.id.tvNameOne, R.id.tvType};
                }

                Cursor searchCursor;

                // The same flag picks the last query argument: true for the default order and
                // false after the spinner's second option. The filter query further down uses the
                // same pairing.
                if (!sortDescending) {
                    searchCursor = database.queryByIdPrefixSorted(tablePrefix, tableName, null, true);
                } else {
                    searchCursor = database.queryByIdPrefixSorted(tablePrefix, tableName, null, false);
                }

                // cherno maps use one item layout, and every other map uses the livonia layout.
                // Both receive the same column and view-id arrays.
                if (selectedMap.contains("cherno")) {
                    searchAdapter = new HtmlCursorAdapter(context2, R.layout.maps_sl_search_item, searchCursor, columnNames, searchRowViewIds, 0);
                } else {
                    searchAdapter = new HtmlCursorAdapter(context2, R.layout.maps_sl_search_item_livonia, searchCursor, columnNames, searchRowViewIds, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        searchProgress.setVisibility(View.GONE);
                    }
                });
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // onPostExecute already runs on the main thread, so this runnable simply performs the
            // visibility switch from it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    searchList.setVisibility(View.VISIBLE);
                    searchProgress.setVisibility(View.GONE);
                }
            });

            try {
                // The list's earlier adapter, from a previous load, gives up its cursor.
                SimpleCursorAdapter oldAdapter = (SimpleCursorAdapter) searchList.getAdapter();
                searchList.setAdapter(searchAdapter);
                // changeCursor(null) on the old adapter closes its cursor, so each reload releases
                // the previous query's cursor once the new adapter is in place.
                if (oldAdapter != null) oldAdapter.changeCursor(null);

                EditText inputSearch = (EditText) findViewById(R.id.inputSearch);
                // Stops the keyboard from using its full-screen extracted text view, for example
                // in landscape.
                inputSearch.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI); // Hide extra keyboard bar.

                // Each text change passes the text to the adapter's filter, which runs the query
                // provider below. A new watcher is added on every load, and every watcher filters
                // whatever adapter searchAdapter currently holds.
                inputSearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        searchAdapter.getFilter().filter(s.toString());
                        searchAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                // The typed text becomes the name constraint, and the sort flag picks the last
                // argument in the same way as the initial load. The cursor returned here replaces
                // the adapter's current one when filtering completes.
                searchAdapter.setFilterQueryProvider(new FilterQueryProvider() {
                    @Override
                    public Cursor runQuery(CharSequence constraint) {
                        Cursor filteredSearchCursor;

                        if (!sortDescending) {
                            filteredSearchCursor = database.queryTableByName(constraint.toString(), tablePrefix, tableName, null, true);
                        } else {
                            filteredSearchCursor = database.queryTableByName(constraint.toString(), tablePrefix, tableName, null, false);
                        }

                        return filteredSearchCursor;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    searchList.setVisibility(View.GONE);
                    searchProgress.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    // Methods marked @JavascriptInterface can be called by the page as Android.<name>. They run on
    // a thread other than the main one, which is why the ruler methods post their label updates
    // with runOnUiThread.
    public class MapJsBridge {
        Context context;

        MapJsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void mToolRecieveDistance(final String distance) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String distanceString = distance + "m";
                    rulerDistanceText.setText(distanceString);
                }
            });
        }

        @JavascriptInterface
        public void mToolRecieveSpeedRun(final String hours, final String minutes) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String speedRunString = hours + "h " + minutes + "m";
                    rulerWalkText.setText(speedRunString);
                }
            });
        }

        /**
         * Same format as the walk value, written into the run label: "1" and "5" give "1h 5m".
         */
        @JavascriptInterface
        public void mToolRecieveSpeedSprint(final String hours, final String minutes) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String speedSprintString = hours + "h " + minutes + "m";
                    rulerRunText.setText(speedSprintString);
                }
            });
        }

        /**
         * Passes the page's position string straight to MapViewHelper.sharePosition, without
         * posting it to the main thread first.
         */
        @JavascriptInterface
        public void sharePositionGet(final String position) {
            MapViewHelper.sharePosition(context2, position);
        }
    }

    // Fetches the text at the update URL resource, parses it as XML and reads the five version
    // tags from each "maps" element; when there are several elements, later ones overwrite earlier
    // values. It then compares the version for the selected map with the stored one and, when the
    // result calls for it, shows the snackbar on the main thread.
    @SuppressLint("StaticFieldLeak")
    class UpdateCheckTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                xmlParser = new XmlHelper();
                updateXmlText = xmlParser.fetchText(getString(R.string.maps_updatecheck_url));
                updateXmlDoc = xmlParser.parseXml(updateXmlText);
                mapNodes = updateXmlDoc.getElementsByTagName("maps");

                for (int i = 0; i < mapNodes.getLength(); i++) {
                    Element xmlElement = (Element) mapNodes.item(i);
                    String chernoSatString = xmlParser.getElementValue(xmlElement, "cherno_sat_version");
                    String chernoTopoString = xmlParser.getElementValue(xmlElement, "cherno_topo_version");
                    String livoniaSatString = xmlParser.getElementValue(xmlElement, "livonia_sat_version");
                    String livoniaTopoString = xmlParser.getElementValue(xmlElement, "livonia_topo_version");
                    String namalskSatString = xmlParser.getElementValue(xmlElement, "namalsk_sat_version");

                    // Only non-null, non-empty, digits-only text is parsed; anything else leaves
                    // that version at its previous value, 0 at first.
                    if (chernoSatString != null && !chernoSatString.equals("") && TextUtils.isDigitsOnly(chernoSatString)) {
                        chernoSatVersion = Integer.parseInt(chernoSatString);
                    }

                    if (chernoTopoString != null && !chernoTopoString.equals("") && TextUtils.isDigitsOnly(chernoTopoString)) {
                        chernoTopoVersion = Integer.parseInt(chernoTopoString);
                    }

                    if (livoniaSatString != null && !livoniaSatString.equals("") && TextUtils.isDigitsOnly(livoniaSatString)) {
                        livoniaSatVersion = Integer.parseInt(livoniaSatString);
                    }

                    if (livoniaTopoString != null && !livoniaTopoString.equals("") && TextUtils.isDigitsOnly(livoniaTopoString)) {
                        livoniaTopoVersion = Integer.parseInt(livoniaTopoString);
                    }

                    if (namalskSatString != null && !namalskSatString.equals("") && TextUtils.isDigitsOnly(namalskSatString)) {
                        namalskSatVersion = Integer.parseInt(namalskSatString);
                    }
                }

                // The editor is stored in a field because showUpdateDialog's dismiss handler also
                // writes through it.
                downloaderPrefs = getSharedPreferences("map_downloader_hd", MODE_PRIVATE);
                downloaderEditor = downloaderPrefs.edit();
                updateDismissed = downloaderPrefs.getBoolean("isdismissed", false);

                // The else-if chain can match only the branch whose key equals selectedMap, and
                // that branch also needs the stored version to be lower and the folder to exist.
                // Example: with selectedMap "livonia_topo", a stored "livonia_topo" of 2, a remote
                // 3 and the folder present, an update is available. Cherno versions are stored
                // under "chernoplus_sat" and "chernoplus_topo".
                if (isVersionNewer(chernoSatVersion, "chernoplus_sat")
                        && MapDownloader.isExistingDirectory(chernoSatFolder)
                        && selectedMap.equals("cherno_sat")) {
                    updateAvailable = true;
                } else if (isVersionNewer(chernoTopoVersion, "chernoplus_topo")
                        && MapDownloader.isExistingDirectory(chernoTopoFolder)
                        && selectedMap.equals("cherno_topo")) {
                    updateAvailable = true;
                } else if (isVersionNewer(livoniaSatVersion, "livonia_sat")
                        && MapDownloader.isExistingDirectory(livoniaSatFolder)
                        && selectedMap.equals("livonia_sat")) {
                    updateAvailable = true;
                } else if (isVersionNewer(livoniaTopoVersion, "livonia_topo")
                        && MapDownloader.isExistingDirectory(livoniaTopoFolder)
                        && selectedMap.equals("livonia_topo")) {
                    updateAvailable = true;
                } else if (isVersionNewer(namalskSatVersion, "namalsk_sat")
                        && MapDownloader.isExistingDirectory(namalskSatFolder)
                        && selectedMap.equals("namalsk_sat")) {
                    updateAvailable = true;
                } else {
                    // Default behaviour if no update is available, reset the booleans.
                    updateAvailable = false;
                    updateDismissed = false;
                    // Persisting false here means a later newer version can show the snackbar
                    // again, even if an earlier one was dismissed.
                    downloaderEditor.putBoolean("isdismissed", false);
                    downloaderEditor.apply();
                }

                // The snackbar is shown only when an update exists and has not been dismissed. It
                // is posted with runOnUiThread because this code runs on the task's background
                // thread.
                if (updateAvailable && !updateDismissed) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showUpdateDialog(activity2, context2);
                        }
                    });
                }
            } catch (NullPointerException e) {
                // Only NullPointerException is caught, for example when parseXml returns null and
                // getElementsByTagName is called on it; the check then ends with no snackbar and
                // no preference change.
                e.printStackTrace();
            }

            return null;
        }
    }
}
