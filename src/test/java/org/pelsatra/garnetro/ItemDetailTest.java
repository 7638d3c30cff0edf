/*
 * Robolectric tests for the nine item detail activities. Each test opens a screen with a "key_id"
 * extra and checks what it shows for that row. The checks cover the title, value texts and image,
 * and which sections are visible or gone. They also cover grids and recipe lists filled in the
 * background, and the intents started by taps and menu items. Before every test the craft database
 * is put in place through CraftDatabaseHelper, so the expected strings and counts depend on that
 * data. Preference writes and the shadow package install change what screens opened afterward in
 * the same test show. The free and pro variants of a screen are therefore opened in that order.
 */
package org.pelsatra.garnetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.garnetro.main.CraftDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The nine item detail screens (DBView*): values, sections, related items, recipes, extras. */
@RunWith(RobolectricTestRunner.class)
public class ItemDetailTest {

    /**
     * The application context, used for database setup, preferences and the shadow package
     * manager.
     */
    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // Runs before every test, so each screen reads the rows this helper puts in place.
        new CraftDatabaseHelper(ctx).replaceWithAssetCopy();
    }

    /**
     * Builds the intent with the item id under "key_id". setup() takes the activity through
     * create, start and resume, so views are populated when this returns.
     */
    private static <T extends Activity> T open(Class<T> cls, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("key_id", id);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static int vis(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the background task to give the grid or list its adapter. */
    private static ListAdapter loaded(Activity a, int id) throws InterruptedException {
        AbsListView list = a.findViewById(id);
        // Grids and lists get their adapter from a background task. This polls for up to 10000 ms
        // and then returns the adapter.
        TestUtil.idleUntil(() -> list.getAdapter() != null, 10000);
        return list.getAdapter();
    }

    /**
     * Finds a row by its _id column. getColumnIndexOrThrow fails loudly if the cursor has no _id
     * column.
     */
    private static int positionOf(ListAdapter adapter, String itemId) {
        for (int i = 0; i < adapter.getCount(); i++) {
            Cursor c = (Cursor) adapter.getItem(i);
            if (itemId.equals(c.getString(c.getColumnIndexOrThrow("_id")))) return i;
        }
        // Reached when no row matches, which covers an empty adapter too.
        throw new AssertionError(itemId + " not in the grid");
    }

    private static void assertOpened(Activity a, Class<?> cls, String id) {
        // Takes the next started intent off the queue, so repeated calls check clicks in the order
        // they happened.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("key_id"));
    }

    /**
     * Registers the pro package with the shadow package manager, so screens created afterward see
     * it as installed.
     */
    private void installPro() {
        PackageInfo info = new PackageInfo();
        info.packageName = "org.pelsatra.dzcpro";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(ctx.getPackageManager()).installPackage(info);
    }

    private void showClassnames(boolean on) {
        // commit() writes synchronously, so the next screen opened reads the new value.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("prefs_classname", on).commit();
    }

    // --- jobs ---

    @Test
    public void everyScreenShowsItsRowAsTitleImageAndHtmlValues() throws Exception {
        // Each row holds the screen class, the item id, the expected title, a value view id and
        // its expected text. The Water Bottle value holds six values separated by blank lines.
        Object[][] screens = {
                {DBViewAmmunition.class, "db_amm_cartridges_9x19", "9x19 Round", R.id.tvWeight, "10 g"},
                {DBViewAttachments.class, "db_att_optics_reddot", "Red Dot Sight", R.id.tvValueMagnification, "1x"},
                {DBViewClothing.class, "db_clo_tops_fieldjacket", "Field Jacket", R.id.tvValueInsulation, "0.7"},
                {DBViewEquipment.class, "db_equ_containers_ammocrate", "Ammo Crate", R.id.tvValueCapacity, "30 slots"},
                {DBViewFoodAndDrink.class, "db_fad_drinks_waterbottle", "Water Bottle", R.id.tvValueWater, "1000\n\n1000\n\n900\n\n1000\n\n0\n\n500"},
                {DBViewMedical.class, "db_med_tools_defibrillator", "Defibrillator", R.id.tvValueNotes, "Needs a charged battery."},
                {DBViewVehicles.class, "db_veh_cars_ada4x4", "Compact 4x4", R.id.tvValueFuel, "38 l"},
                {DBViewWeapons.class, "db_wea_handguns_service9", "Service Pistol", R.id.tvValueFireModes, "Semi"},
                {DBViewWildlife.class, "db_wil_predator_wolf", "Wolf", R.id.tvValueDescription, "Hunts in packs."},
        };
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            Activity a = open((Class<? extends Activity>) s[0], (String) s[1]);
            assertEquals(s[2], a.getTitle().toString());
            assertEquals(s[4], text(a, (Integer) s[3]));
            ImageView image = a.findViewById(R.id.ivImage);
            // The image is set asynchronously, so this waits up to 10000 ms for a drawable.
            TestUtil.idleUntil(() -> image.getDrawable() != null, 10000);
            // no item drawables ship, so every screen falls back to the placeholder
            assertEquals(R.drawable.no_image_available,
                    shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId());
        }
    }

    @Test
    public void relatedItemGridTapOpensThatItemsScreen() throws Exception {
        DBViewWeapons a = open(DBViewWeapons.class, "db_wea_handguns_service9");
        ListAdapter ammo = loaded(a, R.id.gvAmmoAndMags);
        // The service pistol row lists three ammo and magazine items.
        assertEquals(3, ammo.getCount());
        AbsListView grid = a.findViewById(R.id.gvAmmoAndMags);
        int pos = positionOf(ammo, "db_amm_magazines_pistol15");
        // Passes the adapter's own item id, so a handler that reads the id sees the real row.
        grid.performItemClick(ammo.getView(pos, null, grid), pos, ammo.getItemId(pos));
        assertOpened(a, DBViewAmmunition.class, "db_amm_magazines_pistol15");

        // The other grids load separately, so each one is awaited on its own before its count is
        // checked.
        ListAdapter attachments = loaded(a, R.id.gvAttachments);
        assertEquals(3, attachments.getCount());
        assertEquals(1, loaded(a, R.id.gvRepair).getCount());
    }

    @Test
    public void recipeIngredientWithClickYesOpensItsScreen() throws Exception {
        DBViewAttachments a = open(DBViewAttachments.class, "db_att_muzzles_improvisedsuppressor");
        // The crafting section is shown because this attachment has a recipe.
        assertEquals(View.VISIBLE, vis(a, R.id.llCrafting));
        ListAdapter recipes = loaded(a, R.id.lvCrafting);
        assertEquals(1, recipes.getCount());
        View row = recipes.getView(0, null, a.findViewById(R.id.lvCrafting));
        assertEquals("Duct Tape", ((TextView) row.findViewById(R.id.tvItemOneName)).getText().toString());
        // Both ingredient cells are tappable here. Each click queues its own intent, which the
        // next assertOpened consumes.
        row.findViewById(R.id.llItemOne).performClick();
        assertOpened(a, DBViewEquipment.class, "db_equ_tools_ductape");
        row.findViewById(R.id.llItemTwo).performClick();
        assertOpened(a, DBViewFoodAndDrink.class, "db_fad_drinks_waterbottle");
    }

    @Test
    public void weaponSoundButtonsHandTheirKeyToErrorReporter() throws Exception {
        DBViewWeapons a = open(DBViewWeapons.class, "db_wea_handguns_service9");
        a.findViewById(R.id.ibSoundNormal).performClick();
        // Each sound button shows a toast of the sound key, with "_silent" added for the silent
        // button. The wait is bounded to 2000 ms.
        TestUtil.idleUntil(() -> "db_wea_handguns_service9".equals(ShadowToast.getTextOfLatestToast()), 2000);
        a.findViewById(R.id.ibSoundSilent).performClick();
        TestUtil.idleUntil(() -> "db_wea_handguns_service9_silent".equals(ShadowToast.getTextOfLatestToast()), 2000);

        DBViewWeapons compact = open(DBViewWeapons.class, "db_wea_handguns_compact9");
        // The compact pistol keeps the normal sound row but has no silent row.
        assertEquals(View.VISIBLE, vis(compact, R.id.llSoundNormal));
        assertEquals(View.GONE, vis(compact, R.id.llSoundSilent));
    }

    @Test
    public void showOnMapOnlyWithProAndAppliesTheMapSelection() {
        DBViewWildlife free = open(DBViewWildlife.class, "db_wil_predator_wolf");
        // Without the pro package the extras section stays gone.
        assertEquals(View.GONE, vis(free, R.id.llExtras));

        installPro();
        DBViewWildlife a = open(DBViewWildlife.class, "db_wil_predator_wolf");
        assertEquals(View.VISIBLE, vis(a, R.id.llExtras));
        a.findViewById(R.id.ibShowOnMap).performClick();
        // Tapping "show on map" writes layer flags into the map's layer preferences before it
        // starts the next screen.
        assertTrue(ctx.getSharedPreferences("prefs_layers_chernarus", 0).getBoolean("layerAnimalsWolves", false));
        assertTrue(ctx.getSharedPreferences("prefs_layers_chernarus", 0).getBoolean("layerRuralFarms", false));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        String target = next.getComponent().getClassName();
        // No map folder is created here, so either the map or the downloader may be started. Both
        // are accepted.
        assertTrue(target, target.equals(Map.class.getName()) || target.equals(MapDownloader.class.getName()));

        // Map "No" keeps the button away even with pro.
        assertEquals(View.GONE, vis(open(DBViewWildlife.class, "db_wil_prey_deer"), R.id.llExtras));
    }

    @Test
    public void optionsMenuSearchAndProSideBySide() {
        DBViewWeapons free = open(DBViewWeapons.class, "db_wea_rifles_hunting");
        // The menu is read from the toolbar because the screens inflate their options into it.
        Menu menu = ((Toolbar) free.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.menu_gotosearch).isVisible());
        // The side-by-side item stays hidden until the pro package is installed.
        assertFalse(menu.findItem(R.id.menu_database_sidebyside_weapons).isVisible());
        shadowOf(free).clickMenuItem(R.id.menu_gotosearch);
        assertEquals(ListDBSearch.class.getName(), shadowOf(free).getNextStartedActivity().getComponent().getClassName());

        installPro();
        DBViewWeapons a = open(DBViewWeapons.class, "db_wea_rifles_hunting");
        menu = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.menu_database_sidebyside_weapons).isVisible());
        // Only the side-by-side item for this screen's own table becomes visible.
        assertFalse(menu.findItem(R.id.menu_database_sidebyside_ammunition).isVisible());
        shadowOf(a).clickMenuItem(R.id.menu_database_sidebyside_weapons);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ToolsSideBySide.class.getName(), next.getComponent().getClassName());
        // The tools screen learns which table to compare from the "key_table" extra.
        assertEquals("Weapons", next.getStringExtra("key_table"));
    }

    // --- rules ---

    @Test
    public void classNameRowFollowsThePreference() {
        DBViewWeapons off = open(DBViewWeapons.class, "db_wea_handguns_service9");
        // With the preference unset, the class name row is hidden.
        assertEquals(View.GONE, vis(off, R.id.llClassname));
        showClassnames(true);
        DBViewWeapons on = open(DBViewWeapons.class, "db_wea_handguns_service9");
        assertEquals(View.VISIBLE, vis(on, R.id.llClassname));
        assertEquals("Pistol_Service9", text(on, R.id.tvClassname));
        DBViewAmmunition amm = open(DBViewAmmunition.class, "db_amm_boxes_9x19");
        // The preference is still on from above, and the ammunition screen's optional info section
        // follows it as well.
        assertEquals(View.VISIBLE, vis(amm, R.id.llOptionalInfo));
    }

    @Test
    public void boxesAndMagazinesHideTheRoundStats() {
        // Box and magazine ids hide both round stat sections. A cartridge id keeps them visible.
        for (String id : new String[] {"db_amm_boxes_9x19", "db_amm_magazines_rifle30"}) {
            DBViewAmmunition a = open(DBViewAmmunition.class, id);
            assertEquals(View.GONE, vis(a, R.id.llRoundStatsPrimary));
            assertEquals(View.GONE, vis(a, R.id.llRoundStatsSecondary));
        }
        DBViewAmmunition round = open(DBViewAmmunition.class, "db_amm_cartridges_762x39");
        assertEquals(View.VISIBLE, vis(round, R.id.llRoundStatsPrimary));
        assertEquals("715 m/s", text(round, R.id.tvInitVelocity));
    }

    @Test
    public void weaponGroupsFollowTheIdPrefix() {
        DBViewWeapons melee = open(DBViewWeapons.class, "db_wea_melee_huntingknife");
        // A melee id shows only the melee section, and both firearm sections are gone.
        assertEquals(View.VISIBLE, vis(melee, R.id.llTypeMelee));
        assertEquals(View.GONE, vis(melee, R.id.llTypeFirearmsOne));
        assertEquals(View.GONE, vis(melee, R.id.llTypeFirearmsTwo));
        assertEquals("1.2 m", text(melee, R.id.tvValueMeleeRange));

        // An explosive id shows none of the three weapon sections.
        DBViewWeapons explosive = open(DBViewWeapons.class, "db_wea_explosives_fraggrenade");
        assertEquals(View.GONE, vis(explosive, R.id.llTypeMelee));
        assertEquals(View.GONE, vis(explosive, R.id.llTypeFirearmsOne));
        assertEquals(View.GONE, vis(explosive, R.id.llTypeFirearmsTwo));
        // no sound, no pro: the extras section goes
        assertEquals(View.GONE, vis(explosive, R.id.llExtras));

        DBViewWeapons firearm = open(DBViewWeapons.class, "db_wea_shotguns_double12");
        assertEquals(View.GONE, vis(firearm, R.id.llTypeMelee));
        assertEquals(View.VISIBLE, vis(firearm, R.id.llTypeFirearmsOne));
    }

    @Test
    public void sightViewNoHidesTheSightCard() {
        // The suppressor's sight view value hides the card, while the hunting scope keeps it.
        assertEquals(View.GONE, vis(open(DBViewAttachments.class, "db_att_muzzles_suppressor"), R.id.llSightView));
        assertEquals(View.VISIBLE, vis(open(DBViewAttachments.class, "db_att_optics_huntingscope"), R.id.llSightView));
    }

    @Test
    public void emptyIdListsHideTheirGrids() throws Exception {
        DBViewWeapons a = open(DBViewWeapons.class, "db_wea_shotguns_double12");
        assertEquals(View.GONE, vis(a, R.id.llAttachments));
        assertEquals(View.GONE, vis(a, R.id.llRepair));
        assertEquals(View.VISIBLE, vis(a, R.id.llAmmoAndMags));
        assertEquals(1, loaded(a, R.id.gvAmmoAndMags).getCount());
        // A grid whose id list is empty never gets an adapter, so no background load runs for it.
        assertNull(((AbsListView) a.findViewById(R.id.gvAttachments)).getAdapter());

        DBViewVehicles truck = open(DBViewVehicles.class, "db_veh_trucks_m1025");
        // The truck has no part ids, so its parts section is gone. The car lists three parts.
        assertEquals(View.GONE, vis(truck, R.id.llVehicleParts));
        DBViewVehicles car = open(DBViewVehicles.class, "db_veh_cars_ada4x4");
        ListAdapter parts = loaded(car, R.id.gvVehicleParts);
        assertEquals(3, parts.getCount());
        AbsListView grid = car.findViewById(R.id.gvVehicleParts);
        grid.performItemClick(parts.getView(0, null, grid), 0, parts.getItemId(0));
        // Tapping the first part opens the equipment screen.
        assertEquals(DBViewEquipment.class.getName(), shadowOf(car).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void craftNoHidesRecipesAndClickNoOpensNothing() throws Exception {
        // This item cannot be crafted, so the whole recipe section is hidden.
        assertEquals(View.GONE, vis(open(DBViewWeapons.class, "db_wea_melee_fireaxe"), R.id.llCrafting));

        DBViewClothing bag = open(DBViewClothing.class, "db_clo_backpacks_courierbag");
        ListAdapter recipes = loaded(bag, R.id.lvCrafting);
        View row = recipes.getView(0, null, bag.findViewById(R.id.lvCrafting));
        row.findViewById(R.id.llItemTwo).performClick();
        // The second ingredient has click set to no, so tapping it starts nothing.
        assertNull(shadowOf(bag).getNextStartedActivity());
        // Tapping the recipe's result cell opens the bag's own screen again.
        row.findViewById(R.id.llItem).performClick();
        assertOpened(bag, DBViewClothing.class, "db_clo_backpacks_courierbag");
    }

    @Test
    public void capacityNotesAndProtectionShowOnlyWhereTheyApply() {
        DBViewEquipment tent = open(DBViewEquipment.class, "db_equ_camping_tent");
        // The tent has a capacity, so its label is shown. Duct tape hides both the value and the
        // label.
        assertEquals(View.VISIBLE, vis(tent, R.id.tvValueCapacityLabel));
        DBViewEquipment tape = open(DBViewEquipment.class, "db_equ_tools_ductape");
        assertEquals(View.GONE, vis(tape, R.id.tvValueCapacity));
        assertEquals(View.GONE, vis(tape, R.id.tvValueCapacityLabel));

        // The bandage hides the notes section and the wool hat hides the protection section,
        // because they have no such values.
        assertEquals(View.GONE, vis(open(DBViewMedical.class, "db_med_bandages_bandage"), R.id.llNotes));
        assertEquals(View.GONE, vis(open(DBViewClothing.class, "db_clo_headgear_woolhat"), R.id.llProtection));
        DBViewClothing helmet = open(DBViewClothing.class, "db_clo_headgear_combathelmet");
        assertEquals(View.VISIBLE, vis(helmet, R.id.llProtection));
        // a value beside each of the Health, Blood and Shock labels
        assertEquals("90%\n\n85%\n\n80%", text(helmet, R.id.tvValueProjectile));
        assertEquals("95%\n\n90%\n\n90%", text(helmet, R.id.tvValueInfected));
    }
}
