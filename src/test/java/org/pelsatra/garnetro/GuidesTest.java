/*
 * Robolectric tests for the guide index screen and the pages it opens. They check that the four
 * grids are filled from their string arrays with the matching icons. They tap items and follow
 * each started intent into a web-view page or into one of the three tabbed controls screens. Every
 * loaded asset URL is checked to exist in the packaged assets. The last test checks that Back
 * closes an open drawer before the screen finishes. The shared helpers tap and assertShips take
 * the started intent from a tap and check that the asset behind a URL can be opened.
 */
package org.pelsatra.garnetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.garnetro.main.GuideItem;

import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The guide index, the guide pages and the three tabbed controls guides. */
@RunWith(RobolectricTestRunner.class)
public class GuidesTest {

    /**
     * GRIDS and TITLES are parallel arrays, so index g pairs a grid with its title array. Both
     * must keep the same order and length.
     */
    private static final int[] GRIDS = { R.id.gvGameControls, R.id.gvBuilding, R.id.gvPlayer, R.id.gvSurvival };
    private static final int[] TITLES = { R.array.list_guides_title_gamecontrols, R.array.list_guides_title_building,
            R.array.list_guides_title_player, R.array.list_guides_title_survival };

    /**
     * Simulates a tap on one grid cell and returns the intent the tap started. The result is null
     * if nothing was started.
     */
    private static Intent tap(ListGuides guides, int grid, int position) {
        GridView view = guides.findViewById(grid);
        // The view comes from the adapter so the click carries a real item view. The position is
        // passed as the id too, since the id is not checked here.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
        // getNextStartedActivity removes the intent from the shadow's queue, so each call to tap
        // sees only the intent from its own click.
        return shadowOf(guides).getNextStartedActivity();
    }

    /**
     * Fails unless the URL points into the packaged assets. The asset path is the URL with the
     * prefix removed, and opening it throws an IOException for a missing file, which fails the
     * calling test.
     */
    private static void assertShips(android.content.Context context, String url) throws Exception {
        assertTrue(url, url.startsWith("file:///android_asset/"));
        // The stream is closed at once because only its existence matters.
        context.getAssets().open(url.substring("file:///android_asset/".length())).close();
    }

    @Test
    public void showsFourGridsFromTheArraysWithIcons() {
        ListGuides guides = Robolectric.buildActivity(ListGuides.class).setup().get();
        for (int g = 0; g < GRIDS.length; g++) {
            GridView grid = guides.findViewById(GRIDS[g]);
            String[] titles = guides.getResources().getStringArray(TITLES[g]);
            assertEquals(titles.length, grid.getAdapter().getCount());
            for (int i = 0; i < titles.length; i++) {
                View item = grid.getAdapter().getView(i, null, grid);
                assertTrue(titles[i], TestUtil.hasText(item, titles[i]));
                // Compares the resource id the GuideItem reports with the resource the shown
                // drawable was created from. A wrong icon therefore fails even when the title text
                // matches.
                assertEquals(((GuideItem) grid.getAdapter().getItem(i)).getIconRes(),
                        shadowOf(((ImageView) item.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void guideTapOpensItsPageWithTitle() throws Exception {
        ListGuides guides = Robolectric.buildActivity(ListGuides.class).setup().get();
        // Starts at index 1 so the game-controls grid is skipped. Its items open the pager
        // screens, which the next test checks.
        for (int g = 1; g < GRIDS.length; g++) {
            String[] titles = guides.getResources().getStringArray(TITLES[g]);
            for (int i = 0; i < titles.length; i++) {
                Intent intent = tap(guides, GRIDS[g], i);
                assertEquals(ListGuidesWebView.class.getName(), intent.getComponent().getClassName());
                assertEquals(titles[i], intent.getStringExtra("key_title"));
                String url = intent.getStringExtra("key_url");
                assertShips(guides, url);
                // Starts the page with the very intent the tap produced, so the title and URL
                // extras are read the same way the app reads them.
                ListGuidesWebView page = Robolectric.buildActivity(ListGuidesWebView.class, intent).setup().get();
                assertEquals(titles[i], page.getTitle().toString());
                assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
            }
        }
        // Pins one concrete URL to a path, because the loop above only checks that the URL exists
        // and matches what was loaded.
        assertEquals("file:///android_asset/guides/survival/growing.html", tap(guides, R.id.gvSurvival, 3).getStringExtra("key_url"));
    }

    @Test
    public void gameControlsOpenThePagersWhoseTabsLoadTheirPages() throws Exception {
        ListGuides guides = Robolectric.buildActivity(ListGuides.class).setup().get();
        // The generic bound shows that the PS and Xbox screens are GuidesPCControls subclasses.
        // That lets one typed variable hold any of the three.
        List<Class<? extends GuidesPCControls>> screens = Arrays.asList(GuidesPCControls.class, GuidesPSControls.class, GuidesXboxControls.class);
        int[] tabs = { R.array.tabs_guides_pccontrols, R.array.tabs_guides_pscontrols, R.array.tabs_guides_xboxcontrols };
        String[] folders = { "pccontrols", "pscontrols", "xboxcontrols" };
        String[] pages = { "movement", "general", "weapons", "vehicles", "communication" };
        for (int s = 0; s < screens.size(); s++) {
            Intent intent = tap(guides, R.id.gvGameControls, s);
            assertEquals(screens.get(s).getName(), intent.getComponent().getClassName());
            GuidesPCControls controls = Robolectric.buildActivity(screens.get(s), intent).setup().get();
            String[] titles = controls.getResources().getStringArray(tabs[s]);
            ViewPager pager = controls.findViewById(R.id.pager);
            // The tab strip keeps its tab views inside its first child, so that container's
            // children are the individual tabs.
            ViewGroup strip = (ViewGroup) ((PagerSlidingTabStrip) controls.findViewById(R.id.tabs)).getChildAt(0);
            // Each tab array must have exactly five entries, one per name in pages, or the URL
            // check below would index out of step.
            assertEquals(pages.length, titles.length);
            assertEquals(titles.length, strip.getChildCount());
            for (int i = 0; i < titles.length; i++) {
                assertTrue(titles[i], TestUtil.hasText(strip.getChildAt(i), titles[i]));
                strip.getChildAt(i).performClick();
                // Drains the main looper so the pager switches pages and its adapter attaches the
                // fragment before the page is looked up.
                shadowOf(android.os.Looper.getMainLooper()).idle();
                assertEquals(i, pager.getCurrentItem());
                // Uses the tag that FragmentPagerAdapter gives its fragments, "android:switcher:"
                // plus the pager id and the position.
                Fragment page = controls.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
                String url = shadowOf((WebView) page.getView().findViewById(R.id.webView)).getLastLoadedUrl();
                // Example: s = 1 and i = 2 expect guides/controls/pscontrols/weapons.html.
                assertEquals("file:///android_asset/guides/controls/" + folders[s] + "/" + pages[i] + ".html", url);
                assertShips(controls, url);
            }
        }
    }

    @Test
    public void backClosesAnOpenDrawerBeforeLeaving() {
        ListGuides guides = Robolectric.buildActivity(ListGuides.class).setup().get();
        DrawerLayout drawer = guides.findViewById(R.id.drawer_layout);
        // Opens without animation so the drawer is fully open at once.
        drawer.openDrawer(GravityCompat.START, false);
        final List<Integer> states = new ArrayList<>();
        // The listener is added after opening, so only the state changes caused by Back are
        // recorded.
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int state) {
                states.add(state);
            }
        });
        // The first Back starts closing the drawer (its slide never ends under Robolectric).
        guides.onBackPressed();
        // Only STATE_SETTLING is recorded, which shows that Back began closing the drawer and did
        // not finish the activity.
        assertEquals(Arrays.asList(DrawerLayout.STATE_SETTLING), states);
        assertFalse(guides.isFinishing());
        // Closes instantly so the second Back finds no open drawer and falls through to finishing
        // the screen.
        drawer.closeDrawer(GravityCompat.START, false);
        guides.onBackPressed();
        assertTrue(guides.isFinishing());
    }
}
