/*
 * Static helpers for the map screen, all called by the screen itself. They cover coordinate
 * conversions scaled by the map chosen in the "map_downloader_hd" preferences, system bar
 * handling, constraint swaps that move the controls and compass between sides, fade and blink
 * animations, and share intents for a map position. The immersive helpers share the "togg" flag:
 * enableImmersiveModeToggle sets it, disableImmersiveMode clears it, and restoreImmersiveMode
 * checks it on every run, so a delayed re-apply scheduled before a disable does nothing. Both
 * enable methods install the decor view's single visibility listener, so whichever runs last
 * decides how the bars come back.
 */
package org.pelsatra.garnetro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import androidx.transition.TransitionManager;

class MapViewHelper {
    /* Utilities */
    // Scale a value by the selected map's size relative to 16384
    static Double parseScaled(Context context, String param) {
        // Example on cherno_sat: "8192" gives 8192 * 15360 / 16384 = 7680. On an unknown map the
        // factor is 0, so the result is 0. A non-numeric string throws NumberFormatException.
        return Double.parseDouble(param)*(MapViewHelper.getMapScale(context)/16384);
    }

    static Double parseScaledOffset(Context context, String param) {
        // Uses the same factor as parseScaled, so both return equal values for equal input.
        return Double.parseDouble(param)*(MapViewHelper.getMapScale(context)/16384);
    }

    static Double toGridUnits(Context context, String param) {
        // The map size cancels out, leaving value / 64 for any known map: "1280" on cherno_sat is
        // 1280 / 60 * 0.9375 = 20. With a scale of 0, the division yields infinity or NaN, and the
        // result is NaN.
        return Double.parseDouble(param) / (MapViewHelper.getMapScale(context) / 256) * (MapViewHelper.getMapScale(context) / 16384);
    }

    static Double toGridOffset(Context context, String param) {
        // Measures from the map's far edge as (value - scale) / 64, so on cherno_sat "15360" gives
        // 0 and "0" gives -240.
        return (Double.parseDouble(param) - MapViewHelper.getMapScale(context)) / (MapViewHelper.getMapScale(context) / 256) * (MapViewHelper.getMapScale(context) / 16384);
    }

    static void disableImmersiveMode(final Activity activity, final Context context) {
        // Clearing togg makes any pending or later restoreImmersiveMode call a no-op.
        final SharedPreferences prefs = context.getSharedPreferences("prefs_maps_immersivemode", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("togg", false).apply();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // setSystemUiVisibility replaces all flags, so this drops the hide and immersive flags
            // set elsewhere.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    private static void showSystemUi(final Activity activity) {
        // Replaces every other flag: the bars stay shown but dimmed, and nothing is hidden.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    private static void restoreImmersiveMode(final Activity activity) {
        final SharedPreferences prefs = activity.getSharedPreferences("prefs_maps_immersivemode", Context.MODE_PRIVATE);
        if (prefs.getBoolean("togg", false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Non-sticky IMMERSIVE lets a swipe bring the bars back, which fires the listener
                // installed by enableImmersiveModeToggle.
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE
                );
            }
        }
    }

    // Size of the selected map in world units, 0 for an unknown map
    static Double getMapScale(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("map_downloader_hd", Context.MODE_PRIVATE);
        // With nothing stored, the default cherno_sat gives 15360. A new map id must be listed
        // here, or scaled values become 0 and grid values NaN.
        String map = prefs.getString("map_selected_v2", "cherno_sat");
        if (map != null) {
            switch (map) {
                case "cherno_sat":
                case "cherno_topo":
                    return 15360.0;
                case "namalsk_sat":
                case "livonia_sat":
                case "livonia_topo":
                    return 12800.0;
                default:
                    break;
            }
        }
        return 0.0;
    }

    static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform dimen by name; the id is 0 when the platform has none, and then 0
        // pixels is returned.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0) {
            return resources.getDimensionPixelSize(id);
        }
        return 0;
    }

    /**
     * Window setup for the map screen, run before its content view is set: the full-screen,
     * low-profile mode of enableImmersiveMode.
     */
    static void setupMap(final Activity activity) {
        enableImmersiveMode(activity);
    }

    static void enableImmersiveMode(final Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            showSystemUi(activity);

            // When the system bars become visible again, re-apply the flags after a short delay.
            final View decorView = activity.getWindow().getDecorView();
            // A view holds one such listener, so this one replaces any listener installed by
            // enableImmersiveModeToggle, and the reverse also holds.
            decorView.setOnSystemUiVisibilityChangeListener (
                    new View.OnSystemUiVisibilityChangeListener () {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            // Only matches when no flag at all is set; any other combination is
                            // ignored.
                            if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                                // Created inside the callback, so it posts to the looper of the UI
                                // thread the callback runs on.
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showSystemUi(activity);
                                    }
                                }, 1000);
                            }
                        }
                    });

            // A window-level full-screen flag, set once and separate from the decor view flags
            // that the listener re-applies.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }

    static void enableImmersiveModeToggle(final Activity activity, final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("prefs_maps_immersivemode", Context.MODE_PRIVATE);
        // Saved before applying, so the restoreImmersiveMode call below sees true.
        prefs.edit().putBoolean("togg", true).apply();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            restoreImmersiveMode(activity);

            // When the system bars become visible again, re-apply the flags after a short delay.
            final View decorView = activity.getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener (
                    new View.OnSystemUiVisibilityChangeListener () {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        restoreImmersiveMode(activity);
                                    }
                                }, 2000);
                            }
                        }
                    });
        }
    }

    static void moveControlsToStart(final ConstraintLayout constraintLayout) {
        ConstraintSet cs = new ConstraintSet();

        // Must come before applyTo so the constraint change animates instead of jumping.
        TransitionManager.beginDelayedTransition(constraintLayout);
        cs.clone(constraintLayout);
        // Clearing the opposite side first stops the view being pinned to both edges, which would
        // center it. The margins of 32 are in pixels.
        cs.clear(R.id.clControls, ConstraintSet.END);
        cs.clear(R.id.ivCompass, ConstraintSet.START);
        cs.connect(R.id.clControls, ConstraintSet.START, R.id.clMapContent, ConstraintSet.START, 32);
        cs.connect(R.id.ivCompass, ConstraintSet.END, R.id.clMapContent, ConstraintSet.END, 32);
        cs.applyTo(constraintLayout);
    }

    /**
     * Mirror of moveControlsToStart: controls go to the end side and the compass to the start.
     */
    static void moveControlsToEnd(final ConstraintLayout constraintLayout) {
        ConstraintSet cs = new ConstraintSet();

        TransitionManager.beginDelayedTransition(constraintLayout);
        cs.clone(constraintLayout);
        cs.clear(R.id.clControls, ConstraintSet.START);
        cs.clear(R.id.ivCompass, ConstraintSet.END);
        cs.connect(R.id.clControls, ConstraintSet.END, R.id.clMapContent, ConstraintSet.END, 32);
        cs.connect(R.id.ivCompass, ConstraintSet.START, R.id.clMapContent, ConstraintSet.START, 32);
        cs.applyTo(constraintLayout);
    }

    static void fadeIn(View view) {
        // Only a GONE view fades in; an INVISIBLE one is left as it is.
        if (view.getVisibility() == View.GONE) {
            AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);

            alpha.setDuration(200);
            // Keeps the final alpha once the animation ends instead of snapping back.
            alpha.setFillAfter(true);
            view.setVisibility(View.VISIBLE);
            view.startAnimation(alpha);
        }
    }

    static void fadeOut(View view) {
        // Only a VISIBLE view is faded, so a second call after it is GONE does nothing.
        if (view.getVisibility() == View.VISIBLE) {
            AlphaAnimation alpha = new AlphaAnimation(1.0F, 0.0F);

            alpha.setDuration(200);
            alpha.setFillAfter(true);
            view.setVisibility(View.GONE);
            view.startAnimation(alpha);
        }
    }

    static void requestPosition(WebView webView) {
        // Runs the page's sharePositionGet script function; nothing is returned to the caller.
        webView.loadUrl("javascript:sharePositionGet();");
    }

    static void sharePosition(Context context, String msg) {
        // Compares against the text "null", not a null reference; a null msg throws
        // NullPointerException.
        if (msg.equals("null")) {
            ErrorReporter.showMessage(context, "Move the map to get coordinates!");
        } else {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Map Position");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Position: (" + msg + ")");
            context.startActivity(Intent.createChooser(sendIntent, "Share Position"));
        }
    }

    static void startBlink(View view) {
        // Each leg runs 500 ms and REVERSE plays it back, so one pulse from 0.95 to 0.5 and back
        // takes one second. It repeats until stopAnimation.
        Animation anim = new AlphaAnimation(0.95f, 0.5f);
        anim.setDuration(500);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        view.startAnimation(anim);
    }

    static void stopAnimation(View view) {
        // Removes whichever animation is attached, whether a blink or a fade.
        view.clearAnimation();
    }
}
