/*
 * Keeps each map layer's on/off state in step in three places: a boolean in SharedPreferences, a
 * global of the same name in the page shown in a WebView (landmarks use six separate globals), and
 * the layer's CheckBox. Show methods store true, send the assignment through a javascript: URL and
 * check their box, and all but showLandmarks also check the group's parent box. Hide methods store
 * false, send the false assignment and uncheck only their own box. Some show methods skip the
 * WebView step when the map name contains a given substring, but still save and check.
 * applyMapSelection changes only the stored preferences, clearing them all and then enabling keys
 * picked from a category list and an item id.
 */
package org.pelsatra.garnetro;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import java.util.Arrays;

import app.garnetro.main.MapLauncher;

/**
 * Holds only static helpers and no state of its own. The caller owns the editor, WebView and boxes
 * passed to each call, and because every helper touches a WebView or views, calls belong on the
 * main thread as Android requires.
 */
class LayerToggles {
    /**
     * Each hide method uses one string three times: the preference key, the page variable and,
     * through the box, the layer. Renaming a layer therefore means changing the string here, in
     * the matching show method and in resetLayerPrefs together.
     */
    static void hideMilitaryTowers(SharedPreferences.Editor editor, WebView webView, CheckBox checkBox) {
        editor.putBoolean("layerMilitaryTowers", false).apply();
        // A javascript: URL runs the statement inside the page already loaded instead of
        // navigating away, so the rest of the map page keeps its state.
        webView.loadUrl("javascript:layerMilitaryTowers=false;");
        // Unchecking a box that is already unchecked changes nothing and fires no listener, so
        // calling a hide method twice leaves the same state as calling it once.
        checkBox.setChecked(false);
    }

    /**
     * When mapName contains "namalsk" the page is not told, yet the preference is still saved as
     * true and the box checked, so the stored state and the page can differ on that map. The
     * substring test is case-sensitive.
     */
    static void showRuralCamps(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox, String mapName) {
        editor.putBoolean("layerRuralCamps", true).apply();
        if (!mapName.contains("namalsk"))
            webView.loadUrl("javascript:layerRuralCamps=true;");
        checkBox.setChecked(true);
        // The parent group box is switched on only if it is currently off. Turning it on runs any
        // OnCheckedChangeListener registered on it, which does not happen when it was already
        // checked.
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    /**
     * Hide methods never touch the parent group box, so the parent stays checked even after its
     * last checked child is hidden.
     */
    static void hideMilitaryVarious(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerMilitaryVarious", false).apply();
        webView.loadUrl("javascript:layerMilitaryVarious=false;");
        checkBox.setChecked(false);
    }

    /**
     * Takes no mapName, so the assignment is sent whatever map is open.
     */
    static void showRuralDeerStands(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox) {
        editor.putBoolean("layerRuralDeerStands", true).apply();
        webView.loadUrl("javascript:layerRuralDeerStands=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    /**
     * Each step sets a value rather than toggling it, so repeating the call is harmless.
     */
    static void hideMiscPlanks(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerMiscPlanks", false).apply();
        webView.loadUrl("javascript:layerMiscPlanks=false;");
        checkBox.setChecked(false);
    }

    /**
     * applyMapSelection stores this same key as true for the "Farm" category, but only this method
     * also updates the page and the box.
     */
    static void showRuralFarms(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox) {
        editor.putBoolean("layerRuralFarms", true).apply();
        webView.loadUrl("javascript:layerRuralFarms=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    static void hideMiscPlayerSpawns(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerMiscPlayerSpawns", false).apply();
        webView.loadUrl("javascript:layerMiscPlayerSpawns=false;");
        checkBox.setChecked(false);
    }

    /**
     * applyMapSelection enables this key together with deer stands when the category list holds
     * "Hunting".
     */
    static void showRuralFeedShacks(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox) {
        editor.putBoolean("layerRuralFeedShacks", true).apply();
        webView.loadUrl("javascript:layerRuralFeedShacks=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    /**
     * Sends the false assignment on every map, including a map name containing "namalsk", where
     * showRuralCamps never sent the true one.
     */
    static void hideRuralCamps(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerRuralCamps", false).apply();
        webView.loadUrl("javascript:layerRuralCamps=false;");
        checkBox.setChecked(false);
    }

    /**
     * Skips the page assignment for a map name containing "livonia". The stored true and the
     * checked box still follow, so the box reads on while the page variable is left as it was.
     */
    static void showUrbanOffices(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox, String mapName) {
        editor.putBoolean("layerUrbanOffices", true).apply();
        if (!mapName.contains("livonia"))
            webView.loadUrl("javascript:layerUrbanOffices=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    static void hideRuralDeerStands(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerRuralDeerStands", false).apply();
        webView.loadUrl("javascript:layerRuralDeerStands=false;");
        checkBox.setChecked(false);
    }

    /**
     * Skips the page step for a map name containing "namalsk"; the preference and both boxes are
     * still updated.
     */
    static void showUrbanPianoHouses(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox, String mapName) {
        editor.putBoolean("layerUrbanPianoHouses", true).apply();
        if (!mapName.contains("namalsk"))
            webView.loadUrl("javascript:layerUrbanPianoHouses=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    static void hideRuralFarms(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerRuralFarms", false).apply();
        webView.loadUrl("javascript:layerRuralFarms=false;");
        checkBox.setChecked(false);
    }

    /**
     * Skips the page step for a map name containing "namalsk"; this key is also enabled by the
     * "Town" or "Village" category in applyMapSelection.
     */
    static void showUrbanPubs(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox, String mapName) {
        editor.putBoolean("layerUrbanPubs", true).apply();
        if (!mapName.contains("namalsk"))
            webView.loadUrl("javascript:layerUrbanPubs=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    static void hideRuralFeedShacks(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerRuralFeedShacks", false).apply();
        webView.loadUrl("javascript:layerRuralFeedShacks=false;");
        checkBox.setChecked(false);
    }

    /**
     * Skips the page step for a map name containing "livonia"; applyMapSelection enables the same
     * key for the "School" category.
     */
    static void showUrbanSchools(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox, String mapName) {
        editor.putBoolean("layerUrbanSchools", true).apply();
        if (!mapName.contains("livonia"))
            webView.loadUrl("javascript:layerUrbanSchools=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    static void hideUrbanOffices(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerUrbanOffices", false).apply();
        webView.loadUrl("javascript:layerUrbanOffices=false;");
        checkBox.setChecked(false);
    }

    /**
     * Takes no map filter: the supermarket variable is sent on every map, unlike offices, piano
     * houses and pubs in the same urban group.
     */
    static void showUrbanSupermarkets(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox) {
        editor.putBoolean("layerUrbanSupermarkets", true).apply();
        webView.loadUrl("javascript:layerUrbanSupermarkets=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    static void hideUrbanPianoHouses(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerUrbanPianoHouses", false).apply();
        webView.loadUrl("javascript:layerUrbanPianoHouses=false;");
        checkBox.setChecked(false);
    }

    /**
     * The individual vehicle layers are sent on every map; only the broader cars and trucks layers
     * below filter by map name.
     */
    static void showVehiclesAda4x4(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox) {
        editor.putBoolean("layerVehiclesAda4x4", true).apply();
        webView.loadUrl("javascript:layerVehiclesAda4x4=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    static void hideUrbanPubs(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerUrbanPubs", false).apply();
        webView.loadUrl("javascript:layerUrbanPubs=false;");
        checkBox.setChecked(false);
    }

    /**
     * The two map checks are independent. For "cherno_sat" the first check skips and the second
     * runs, so the script is sent once. A name containing "livonia" but not "cherno" also sends it
     * once. A name with neither sends the same assignment twice, which leaves the same result.
     * Only a name containing both substrings sends nothing.
     */
    static void showVehiclesCars(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox, String mapName) {
        editor.putBoolean("layerVehiclesCars", true).apply();
        if (!mapName.contains("cherno"))
            webView.loadUrl("javascript:layerVehiclesCars=true;");
        if (!mapName.contains("livonia"))
            webView.loadUrl("javascript:layerVehiclesCars=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    static void hideUrbanSchools(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerUrbanSchools", false).apply();
        webView.loadUrl("javascript:layerUrbanSchools=false;");
        checkBox.setChecked(false);
    }

    /**
     * Takes no map filter; applyMapSelection enables this key for the item id
     * "db_veh_cars_gunter2".
     */
    static void showVehiclesGunter2(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox) {
        editor.putBoolean("layerVehiclesGunter2", true).apply();
        webView.loadUrl("javascript:layerVehiclesGunter2=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    static void hideUrbanSupermarkets(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerUrbanSupermarkets", false).apply();
        webView.loadUrl("javascript:layerUrbanSupermarkets=false;");
        checkBox.setChecked(false);
    }

    /**
     * applyMapSelection enables this key for "db_veh_trucks_m1025", but unlike the M3S id, that id
     * never also enables the trucks layer on namalsk.
     */
    static void showVehiclesM1025(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox) {
        editor.putBoolean("layerVehiclesM1025", true).apply();
        webView.loadUrl("javascript:layerVehiclesM1025=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    static void hideVehiclesAda4x4(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerVehiclesAda4x4", false).apply();
        webView.loadUrl("javascript:layerVehiclesAda4x4=false;");
        checkBox.setChecked(false);
    }

    /**
     * Takes no map filter; applyMapSelection enables this key for "db_veh_trucks_m3scovered" and,
     * on a namalsk map name, the trucks layer too.
     */
    static void showVehiclesM3S(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox) {
        editor.putBoolean("layerVehiclesM3S", true).apply();
        webView.loadUrl("javascript:layerVehiclesM3S=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    /**
     * Clears the cars variable for every map name, with no filter like the one in
     * showVehiclesCars.
     */
    static void hideVehiclesCars(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerVehiclesCars", false).apply();
        webView.loadUrl("javascript:layerVehiclesCars=false");
        checkBox.setChecked(false);
    }

    /**
     * Takes no map filter; applyMapSelection enables this key for "db_veh_cars_olga24".
     */
    static void showVehiclesOlga24(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox) {
        editor.putBoolean("layerVehiclesOlga24", true).apply();
        webView.loadUrl("javascript:layerVehiclesOlga24=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    static void hideVehiclesGunter2(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerVehiclesGunter2", false).apply();
        webView.loadUrl("javascript:layerVehiclesGunter2=false");
        checkBox.setChecked(false);
    }

    /**
     * Takes no map filter; applyMapSelection enables this key for "db_veh_cars_sarka120".
     */
    static void showVehiclesSarka120(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox) {
        editor.putBoolean("layerVehiclesSarka120", true).apply();
        webView.loadUrl("javascript:layerVehiclesSarka120=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    static void hideVehiclesM1025(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerVehiclesM1025", false).apply();
        webView.loadUrl("javascript:layerVehiclesM1025=false");
        checkBox.setChecked(false);
    }

    /**
     * The map tests work as in showVehiclesCars. For a map name containing "cherno" the second
     * test alone sends the script. For a name with neither substring it is sent twice. Only a name
     * containing both "cherno" and "livonia" leaves the page untouched.
     */
    static void showVehiclesTrucks(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox, String mapName) {
        editor.putBoolean("layerVehiclesTrucks", true).apply();
        if (!mapName.contains("cherno"))
            webView.loadUrl("javascript:layerVehiclesTrucks=true;");
        if (!mapName.contains("livonia"))
            webView.loadUrl("javascript:layerVehiclesTrucks=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    static void hideVehiclesM3S(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerVehiclesM3S", false).apply();
        webView.loadUrl("javascript:layerVehiclesM3S=false");
        checkBox.setChecked(false);
    }

    /**
     * The two tests run independently. For a map name containing "livonia" only the second runs,
     * and for one containing "namalsk" only the first, so the script is sent once in each case.
     * For "cherno_sat" both run and the same assignment is sent twice.
     */
    static void showWaterPonds(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox, String mapName) {
        editor.putBoolean("layerWaterPonds", true).apply();
        if (!mapName.contains("livonia"))
            webView.loadUrl("javascript:layerWaterPonds=true;");
        if (!mapName.contains("namalsk"))
            webView.loadUrl("javascript:layerWaterPonds=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    static void hideVehiclesOlga24(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerVehiclesOlga24", false).apply();
        webView.loadUrl("javascript:layerVehiclesOlga24=false");
        checkBox.setChecked(false);
    }

    /**
     * Takes no map filter, unlike ponds in the same water group.
     */
    static void showWaterPumps(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox) {
        editor.putBoolean("layerWaterPumps", true).apply();
        webView.loadUrl("javascript:layerWaterPumps=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    static void hideVehiclesSarka120(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerVehiclesSarka120", false).apply();
        webView.loadUrl("javascript:layerVehiclesSarka120=false");
        checkBox.setChecked(false);
    }

    /**
     * Writes false for every layer key this class knows, each through its own editor and apply().
     * A key added to the show and hide methods must also be added
     * here, or it keeps its old value across map selections.
     */
    private static void resetLayerPrefs(@NonNull Context context) {
        // Opens the same preferences file that applyMapSelection fills afterwards. The two names
        // must stay identical, or the reset clears a different file from the one the selection
        // writes. Within one process, getSharedPreferences returns the same cached instance for
        // the same name, so these writes are visible to the caller's instance.
        SharedPreferences prefs = context.getSharedPreferences("prefs_layers_chernarus", Context.MODE_PRIVATE);
        // apply() updates the in-memory values at once and writes to disk later. By the time this
        // method returns, every listed key already reads false, even if the disk writes are still
        // pending.
        prefs.edit().putBoolean("layerAnimalsBears", false).apply();
        prefs.edit().putBoolean("layerAnimalsBoars", false).apply();
        prefs.edit().putBoolean("layerAnimalsWolves", false).apply();
        prefs.edit().putBoolean("layerCoastBoatHouses", false).apply();
        prefs.edit().putBoolean("layerCoastBoats", false).apply();
        prefs.edit().putBoolean("layerCoastShipwreck", false).apply();
        prefs.edit().putBoolean("layerContaminatedZonesDynamic", false).apply();
        prefs.edit().putBoolean("layerContaminatedZonesStatic", false).apply();
        prefs.edit().putBoolean("layerCrashSitesHelicopters", false).apply();
        prefs.edit().putBoolean("layerCrashSitesPoliceCars", false).apply();
        prefs.edit().putBoolean("layerCrashSitesTrains", false).apply();
        prefs.edit().putBoolean("layerIndustrialConstructionSites", false).apply();
        prefs.edit().putBoolean("layerIndustrialGarages", false).apply();
        prefs.edit().putBoolean("layerIndustrialGasStations", false).apply();
        // This single key stands for all six landmark page variables that showLandmarks and
        // hideLandmarks send.
        prefs.edit().putBoolean("layerLandmarks", false).apply();
        prefs.edit().putBoolean("layerMedicalCenters", false).apply();
        prefs.edit().putBoolean("layerMedicalDrops", false).apply();
        prefs.edit().putBoolean("layerMedicalHospitals", false).apply();
        prefs.edit().putBoolean("layerMilitaryATCTowers", false).apply();
        prefs.edit().putBoolean("layerMilitaryBarracks", false).apply();
        prefs.edit().putBoolean("layerMilitaryBunkers", false).apply();
        prefs.edit().putBoolean("layerMilitaryFireStations", false).apply();
        prefs.edit().putBoolean("layerMilitaryGuardHouses", false).apply();
        prefs.edit().putBoolean("layerMilitaryPoliceStations", false).apply();
        prefs.edit().putBoolean("layerMilitaryPrisons", false).apply();
        prefs.edit().putBoolean("layerMilitaryTowers", false).apply();
        prefs.edit().putBoolean("layerMilitaryVarious", false).apply();
        prefs.edit().putBoolean("layerMiscPlanks", false).apply();
        prefs.edit().putBoolean("layerMiscPlayerSpawns", false).apply();
        prefs.edit().putBoolean("layerMiscWolfSpawns", false).apply();
        prefs.edit().putBoolean("layerRuralCamps", false).apply();
        prefs.edit().putBoolean("layerRuralDeerStands", false).apply();
        prefs.edit().putBoolean("layerRuralFarms", false).apply();
        prefs.edit().putBoolean("layerRuralFeedShacks", false).apply();
        prefs.edit().putBoolean("layerUrbanOffices", false).apply();
        prefs.edit().putBoolean("layerUrbanPianoHouses", false).apply();
        prefs.edit().putBoolean("layerUrbanPubs", false).apply();
        prefs.edit().putBoolean("layerUrbanSchools", false).apply();
        prefs.edit().putBoolean("layerUrbanSupermarkets", false).apply();
        prefs.edit().putBoolean("layerVehiclesAda4x4", false).apply();
        prefs.edit().putBoolean("layerVehiclesGunter2", false).apply();
        prefs.edit().putBoolean("layerVehiclesM3S", false).apply();
        prefs.edit().putBoolean("layerVehiclesOlga24", false).apply();
        prefs.edit().putBoolean("layerVehiclesSarka120", false).apply();
        prefs.edit().putBoolean("layerVehiclesM1025", false).apply();
        prefs.edit().putBoolean("layerVehiclesCars", false).apply();
        prefs.edit().putBoolean("layerVehiclesTrucks", false).apply();
        prefs.edit().putBoolean("layerWaterPonds", false).apply();
        prefs.edit().putBoolean("layerWaterPumps", false).apply();
    }

    static void hideVehiclesTrucks(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerVehiclesTrucks", false).apply();
        webView.loadUrl("javascript:layerVehiclesTrucks=false");
        checkBox.setChecked(false);
    }

    /**
     * Clears ponds on every map, even though showWaterPonds filters its page step by two map
     * names.
     */
    static void hideWaterPonds(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerWaterPonds", false).apply();
        webView.loadUrl("javascript:layerWaterPonds=false;");
        checkBox.setChecked(false);
    }

    static void hideWaterPumps(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerWaterPumps", false).apply();
        webView.loadUrl("javascript:layerWaterPumps=false;");
        checkBox.setChecked(false);
    }

    /**
     * Skips the page step for a map name containing "namalsk"; applyMapSelection enables this key
     * for "db_wil_predator_brownbear".
     */
    static void showAnimalsBears(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox, String mapName) {
        editor.putBoolean("layerAnimalsBears", true).apply();
        if (!mapName.contains("namalsk"))
            webView.loadUrl("javascript:layerAnimalsBears=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    /**
     * Skips the page step for a map name containing "namalsk". No category or item id in
     * applyMapSelection enables this key, so only this method turns it on.
     */
    static void showAnimalsBoars(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox, String mapName) {
        editor.putBoolean("layerAnimalsBoars", true).apply();
        if (!mapName.contains("namalsk"))
            webView.loadUrl("javascript:layerAnimalsBoars=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    /**
     * Skips the page step for a map name containing "namalsk"; applyMapSelection enables this key
     * for "db_wil_predator_wolf".
     */
    static void showAnimalsWolves(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox, String mapName) {
        editor.putBoolean("layerAnimalsWolves", true).apply();
        if (!mapName.contains("namalsk"))
            webView.loadUrl("javascript:layerAnimalsWolves=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    /**
     * Rebuilds the stored layer set for one chosen entry. layers is a comma-separated category
     * list and value an item id, and both are matched exactly and case-sensitively. Only
     * preferences change here; no WebView script is sent and no box is checked.
     */
    static void applyMapSelection(Activity activity, final Context context, String value, String layers) {
        // Splits on commas and swallows spaces around each one: "Coast , Farm,Town" gives "Coast",
        // "Farm" and "Town". Spaces at the very start or end of the whole string are kept, so "
        // Coast" matches nothing. An empty string yields one empty element, which also matches
        // nothing, but the reset below still runs.
        String[] layerToggles = layers.split("\\s*,\\s*");
        SharedPreferences layerPrefs = context.getSharedPreferences("prefs_layers_chernarus", Context.MODE_PRIVATE);
        SharedPreferences mapPrefs = context.getSharedPreferences("map_downloader_hd", Context.MODE_PRIVATE);
        // Falls back to "cherno_sat" when no map has been stored, so a first run takes the
        // branches for maps that are not namalsk.
        String mapSelected = mapPrefs.getString("map_selected_v2", "cherno_sat");
        // Must run before any true is written. Every key is then false first, so layers from an
        // earlier selection do not linger. Because apply() updates memory in call order, the later
        // true writes win. Moving the reset after them would wipe the new selection.
        resetLayerPrefs(context);
        // Arrays.asList wraps the array for contains, which compares with equals. So "coast" or
        // "Coasts" would not enable the coast keys.
        if (Arrays.asList(layerToggles).contains("Coast")) {
            layerPrefs.edit().putBoolean("layerCoastBoatHouses", true).apply();
            layerPrefs.edit().putBoolean("layerCoastBoats", true).apply();
            layerPrefs.edit().putBoolean("layerCoastShipwreck", true).apply();
        }
        // Enables only the static zones; the dynamic zone key stays false for this category.
        if (Arrays.asList(layerToggles).contains("Contaminated Zone")) {
            layerPrefs.edit().putBoolean("layerContaminatedZonesStatic", true).apply();
        }
        if (Arrays.asList(layerToggles).contains("Farm")) {
            layerPrefs.edit().putBoolean("layerRuralFarms", true).apply();
        }
        // "Firefighter" enables a key in the military group, not a separate group.
        if (Arrays.asList(layerToggles).contains("Firefighter")) {
            layerPrefs.edit().putBoolean("layerMilitaryFireStations", true).apply();
        }
        if (Arrays.asList(layerToggles).contains("Hunting")) {
            layerPrefs.edit().putBoolean("layerRuralDeerStands", true).apply();
            layerPrefs.edit().putBoolean("layerRuralFeedShacks", true).apply();
        }
        if (Arrays.asList(layerToggles).contains("Industrial")) {
            layerPrefs.edit().putBoolean("layerIndustrialConstructionSites", true).apply();
            layerPrefs.edit().putBoolean("layerIndustrialGarages", true).apply();
            layerPrefs.edit().putBoolean("layerIndustrialGasStations", true).apply();
        }
        if (Arrays.asList(layerToggles).contains("Medic")) {
            layerPrefs.edit().putBoolean("layerMedicalCenters", true).apply();
            // Medical drops are stored only when the map name contains "namalsk". For the default
            // "cherno_sat", "Medic" enables centers and hospitals only.
            if (mapSelected.contains("namalsk")) {
                layerPrefs.edit().putBoolean("layerMedicalDrops", true).apply();
            }
            layerPrefs.edit().putBoolean("layerMedicalHospitals", true).apply();
        }
        // Enables helicopter and train crash sites, barracks, bunkers and various. Towers, ATC
        // towers, guard houses, fire stations and prisons stay false unless another category sets
        // them.
        if (Arrays.asList(layerToggles).contains("Military")) {
            layerPrefs.edit().putBoolean("layerCrashSitesHelicopters", true).apply();
            layerPrefs.edit().putBoolean("layerCrashSitesTrains", true).apply();
            layerPrefs.edit().putBoolean("layerMilitaryBarracks", true).apply();
            layerPrefs.edit().putBoolean("layerMilitaryBunkers", true).apply();
            layerPrefs.edit().putBoolean("layerMilitaryVarious", true).apply();
        }
        // Enables the police-car crash sites together with police stations.
        if (Arrays.asList(layerToggles).contains("Police")) {
            layerPrefs.edit().putBoolean("layerCrashSitesPoliceCars", true).apply();
            layerPrefs.edit().putBoolean("layerMilitaryPoliceStations", true).apply();
        }
        if (Arrays.asList(layerToggles).contains("Prison")) {
            layerPrefs.edit().putBoolean("layerMilitaryPrisons", true).apply();
        }
        if (Arrays.asList(layerToggles).contains("School")) {
            layerPrefs.edit().putBoolean("layerUrbanSchools", true).apply();
        }
        // "Town" and "Village" lead to the same four urban keys, so a list holding either one or
        // both gives the same result.
        if (Arrays.asList(layerToggles).contains("Town") || Arrays.asList(layerToggles).contains("Village")) {
            layerPrefs.edit().putBoolean("layerUrbanOffices", true).apply();
            layerPrefs.edit().putBoolean("layerUrbanPianoHouses", true).apply();
            layerPrefs.edit().putBoolean("layerUrbanPubs", true).apply();
            layerPrefs.edit().putBoolean("layerUrbanSupermarkets", true).apply();
        }
        // Each test compares value with a different literal, so at most one of these vehicle keys
        // is enabled per call.
        if (value.equals("db_veh_cars_ada4x4")) {
            layerPrefs.edit().putBoolean("layerVehiclesAda4x4", true).apply();
        }
        if (value.equals("db_veh_cars_gunter2")) {
            layerPrefs.edit().putBoolean("layerVehiclesGunter2", true).apply();
        }
        if (value.equals("db_veh_cars_olga24")) {
            layerPrefs.edit().putBoolean("layerVehiclesOlga24", true).apply();
        }
        if (value.equals("db_veh_cars_sarka120")) {
            layerPrefs.edit().putBoolean("layerVehiclesSarka120", true).apply();
        }
        if (value.equals("db_veh_trucks_m3scovered")) {
            layerPrefs.edit().putBoolean("layerVehiclesM3S", true).apply();
        }
        if (value.equals("db_veh_trucks_m1025")) {
            layerPrefs.edit().putBoolean("layerVehiclesM1025", true).apply();
        }
        // On a namalsk map name, a car id also enables the broad cars layer and the M3S id the
        // trucks layer. For example, "db_veh_cars_olga24" there stores both layerVehiclesOlga24
        // and layerVehiclesCars, while on "cherno_sat" it stores only the first.
        if (mapSelected.contains("namalsk")) {
            if (value.equals("db_veh_cars_ada4x4") || value.equals("db_veh_cars_gunter2") || value.equals("db_veh_cars_olga24") || value.equals("db_veh_cars_sarka120"))
                layerPrefs.edit().putBoolean("layerVehiclesCars", true).apply();
            if (value.equals("db_veh_trucks_m3scovered"))
                layerPrefs.edit().putBoolean("layerVehiclesTrucks", true).apply();
        }
        // Only bears and wolves have item ids here; boars are never enabled by applyMapSelection.
        if (value.equals("db_wil_predator_brownbear")) {
            layerPrefs.edit().putBoolean("layerAnimalsBears", true).apply();
        }
        if (value.equals("db_wil_predator_wolf")) {
            layerPrefs.edit().putBoolean("layerAnimalsWolves", true).apply();
        }

        // Runs after every write above has been applied, so the in-memory preferences already hold
        // the new selection when MapLauncher reads them.
        MapLauncher.openMapOrDownloader(activity, context);
    }

    /**
     * Skips the page step for a map name containing "livonia"; the "Coast" category in
     * applyMapSelection stores this key along with boats and the shipwreck.
     */
    static void showCoastBoatHouses(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox, String mapName) {
        editor.putBoolean("layerCoastBoatHouses", true).apply();
        if (!mapName.contains("livonia"))
            webView.loadUrl("javascript:layerCoastBoatHouses=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    static void hideAnimalsBears(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerAnimalsBears", false).apply();
        webView.loadUrl("javascript:layerAnimalsBears=false;");
        checkBox.setChecked(false);
    }

    /**
     * Takes no map filter, unlike boat houses and the shipwreck in the same coast group, which
     * skip livonia.
     */
    static void showCoastBoats(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox) {
        editor.putBoolean("layerCoastBoats", true).apply();
        webView.loadUrl("javascript:layerCoastBoats=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    static void hideAnimalsBoars(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerAnimalsBoars", false).apply();
        webView.loadUrl("javascript:layerAnimalsBoars=false;");
        checkBox.setChecked(false);
    }

    /**
     * Skips the page step for a map name containing "livonia"; the preference and boxes are still
     * set.
     */
    static void showCoastShipwreck(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox, String mapName) {
        editor.putBoolean("layerCoastShipwreck", true).apply();
        if (!mapName.contains("livonia"))
            webView.loadUrl("javascript:layerCoastShipwreck=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    static void hideAnimalsWolves(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerAnimalsWolves", false).apply();
        webView.loadUrl("javascript:layerAnimalsWolves=false;");
        checkBox.setChecked(false);
    }

    /**
     * Skips the page step for a map name containing "namalsk". The "Contaminated Zone" category
     * does not enable this dynamic key, only the static one.
     */
    static void showContaminatedZonesDynamic(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox, String mapName) {
        editor.putBoolean("layerContaminatedZonesDynamic", true).apply();
        if (!mapName.contains("namalsk"))
            webView.loadUrl("javascript:layerContaminatedZonesDynamic=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    static void hideCoastBoatHouses(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerCoastBoatHouses", false).apply();
        webView.loadUrl("javascript:layerCoastBoatHouses=false;");
        checkBox.setChecked(false);
    }

    /**
     * Skips the page step for a map name containing "namalsk"; this is the key the "Contaminated
     * Zone" category enables.
     */
    static void showContaminatedZonesStatic(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox, String mapName) {
        editor.putBoolean("layerContaminatedZonesStatic", true).apply();
        if (!mapName.contains("namalsk"))
            webView.loadUrl("javascript:layerContaminatedZonesStatic=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    static void hideCoastBoats(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerCoastBoats", false).apply();
        webView.loadUrl("javascript:layerCoastBoats=false;");
        checkBox.setChecked(false);
    }

    /**
     * Skips the page step for a map name containing "namalsk"; the "Military" category stores this
     * key.
     */
    static void showCrashSitesHelicopters(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox, String mapName) {
        editor.putBoolean("layerCrashSitesHelicopters", true).apply();
        if (!mapName.contains("namalsk"))
            webView.loadUrl("javascript:layerCrashSitesHelicopters=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    static void hideCoastShipwreck(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerCoastShipwreck", false).apply();
        webView.loadUrl("javascript:layerCoastShipwreck=false;");
        checkBox.setChecked(false);
    }

    /**
     * Skips the page step for a map name containing "namalsk"; the "Police" category stores this
     * key.
     */
    static void showCrashSitesPoliceCars(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox, String mapName) {
        editor.putBoolean("layerCrashSitesPoliceCars", true).apply();
        if (!mapName.contains("namalsk"))
            webView.loadUrl("javascript:layerCrashSitesPoliceCars=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    static void hideContaminatedZonesDynamic(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerContaminatedZonesDynamic", false).apply();
        webView.loadUrl("javascript:layerContaminatedZonesDynamic=false;");
        checkBox.setChecked(false);
    }

    /**
     * Skips the page step for a map name containing "namalsk"; the "Military" category stores this
     * key.
     */
    static void showCrashSitesTrains(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox, String mapName) {
        editor.putBoolean("layerCrashSitesTrains", true).apply();
        if (!mapName.contains("namalsk"))
            webView.loadUrl("javascript:layerCrashSitesTrains=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    static void hideContaminatedZonesStatic(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerContaminatedZonesStatic", false).apply();
        webView.loadUrl("javascript:layerContaminatedZonesStatic=false;");
        checkBox.setChecked(false);
    }

    /**
     * Skips the page step for a map name containing "livonia"; the "Industrial" category stores
     * this key with garages and gas stations.
     */
    static void showIndustrialConstructionSites(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox, String mapName) {
        editor.putBoolean("layerIndustrialConstructionSites", true).apply();
        if (!mapName.contains("livonia"))
            webView.loadUrl("javascript:layerIndustrialConstructionSites=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    static void hideCrashSitesHelicopters(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerCrashSitesHelicopters", false).apply();
        webView.loadUrl("javascript:layerCrashSitesHelicopters=false;");
        checkBox.setChecked(false);
    }

    /**
     * Takes no map filter, unlike construction sites in the same industrial group.
     */
    static void showIndustrialGarages(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox) {
        editor.putBoolean("layerIndustrialGarages", true).apply();
        webView.loadUrl("javascript:layerIndustrialGarages=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    static void hideCrashSitesPoliceCars(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerCrashSitesPoliceCars", false).apply();
        webView.loadUrl("javascript:layerCrashSitesPoliceCars=false;");
        checkBox.setChecked(false);
    }

    /**
     * Takes no map filter; this key is stored by the "Industrial" category.
     */
    static void showIndustrialGasStations(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox) {
        editor.putBoolean("layerIndustrialGasStations", true).apply();
        webView.loadUrl("javascript:layerIndustrialGasStations=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    static void hideCrashSitesTrains(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerCrashSitesTrains", false).apply();
        webView.loadUrl("javascript:layerCrashSitesTrains=false;");
        checkBox.setChecked(false);
    }

    /**
     * One preference key drives six page variables, and there is no parent box to switch on. Which
     * variables are sent depends on the map name. A name containing "livonia" gets castles,
     * churches and radio towers. One containing "namalsk" gets dams, lighthouses, water towers,
     * churches and radio towers. "cherno_sat" gets all six.
     */
    static void showLandmarks(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, String mapName) {
        editor.putBoolean("layerLandmarks", true).apply();
        if (!mapName.contains("livonia")) {
            webView.loadUrl("javascript:layerLandmarksDams=true;");
            webView.loadUrl("javascript:layerLandmarksLighthouses=true;");
            webView.loadUrl("javascript:layerLandmarksWaterTowers=true;");
        }
        if (!mapName.contains("namalsk")) {
            webView.loadUrl("javascript:layerLandmarksCastles=true;");
        }
        // Churches and radio towers are sent whatever the map name, since they sit outside both
        // tests.
        webView.loadUrl("javascript:layerLandmarksChurches=true;");
        webView.loadUrl("javascript:layerLandmarksRadioTowers=true;");
        checkBox.setChecked(true);
    }

    static void hideIndustrialConstructionSites(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerIndustrialConstructionSites", false).apply();
        webView.loadUrl("javascript:layerIndustrialConstructionSites=false;");
        checkBox.setChecked(false);
    }

    /**
     * Takes no map filter; applyMapSelection enables this key for the "Medic" category on every
     * map.
     */
    static void showMedicalCenters(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox) {
        editor.putBoolean("layerMedicalCenters", true).apply();
        webView.loadUrl("javascript:layerMedicalCenters=true;");
        checkBox.setChecked(true);
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    static void hideIndustrialGarages(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerIndustrialGarages", false).apply();
        webView.loadUrl("javascript:layerIndustrialGarages=false;");
        checkBox.setChecked(false);
    }

    /**
     * The map tests follow the pattern in showVehiclesCars. For "cherno_sat" only the livonia test
     * passes, so the script is sent once, and a name with neither substring sends it twice.
     * applyMapSelection stores this key only for namalsk map names.
     */
    static void showMedicalDrops(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox, String mapName) {
        editor.putBoolean("layerMedicalDrops", true).apply();
        if (!mapName.contains("cherno"))
            webView.loadUrl("javascript:layerMedicalDrops=true;");
        if (!mapName.contains("livonia"))
            webView.loadUrl("javascript:layerMedicalDrops=true;");
        checkBox.setChecked(true);
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    static void hideIndustrialGasStations(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerIndustrialGasStations", false).apply();
        webView.loadUrl("javascript:layerIndustrialGasStations=false;");
        checkBox.setChecked(false);
    }

    static void showMedicalHospitals(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox) {
        editor.putBoolean("layerMedicalHospitals", true).apply();
        webView.loadUrl("javascript:layerMedicalHospitals=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    /**
     * Clears all six landmark variables whatever the map, including ones that showLandmarks
     * skipped for the current map name.
     */
    static void hideLandmarks(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerLandmarks", false).apply();
        webView.loadUrl("javascript:layerLandmarksCastles=false;");
        webView.loadUrl("javascript:layerLandmarksChurches=false;");
        webView.loadUrl("javascript:layerLandmarksDams=false;");
        webView.loadUrl("javascript:layerLandmarksLighthouses=false;");
        webView.loadUrl("javascript:layerLandmarksRadioTowers=false;");
        webView.loadUrl("javascript:layerLandmarksWaterTowers=false;");
        checkBox.setChecked(false);
    }

    /**
     * Takes no map filter; no category in applyMapSelection enables ATC towers.
     */
    static void showMilitaryATCTowers(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox) {
        editor.putBoolean("layerMilitaryATCTowers", true).apply();
        webView.loadUrl("javascript:layerMilitaryATCTowers=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    static void hideMedicalCenters(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerMedicalCenters", false).apply();
        webView.loadUrl("javascript:layerMedicalCenters=false;");
        checkBox.setChecked(false);
    }

    /**
     * Takes no map filter; the "Military" category stores this key.
     */
    static void showMilitaryBarracks(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox) {
        editor.putBoolean("layerMilitaryBarracks", true).apply();
        webView.loadUrl("javascript:layerMilitaryBarracks=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    /**
     * Clears the drops variable on every map, even though showMedicalDrops filters its page step.
     */
    static void hideMedicalDrops(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerMedicalDrops", false).apply();
        webView.loadUrl("javascript:layerMedicalDrops=false;");
        checkBox.setChecked(false);
    }

    /**
     * As in showVehiclesCars, the two tests are independent. A name containing "cherno" sends the
     * script once through the second test. A name with neither substring sends it twice, and a
     * name containing both sends nothing.
     */
    static void showMilitaryBunkers(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox, String mapName) {
        editor.putBoolean("layerMilitaryBunkers", true).apply();
        if (!mapName.contains("cherno"))
            webView.loadUrl("javascript:layerMilitaryBunkers=true;");
        if (!mapName.contains("livonia"))
            webView.loadUrl("javascript:layerMilitaryBunkers=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    static void hideMedicalHospitals(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerMedicalHospitals", false).apply();
        webView.loadUrl("javascript:layerMedicalHospitals=false;");
        checkBox.setChecked(false);
    }

    /**
     * Takes no map filter; the "Firefighter" category stores this key.
     */
    static void showMilitaryFireStations(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox) {
        editor.putBoolean("layerMilitaryFireStations", true).apply();
        webView.loadUrl("javascript:layerMilitaryFireStations=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    static void hideMilitaryATCTowers(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerMilitaryATCTowers", false).apply();
        webView.loadUrl("javascript:layerMilitaryATCTowers=false;");
        checkBox.setChecked(false);

    }

    /**
     * Takes no map filter; no category in applyMapSelection enables guard houses.
     */
    static void showMilitaryGuardHouses(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox) {
        editor.putBoolean("layerMilitaryGuardHouses", true).apply();
        webView.loadUrl("javascript:layerMilitaryGuardHouses=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    static void hideMilitaryBarracks(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerMilitaryBarracks", false).apply();
        webView.loadUrl("javascript:layerMilitaryBarracks=false;");
        checkBox.setChecked(false);
    }

    /**
     * Skips the page step for a map name containing "namalsk"; the "Police" category stores this
     * key.
     */
    static void showMilitaryPoliceStations(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox, String mapName) {
        editor.putBoolean("layerMilitaryPoliceStations", true).apply();
        if (!mapName.contains("namalsk"))
            webView.loadUrl("javascript:layerMilitaryPoliceStations=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    static void hideMilitaryBunkers(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerMilitaryBunkers", false).apply();
        webView.loadUrl("javascript:layerMilitaryBunkers=false;");
        checkBox.setChecked(false);
    }

    /**
     * Takes no map filter; the "Prison" category stores this key.
     */
    static void showMilitaryPrisons(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox) {
        editor.putBoolean("layerMilitaryPrisons", true).apply();
        webView.loadUrl("javascript:layerMilitaryPrisons=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    static void hideMilitaryFireStations(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerMilitaryFireStations", false).apply();
        webView.loadUrl("javascript:layerMilitaryFireStations=false;");
        checkBox.setChecked(false);
    }

    /**
     * Skips the page step for a map name containing "livonia"; no category in applyMapSelection
     * enables towers.
     */
    static void showMilitaryTowers(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox, String mapName) {
        editor.putBoolean("layerMilitaryTowers", true).apply();
        if (!mapName.contains("livonia"))
            webView.loadUrl("javascript:layerMilitaryTowers=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    static void hideMilitaryGuardHouses(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerMilitaryGuardHouses", false).apply();
        webView.loadUrl("javascript:layerMilitaryGuardHouses=false;");
        checkBox.setChecked(false);
    }

    /**
     * Takes no map filter; the "Military" category stores this key.
     */
    static void showMilitaryVarious(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox) {
        editor.putBoolean("layerMilitaryVarious", true).apply();
        webView.loadUrl("javascript:layerMilitaryVarious=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    static void hideMilitaryPoliceStations(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerMilitaryPoliceStations", false).apply();
        webView.loadUrl("javascript:layerMilitaryPoliceStations=false;");
        checkBox.setChecked(false);
    }

    /**
     * Takes no map filter and is not enabled by any category or item id in applyMapSelection.
     */
    static void showMiscPlanks(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox) {
        editor.putBoolean("layerMiscPlanks", true).apply();
        webView.loadUrl("javascript:layerMiscPlanks=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

    static void hideMilitaryPrisons(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox) {
        editor.putBoolean("layerMilitaryPrisons", false).apply();
        webView.loadUrl("javascript:layerMilitaryPrisons=false;");
        checkBox.setChecked(false);
    }

    /**
     * Takes no map filter; like planks, this key is only ever reset by applyMapSelection, never
     * enabled.
     */
    static void showMiscPlayerSpawns(@NonNull SharedPreferences.Editor editor, @NonNull WebView webView, @NonNull CheckBox checkBox, @NonNull CheckBox parentCheckBox) {
        editor.putBoolean("layerMiscPlayerSpawns", true).apply();
        webView.loadUrl("javascript:layerMiscPlayerSpawns=true;");
        checkBox.setChecked(true);
        if (!parentCheckBox.isChecked())
            parentCheckBox.setChecked(true);
    }

}
