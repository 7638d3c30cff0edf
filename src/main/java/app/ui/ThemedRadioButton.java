/*
 * A radio button that takes its colors from Material theme attributes. The constructor wraps the
 * context with any theme overlay, applies an explicit buttonTint attribute and records the
 * useMaterialThemeColors flag. The themed tint is applied later, in onAttachedToWindow, and only
 * when no button tint is already set. setUseMaterialThemeColors switches between no tint and a
 * tint built once from the theme's primary, surface and activated-control colors.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.internal.ThemeEnforcement;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public class ThemedRadioButton extends AppCompatRadioButton {
    private static final int DEF_STYLE_RES = R.style.Widget_MaterialComponents_CompoundButton_RadioButton;

    /**
     * Order matters here: ColorStateList uses the first spec that matches, and each row lines up
     * with the same index in the colors array built in getMaterialThemeColorsTintList. A negative
     * id means the state must be absent.
     */
    private static final int[][] ENABLED_STATES = new int[][] {
            {android.R.attr.state_enabled, android.R.attr.state_checked},
            {android.R.attr.state_enabled, -android.R.attr.state_checked},
            {-android.R.attr.state_enabled, android.R.attr.state_checked},
            {-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };

    private boolean useMaterialThemeColors;
    /**
     * Cache for getMaterialThemeColorsTintList; once built it is never rebuilt, so a later theme
     * change does not alter it.
     */
    private ColorStateList tintList;

    public ThemedRadioButton(Context context, AttributeSet attrs) {
        // Uses radioButtonStyle as the default style attribute when none is given.
        this(context, attrs, R.attr.radioButtonStyle);
    }

    public ThemedRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(
                MaterialThemeOverlay.wrap(
                        context,
                        attrs,
                        defStyleAttr,
                        DEF_STYLE_RES),
                attrs,
                defStyleAttr);

        // Read again so the attributes below resolve against the wrapped context, which carries
        // the overlay theme.
        context = getContext();

        TypedArray a = ThemeEnforcement.obtainStyledAttributes(context, attrs, R.styleable.MaterialRadioButton, defStyleAttr,
                DEF_STYLE_RES);
        // An explicit tint set here also makes onAttachedToWindow skip the theme colors, because
        // the button tint list is then non-null.
        if (a.hasValue(R.styleable.MaterialRadioButton_buttonTint)) {
            ColorStateList materialThemeColorsTintList =
                    MaterialResources.getColorStateList(context, a, R.styleable.MaterialRadioButton_buttonTint);
            CompoundButtonCompat.setButtonTintList(this, materialThemeColorsTintList);
        }
        useMaterialThemeColors = a.getBoolean(R.styleable.MaterialRadioButton_useMaterialThemeColors, false);
        a.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (tintList == null) {
            int colorPrimary = MaterialColors.getColor(
                    this, R.attr.colorPrimary);

            int colorSurface = MaterialColors.getColor(
                    this, R.attr.colorSurface);

            int colorControlActivated = MaterialColors.getColor(
                    this, R.attr.colorControlActivated);

            int[] colors = new int[ENABLED_STATES.length];
            // layer draws the second color over the first at the given alpha. Checked and enabled
            // is plain colorPrimary at 1f, unchecked and enabled is surface at 54% over the
            // activated color, and both disabled rows use 38%.
            colors[0] = MaterialColors.layer(colorControlActivated, colorPrimary, 1f);
            colors[1] = MaterialColors.layer(colorControlActivated, colorSurface, 0.54f);
            colors[2] = MaterialColors.layer(colorControlActivated, colorSurface, 0.38f);
            colors[3] = MaterialColors.layer(colorControlActivated, colorSurface, 0.38f);

            tintList = new ColorStateList(ENABLED_STATES, colors);
        }
        return tintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only fills in a default; a tint already set from XML or by code keeps priority.
        if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }

}
