/*
 * Base activity for the app's screens. onCreate records whether the pro package is installed,
 * applies the stay-awake preference and looks up the fallback image id. Subclasses then call
 * setupNavigation after setContentView, because it looks up the toolbar, drawer and navigation
 * view in the inflated layout. A drawer tap either starts its screen directly or fills
 * pendingIntent, which is launched with the drawer closed and a slide animation. The pro flag
 * decides which of the tools and go-pro entries is hidden, and where the tools entry leads.
 */
package org.pelsatra.garnetro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import app.garnetro.main.MapLauncher;

@SuppressLint("Registered")
public class NavDrawerActivity extends AppCompatActivity {

    /**
     * Both this field and context refer to this activity, so anonymous listeners and subclasses
     * can pass it where an Activity or a Context is needed.
     */
    protected Activity activity = this;

    protected Context context = this;
    Toolbar toolbar;
    NavigationView navigationView;
    DrawerLayout drawerLayout;
    /**
     * Shared across taps, this field is cleared by the branches that start their own screen, so
     * the common launch step below skips them.
     */
    Intent pendingIntent = null;
    /**
     * Set once in onCreate, before any subclass calls setupNavigation, which reads it to hide a
     * menu entry.
     */
    protected boolean proInstalled;
    /**
     * Holds 0 if the app has no drawable with that name.
     */
    protected int noImageId;

    /**
     * Passing lock as true keeps the drawer closed against swipes, but the toolbar button still
     * opens it programmatically.
     */
    public void setupNavigation(boolean lock) {

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        navigationView = findViewById(R.id.navigation_view);
        drawerLayout = findViewById(R.id.drawer_layout);
        // With a null tint list the menu icons keep their own colours instead of a shared tint.
        navigationView.setItemIconTintList(null);

        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {

                        switch (menuItem.getItemId()) {
                            case R.id.home:
                                // CLEAR_TOP returns to an existing Main in the task, finishing the
                                // screens above it, rather than stacking another copy.
                                pendingIntent = new Intent(context, Main.class);
                                pendingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                break;
                            case R.id.maps:
                                // MapLauncher chooses and starts the destination itself, so
                                // nothing is left pending here.
                                MapLauncher.openMapOrDownloader(activity, context);
                                pendingIntent = null;
                                break;
                            case R.id.guides:
                                pendingIntent = new Intent(context, ListGuides.class);
                                break;
                            case R.id.database:
                                pendingIntent = new Intent(context, ListDB.class);
                                break;
                            // Crafting is started directly with the literal text "null" under
                            // key_name, and this path does not close the drawer.
                            case R.id.crafting:
                                pendingIntent = null;
                                Intent crafting = new Intent(getApplicationContext(), Crafting.class);
                                Bundle extras = new Bundle();
                                extras.putString("key_name", "null");
                                crafting.putExtras(extras);
                                startActivity(crafting);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                break;
                            case R.id.tools:
                                // Without pro, this entry leads to the upgrade screen, although
                                // setupNavigation hides the entry in that case.
                                if (proInstalled)
                                    pendingIntent = new Intent(context, ListTools.class);
                                else
                                    pendingIntent = new Intent(context, GoPro.class);
                                break;
                            case R.id.changes:
                                pendingIntent = null;
                                startActivity(new Intent(getApplicationContext(), Changelogs.class));
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                break;
                            case R.id.settings:
                                pendingIntent = new Intent(context, Prefs.class);
                                break;
                            case R.id.gopro:
                                pendingIntent = new Intent(context, GoPro.class);
                                break;
                        }

                        // Only launches through pendingIntent close the drawer before the
                        // transition.
                        if (pendingIntent != null) {
                            startActivity(pendingIntent);
                            closeDrawer();
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }

                        // Returning false leaves the tapped item unmarked as selected in the menu.
                        return false;
                    }

                });

        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            // Always report a zero offset so the toggle icon does not animate
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, 0);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };

        drawerLayout.addDrawerListener(drawerToggle);
        // Syncs the toggle icon with the drawer's current open or closed state.
        drawerToggle.syncState();

        if (lock) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        // Exactly one of the two entries is hidden: go-pro when the pro package is present, and
        // tools otherwise.
        if (proInstalled) {
            navigationView.getMenu().findItem(R.id.gopro).setVisible(false);
        } else {
            navigationView.getMenu().findItem(R.id.tools).setVisible(false);
        }

    }

    /**
     * Treats a package as installed when the PackageManager returns its info;
     * NameNotFoundException means it is absent.
     */
    public boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    protected boolean isDrawerOpen() {
        // Returns false, and closeDrawer does nothing, when setupNavigation has not yet run.
        return drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    protected void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checked on each creation, so installing or removing the pro package shows up the next
        // time a screen is created.
        proInstalled = isPackageInstalled("org.pelsatra.dzcpro");

        if (Prefs.getStayAwake(getApplicationContext())) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        noImageId = getResources().getIdentifier("no_image_available", "drawable", getPackageName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

}
