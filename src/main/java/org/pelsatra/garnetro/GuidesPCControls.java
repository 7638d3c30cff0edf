/*
 * Shows the PC control guides as tabbed pages, each a WebView loading a local HTML file from the
 * app's assets. onCreate loads the tab titles from the string array named by tabsArray, then hands
 * a GuidesPagerAdapter to the ViewPager and links the tab strip to it. The adapter's page count
 * and titles come from that array, and getItem maps each position to one of five page fragments.
 * Each fragment reads pagesFolder from its host activity to build the asset path, so tabsArray and
 * pagesFolder together decide which titles and files are shown.
 */
package org.pelsatra.garnetro;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;

public class GuidesPCControls extends NavDrawerActivity {
    /**
     * The activity itself, kept as a final context reference.
     */
    final Context context = this;

    /**
     * Filled in onCreate from tabsArray; the adapter's page count and titles read it.
     */
    String[] tabTitles;
    // The tab titles and the page folder under guides/controls; GuidesPSControls and
    // GuidesXboxControls set their own.
    int tabsArray = R.array.tabs_guides_pccontrols;
    String pagesFolder = "pccontrols";

    @Override
    public void onBackPressed() {
        // An open drawer is closed by the back press instead of leaving the screen.
        if (isDrawerOpen()) {
            closeDrawer();
        }
        else {
            super.onBackPressed();
            // Reverse slide on leaving.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_viewpager);
        setupNavigation(false);

        // Must run before setAdapter below, since the pager queries getCount, which reads this
        // array.
        tabTitles = getResources().getStringArray(tabsArray);

        // Get the view pager
        ViewPager pager = findViewById(R.id.pager);
        // Set the pager adapter for the view pager
        pager.setAdapter(new GuidesPagerAdapter(getSupportFragmentManager()));

        // Give the PagerSlidingTabStrip the ViewPager
        PagerSlidingTabStrip tabsStrip = findViewById(R.id.tabs);
        // Attach the view pager to the tab strip
        tabsStrip.setViewPager(pager);
    }

    /**
     * FragmentPagerAdapter keeps each fragment created by getItem in the fragment manager and
     * reuses it for that position.
     */
    class GuidesPagerAdapter extends FragmentPagerAdapter {
        public GuidesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /** Return the number of pages to display */
        @Override
        public int getCount() {
            // The page count follows the title array's length, not the number of fragment classes;
            // positions past 4 get the default page.
            return tabTitles.length;
        }

        /** Return the title of the page */
        @Override
        public CharSequence getPageTitle(int position) {
            // Tab text for each position comes from the same array, so titles must be listed in
            // the order getItem returns pages.
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Position to page: 0 movement, 1 general, 2 weapons, 3 vehicles, 4 communication; any
            // other position shows the movement page.
            switch (position) {
                case 0:
                    return new MovementPageFragment();
                case 1:
                    return new GeneralPageFragment();
                case 2:
                    return new WeaponsPageFragment();
                case 3:
                    return new VehiclesPageFragment();
                case 4:
                    return new CommunicationPageFragment();
                default:
                    return new MovementPageFragment();
            }
        }
    }

    /** Each Fragment for the pager */
    public static class MovementPageFragment extends Fragment {
        /**
         * Only calls super; the page itself is built in onCreateView.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.layout_guides_webview_simple, container, false);
            // The layout must contain a WebView with the id webView.
            WebView webView = rootView.findViewById(R.id.webView);

            // Fit-to-width overview, no zoom controls, JavaScript on and scrollbars hidden; the
            // other four pages use the same settings.
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollbarFadingEnabled(true);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.loadUrl("file:///android_asset/guides/controls/" + ((GuidesPCControls) getActivity()).pagesFolder + "/movement.html");

            return rootView;
        }
    }

    public static class GeneralPageFragment extends Fragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.layout_guides_webview_simple, container, false);
            WebView webView = rootView.findViewById(R.id.webView);

            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollbarFadingEnabled(true);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            // Same path scheme, loading general.html from the host's folder.
            webView.loadUrl("file:///android_asset/guides/controls/" + ((GuidesPCControls) getActivity()).pagesFolder + "/general.html");

            return rootView;
        }
    }

    public static class WeaponsPageFragment extends Fragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.layout_guides_webview_simple, container, false);
            WebView webView = rootView.findViewById(R.id.webView);

            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollbarFadingEnabled(true);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            // Same path scheme, loading weapons.html from the host's folder.
            webView.loadUrl("file:///android_asset/guides/controls/" + ((GuidesPCControls) getActivity()).pagesFolder + "/weapons.html");

            return rootView;
        }
    }

    public static class VehiclesPageFragment extends Fragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.layout_guides_webview_simple, container, false);
            WebView webView = rootView.findViewById(R.id.webView);

            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollbarFadingEnabled(true);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            // Same path scheme, loading vehicles.html from the host's folder.
            webView.loadUrl("file:///android_asset/guides/controls/" + ((GuidesPCControls) getActivity()).pagesFolder + "/vehicles.html");

            return rootView;
        }
    }

    public static class CommunicationPageFragment extends Fragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.layout_guides_webview_simple, container, false);
            WebView webView = rootView.findViewById(R.id.webView);

            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollbarFadingEnabled(true);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            // Same path scheme, loading communication.html; as on every page, the folder comes
            // from the host activity.
            webView.loadUrl("file:///android_asset/guides/controls/" + ((GuidesPCControls) getActivity()).pagesFolder + "/communication.html");

            return rootView;
        }
    }
}
