/*
 * Command-line helper that runs one Robolectric test through JUnitCore and prints what an activity
 * shows. main sets a default Robolectric property, runs Run, prints any failure traces and exits
 * with status 0 or 1. Run.show builds the activity named by the "activity" property (Main by
 * default), idles the looper, and prints the title and an indented tree of the visible views with
 * their ids, text and bounds. If the "screenshot" property is set and the window has a size, it
 * also draws the window into that PNG file.
 */
package org.pelsatra.garnetro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts an activity under Robolectric outside the test run and prints what is on the screen.
 * Not matched by surefire's default includes (*Test, Test*, *Tests, *TestCase).
 *   mvn -q exec:java [-Dactivity=org.pelsatra.garnetro.Prefs]   (default: Main)
 * With -Drobolectric.graphicsMode=NATIVE -Dscreenshot=target/screen.png it also draws the window
 * into that PNG.
 */
public class ShowScreen {
    public static void main(String[] args) {
        // The property is set only when absent, so a value given with -D on the command line wins.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        // Run is handed to JUnitCore so its @RunWith sets up the Robolectric environment, which a
        // plain main method would not have.
        Result r = new JUnitCore().run(Run.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Robolectric's "SDK 35 Main Thread" is not a daemon: exit, or the JVM (and exec:java) waits forever
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void show() throws Exception {
            // The property must be a fully qualified class name; an unknown name throws
            // ClassNotFoundException, which shows up as a failure trace and exit status 1.
            String name = System.getProperty("activity", Main.class.getName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            Activity activity = Robolectric.buildActivity(cls).setup().get();
            // Work posted during setup runs here, so the dump reflects the settled screen.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + name + " \"" + activity.getTitle() + "\"");
            View decor = activity.getWindow().getDecorView();
            dump(decor, "");
            String png = System.getProperty("screenshot");
            // A window that was never measured has zero size, and createBitmap rejects zero
            // dimensions, so the screenshot is skipped.
            if (png != null && decor.getWidth() > 0 && decor.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                decor.draw(new Canvas(bitmap));
                try (OutputStream out = new FileOutputStream(png)) {
                    // PNG is lossless, so the quality argument of 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("== screenshot: " + png);
            }
        }

        /**
         * An invisible or gone view is skipped together with its whole subtree.
         */
        private static void dump(View v, String indent) {
            if (v.getVisibility() != View.VISIBLE) return;
            StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
            if (v.getId() != View.NO_ID) {
                try {
                    // Ids created at runtime have no resource entry and throw, so those views
                    // print without a name.
                    sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
                } catch (Resources.NotFoundException ignored) {
                    // generated id
                }
            }
            // Only a TextView (or a subclass such as Button or EditText) with non-empty text gets
            // its text printed.
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                sb.append(" \"").append(((TextView) v).getText()).append('"');
            }
            // Bounds print as left,top relative to the parent, then width x height; for example a
            // button at 0,56 sized 120 by 48 prints as [0,56 120x48].
            sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                    .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
            System.out.println(sb);
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                // Each level of children is indented two spaces more than its parent.
                for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
