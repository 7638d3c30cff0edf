package org.pelsatra.garnetro;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Tells the user a short message, from any thread, and answers the pro-package check for classes
 * that are not a NavDrawerActivity.
 */
public final class ErrorReporter {

    private ErrorReporter() {}

    public static void report(Context context, String message) {
        showMessage(context, message);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Safe off the main thread (the map page's bridge calls it from its own thread).
     */
    public static void showMessage(final Context context, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showToast(context, message);
            }
        });
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
