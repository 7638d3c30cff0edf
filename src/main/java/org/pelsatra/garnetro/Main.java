/*
 * Main dashboard: onCreate decides once whether the pro package is installed, and that flag sets
 * the title suffix, picks main_pro or main_free, and later decides where button five leads. Six
 * dashboard buttons share one DashboardClickListener, which maps the clicked view id to a
 * destination. Most branches only set an intent and leave the launch and transition to a shared
 * block at the end; buttons two and four act on their own. Back closes the drawer first, and
 * otherwise goes to the home screen and finishes.
 */
package org.pelsatra.garnetro;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import app.garnetro.main.MapLauncher;

public class Main extends DatabaseLoadActivity {
    /**
     * Set in onCreate before the listener exists and read again on every button five click.
     */
    boolean isPro;
    String title;

    @Override
    public void onBackPressed() {
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            // After the normal back handling, an explicit home intent with FLAG_ACTIVITY_NEW_TASK
            // is started and this activity is finished.
            super.onBackPressed();
            // Return to the home screen
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isPro = isPackageInstalled("org.pelsatra.dzcpro");
        title = getString(R.string.app_name);
        if (isPro) {
            // For example, the app_name string followed by " [PRO]" when the pro package is found.
            title += " [PRO]";
        }
        setTitle(title);

        if (isPro)
            setContentView(R.layout.main_pro);
        else
            setContentView(R.layout.main_free);

        setupNavigation(false);

        // One shared listener for all six buttons; both layouts must contain every dashboard id,
        // or findViewById returns null and the call throws NullPointerException.
        DashboardClickListener listener = new DashboardClickListener();
        findViewById(R.id.dashboard_button_one).setOnClickListener(listener);
        findViewById(R.id.dashboard_button_two).setOnClickListener(listener);
        findViewById(R.id.dashboard_button_three).setOnClickListener(listener);
        findViewById(R.id.dashboard_button_four).setOnClickListener(listener);
        findViewById(R.id.dashboard_button_five).setOnClickListener(listener);
        findViewById(R.id.dashboard_button_six).setOnClickListener(listener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
        // Returns the superclass result instead of a plain true.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Only the changelog item is handled here; every other item goes to the superclass.
            case R.id.menu_main_changes:
                Intent i = new Intent(getApplicationContext(), Changelogs.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private class DashboardClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // Stays null for buttons two and four and for any unknown id, so the shared launch
            // block at the end is skipped.
            Intent intent = null;
            if (viewId == R.id.dashboard_button_one) {
                intent = new Intent(Main.this, ListDB.class);
            }
            else if (viewId == R.id.dashboard_button_two) {
                MapLauncher.openMapOrDownloader(activity, context);
            }
            else if (viewId == R.id.dashboard_button_three) {
                intent = new Intent(Main.this, ListGuides.class);
            }
            else if (viewId == R.id.dashboard_button_four) {
                Intent i = new Intent(getApplicationContext(), Crafting.class);
                Bundle extras = new Bundle();
                // Passes the literal text "null", not a null reference, as key_name.
                extras.putString("key_name", "null");
                i.putExtras(extras);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
            else if (viewId == R.id.dashboard_button_five) {
                // Free users are sent to GoPro instead of the tools list.
                if (isPro) {
                    intent = new Intent(Main.this, ListTools.class);
                }
                else {
                    intent = new Intent(Main.this, GoPro.class);
                }
            }
            else if (viewId == R.id.dashboard_button_six) {
                intent = new Intent(Main.this, Prefs.class);
            }
            if (intent != null) {
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    }
}
