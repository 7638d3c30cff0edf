/*
 * Builds the two map dialogs. One is a single-choice list that places or hides the on-screen map
 * controls and saves that choice in private preferences. The other is a go-to form that reads a
 * pair of numbers, clamps each to the range 0 to the map scale, and then drives the WebView map
 * through JavaScript. Callers pass in the views to change, and MapViewHelper does the fading,
 * moving and unit conversion.
 */
package org.pelsatra.garnetro;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

class MapDialogs {

    /**
     * The saved value doubles as the preselected row, so stored values 0, 1 and 2 check Left,
     * Right and Off.
     */
    static void showControlsDialog(final Context context, final ConstraintLayout mapContent, final ConstraintLayout controlsLayout) {

        final SharedPreferences preferences = context.getSharedPreferences("prefs_maps_settings", Context.MODE_PRIVATE);

        // With nothing saved the default is 1, so a first opening shows Right checked.
        int controlsPosition = preferences.getInt("controls_position", 1);

        new MaterialDialog.Builder(context)
                .title("Controls")
                .iconRes(R.drawable.ic_add_circle_white_24dp)
                .theme(Theme.DARK)
                .backgroundColorRes(R.color.darkBackground)
                .items("Left", "Right", "Off")
                .itemsCallbackSingleChoice(controlsPosition, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // Each branch saves its index before changing views. Off only fades the
                        // controls out and leaves their side as it was, so a later Left or Right
                        // fades them back in and then moves them.
                        switch (position) {
                            case 0:
                                preferences.edit().putInt("controls_position", 0).apply();
                                // Choice Left puts the controls at the left edge (moveControlsToStart
                                // sends the compass right) and Right the reverse; the saved index
                                // is the list position.
                                MapViewHelper.fadeIn(controlsLayout);
                                MapViewHelper.moveControlsToStart(mapContent);
                                break;
                            case 1:
                                preferences.edit().putInt("controls_position", 1).apply();
                                MapViewHelper.fadeIn(controlsLayout);
                                MapViewHelper.moveControlsToEnd(mapContent);
                                break;
                            case 2:
                                preferences.edit().putInt("controls_position", 2).apply();
                                MapViewHelper.fadeOut(controlsLayout);
                                break;
                        }
                        return true;
                    }
                })
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface pDialog) {
                    }
                }).build().show();

    }

    /**
     * The dialog is not cancelable, so back presses and outside taps do not close it; wrong input
     * leaves it open with a toast.
     */
    static void showGoToDialog(final Context context, final WebView webView) {
        new MaterialDialog.Builder(context)
                .customView(R.layout.maps_dialog_gotoposition, false)
                .theme(Theme.DARK)
                .backgroundColorRes(R.color.darkBackground)
                .cancelable(false)
                .title(R.string.dialog_maps_gotoposition_title)
                .positiveText(R.string.dialog_maps_gotoposition_go)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                        // Input is "Y X" separated by spaces; a non-numeric part is refused with a
                        // toast.
                        String input = ((EditText) dialog.findViewById(R.id.etPosition)).getText().toString();
                        // Blank-looking input such as three spaces is not empty, but after
                        // trimming it splits into one empty token and gets the one-value toast.
                        if (!input.isEmpty()) {
                            // Splitting on runs of spaces turns " 1200   3400 " into ["1200",
                            // "3400"]; any token after the second is ignored.
                            String[] parts = input.trim().split(" +");
                            if (parts.length > 1) {
                                double y, x;
                                try {
                                    y = Double.parseDouble(parts[0]);
                                    x = Double.parseDouble(parts[1]);
                                } catch (NumberFormatException e) {
                                    Toast.makeText(context, "Coordinates must be numbers", Toast.LENGTH_LONG).show();
                                    return;
                                }

                                // Each axis is clamped to the range 0 to getMapScale. For example,
                                // with a scale of 15000, an input of 20000 becomes 15000 and an
                                // input of -5 becomes 0.
                                if (y > MapViewHelper.getMapScale(context)) y = MapViewHelper.getMapScale(context);
                                if (y < 0) y = 0;

                                if (x > MapViewHelper.getMapScale(context)) x = MapViewHelper.getMapScale(context);
                                if (x < 0) x = 0;

                                // Double.toString yields text such as "1200.0", and these strings
                                // are what the grid conversion helpers receive.
                                final String xFinished = Double.toString(x);
                                final String yFinished = Double.toString(y);

                                // The zoom runs at once and the pan is posted 250 ms later on a
                                // Handler for the current looper, so panning follows the zoom
                                // change.
                                webView.loadUrl("javascript:map.setZoom(4);");

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The converted x value goes first in the array and the
                                        // converted y value second.
                                        webView.loadUrl("javascript:map.panTo([" + MapViewHelper.toGridOffset(context, xFinished) + ", " + MapViewHelper.toGridUnits(context, yFinished) + "]);");
                                    }
                                }, 250);

                                dialog.dismiss();

                            } else {
                                Toast.makeText(context, "Add a Y coordinate", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(context, "Add some coordinates", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .build().show();
    }

}
