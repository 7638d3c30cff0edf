/*
 * Decides at launch whether to show a one-time map manager notice. It uses a SharedPreferences
 * file to count launches and to remember the time of the first launch. showNoticeIfNeeded updates
 * those values and, when both checks pass, passes its own uncommitted editor to showNoticeDialog.
 * The dialog's callback then sets dontshow, so every later call returns at once.
 */
package app.garnetro.main;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.pelsatra.garnetro.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

public class MapManagerNoticeScreen extends Activity {
    public static void showNoticeIfNeeded(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("pref_map_manager_notice", Context.MODE_PRIVATE);

        // Don't show the notice again once it has been acknowledged
        if (prefs.getBoolean("dontshow", false)) {
            return;
        }

        // Increment launch counter
        SharedPreferences.Editor editor = prefs.edit();
        // The counter is read, incremented and staged, but nothing is saved until the commit at
        // the end.
        long launchCount = prefs.getLong("launch_count", 0L) + 1L;
        editor.putLong("launch_count", launchCount);

        // Get date of first launch, recording it if not yet set
        Long dateFirstLaunch = prefs.getLong("date_firstlaunch", 0L);

        // A stored 0 means no first launch has been recorded yet, so the current time is staged in
        // its place.
        if (dateFirstLaunch == 0L) {
            dateFirstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", dateFirstLaunch);
        }

        // Launch count and elapsed time thresholds are both zero
        if (launchCount >= 0L) {
            if (System.currentTimeMillis() >= dateFirstLaunch + 0L) {
                // Show the notice
                showNoticeDialog(context, editor);
            }
        }

        // Commit changes
        editor.commit();
    }

    /**
     * The editor received is the caller's, still holding staged changes, so the commit in the
     * callback saves those changes along with dontshow.
     */
    public static void showNoticeDialog(final Context context, final SharedPreferences.Editor editor) {
        new MaterialDialog.Builder(context)
                .content(R.string.dialog_map_manager_notice_message)
                .theme(Theme.DARK).backgroundColorRes(R.color.darkBackground)
                .positiveText(R.string.dialog_okay)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(final MaterialDialog dialog) {
                        // With a null editor the dialog still appears, but dontshow is never
                        // recorded.
                        if (editor != null) {
                            editor.putBoolean("dontshow", true);
                            editor.commit();
                        }
                    }
                })
                .build().show();
    }
}
