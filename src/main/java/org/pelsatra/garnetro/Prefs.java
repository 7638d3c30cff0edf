/*
 * A settings screen that fills its content area with a preference list built from an XML resource.
 * It also has a toolbar menu entry that opens a dialog of third-party license notices. Static
 * getters let any other screen read the stored settings through the default SharedPreferences
 * without creating this activity. Pressing back leads to Main with a slide animation, while the
 * toolbar's navigation icon only finishes this screen.
 */
package org.pelsatra.garnetro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import de.psdev.licensesdialog.LicensesDialog;
import de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20;
import de.psdev.licensesdialog.licenses.BSD2ClauseLicense;
import de.psdev.licensesdialog.model.Notice;
import de.psdev.licensesdialog.model.Notices;

public class Prefs extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() finishes this screen first, and then Main is started. With
        // FLAG_ACTIVITY_CLEAR_TOP, an instance of Main already in the task is brought forward and
        // everything above it is cleared, so a second copy is not stacked.
        Intent intent = new Intent(getApplicationContext(), Main.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // This is called after startActivity so the slide-back animation applies to this switch
        // instead of the default one.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prefs);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getString(R.string.activity_prefs));
        // Unlike the back button, the navigation icon does not start Main. It relies on whatever
        // screen lies below in the back stack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        // The platform fragment manager is needed because PreferenceFragment is a platform
        // fragment, not an androidx one. replace() also discards any fragment left in the frame
        // from earlier.
        getFragmentManager().beginTransaction().replace(R.id.content_frame, new PrefsFragment()).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Only the licenses item is handled here. Any other item goes to the superclass, which
        // returns false for ids it does not know.
        if (id == R.id.settings_licenses) {
            showLicenses(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public static class PrefsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.prefs);
            // The key must exist in the prefs XML, because the result is used without a null
            // check.
            Preference creditPref = findPreference("prefs_about_credit");
            creditPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                            .customView(R.layout.dialog_webview, false)
                            .theme(Theme.DARK)
                            .backgroundColorRes(R.color.darkBackground)
                            .title(getString(R.string.about_credit_title))
                            .positiveText(R.string.dialog_buttons_close)
                            .build();

                    // The web view is looked up and configured after show(), once the dialog's
                    // custom layout has been put in place.
                    dialog.show();

                    WebView webView = (WebView) dialog.findViewById(R.id.webView);

                    webView.getSettings().setLoadWithOverviewMode(true);
                    webView.getSettings().setBuiltInZoomControls(false);
                    webView.setScrollbarFadingEnabled(true);
                    webView.setVerticalScrollBarEnabled(false);
                    webView.setHorizontalScrollBarEnabled(false);
                    // The page is loaded from the app's bundled assets, not from the network.
                    webView.loadUrl("file:///android_asset/webpages/about_credit.html");
                    // Returning false tells the framework that the click was not consumed, so the
                    // preference's own default click handling still runs.
                    return false;
                }
            });
        }
    }

    /**
     * Each getter reads the default SharedPreferences fresh on every call. The key strings must
     * match the keys in the prefs XML, or the default is always returned. An unset value here
     * reads as false.
     */
    public static boolean getShowClassname(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prefs_classname", false);
    }

    public static boolean getUpdateCheckerEnabled(Context context) {
        // Unlike the other boolean settings, this one reads as true until the user turns it off.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prefs_updatechecker", true);
    }

    public static boolean getStayAwake(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prefs_stayawake", false);
    }

    public static String getMapRootDir(Context context) {
        // Returns the literal "auto" until the user has stored a directory.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("prefs_maprootdir", "auto");
    }

    public static void showLicenses(Activity activity) {
        Notices list = new Notices();
        Notice license;

        license = new Notice("Leaflet", "https://github.com/Leaflet/Leaflet", "Copyright (c) 2010-2015, Ivan Sample", new BSD2ClauseLicense());
        list.addNotice(license);

        license = new Notice("Picasso", "https://github.com/square/picasso", "Copyright 2013 Square, Inc.", new ApacheSoftwareLicense20());
        list.addNotice(license);

        license = new Notice("ion", "https://github.com/kaisample/ion", "Copyright 2013 Kai Sample (2013)", new ApacheSoftwareLicense20());
        list.addNotice(license);

        license = new Notice("Zip4j", "http://www.samplaceholder.example/zip4j/", "Copyright 2010 Sam Placeholder", new ApacheSoftwareLicense20());
        list.addNotice(license);

        license = new Notice("AppIntro", "https://github.com/PatExample/AppIntro", "Copyright 2015 PatExample", new ApacheSoftwareLicense20());
        list.addNotice(license);

        license = new Notice("SlidingLayer",  "https://github.com/wunderlist/android-sliding-layer-lib", "Copyright (C) 2013 6 Wunderkinder GmbH.", new ApacheSoftwareLicense20());
        list.addNotice(license);

        license = new Notice("ExpandableHeightListView", "https://github.com/PatExample/ExpandableHeightListView", "Copyright 2015 Pat Example", new ApacheSoftwareLicense20());
        list.addNotice(license);

        license = new Notice("commons-lang", "https://commons.apache.org/proper/commons-lang/", "Copyright \u00a9 2015 The Apache Software Foundation", new ApacheSoftwareLicense20());
        list.addNotice(license);

        LicensesDialog.Builder builder = new LicensesDialog.Builder(activity);
        builder.setNotices(list);
        // Adds the app's own license alongside the listed third-party notices.
        builder.setIncludeOwnLicense(true);
        builder.build().show();
    }
}
