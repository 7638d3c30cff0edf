package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.internal.ThemeEnforcement;

import e1.b_2;
import e1.j_2;
import e1.k_2;

public class ThemedRadioButton extends AppCompatRadioButton {
    private static final int DEF_STYLE_RES = j_2.p;

    /**
     * Order must match the colors array in getMaterialThemeColorsTintList; the first matching
     * state set wins.
     */
    private static final int[][] ENABLED_STATES = new int[][] {
            {android.R.attr.state_enabled, android.R.attr.state_checked},
            {android.R.attr.state_enabled, -android.R.attr.state_checked},
            {-android.R.attr.state_enabled, android.R.attr.state_checked},
            {-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };

    private boolean useMaterialThemeColors;
    private ColorStateList tintList;

    public ThemedRadioButton(Context context, AttributeSet attrs) {
        // Uses b_2.x as the default style attribute when none is given.
        this(context, attrs, b_2.x);
    }

    public ThemedRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(
                w1.a_2.c(
                        context,
                        attrs,
                        defStyleAttr,
                        DEF_STYLE_RES),
                attrs,
                defStyleAttr);

        // The wrapped context from super is used from here on, so theme lookups see the applied
        // style.
        context = getContext();

        TypedArray a = ThemeEnforcement.obtainStyledAttributes(context, attrs, k_2.d3, defStyleAttr,
                DEF_STYLE_RES);
        // An explicit tint from attributes is set here, which stops onAttachedToWindow from
        // replacing it.
        if (a.hasValue(k_2.e3)) {
            ColorStateList materialThemeColorsTintList =
                    r1.c_2.a(context, a, k_2.e3);
            CompoundButtonCompat.setButtonTintList(this, materialThemeColorsTintList);
        }
        useMaterialThemeColors = a.getBoolean(k_2.f3, false);
        // Recycled after all reads; the TypedArray must not be used afterwards.
        a.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built once and cached; theme changes after the first call are not picked up.
        if (tintList == null) {
            int colorPrimary = k1.a_2.c(
                    this, b_2.f);

            int colorSurface = k1.a_2.c(
                    this, b_2.h);

            int colorControlActivated = k1.a_2.c(
                    this, b_2.k);

            int[] colors = new int[ENABLED_STATES.length];
            // Checked and enabled uses full primary; unchecked enabled uses surface at 0.54, and
            // both disabled states 0.38.
            colors[0] = k1.a_2.f(colorControlActivated, colorPrimary, 1f);
            colors[1] = k1.a_2.f(colorControlActivated, colorSurface, 0.54f);
            colors[2] = k1.a_2.f(colorControlActivated, colorSurface, 0.38f);
            colors[3] = k1.a_2.f(colorControlActivated, colorSurface, 0.38f);

            tintList = new ColorStateList(ENABLED_STATES, colors);
        }
        return tintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only applies when no tint exists yet, so a tint set from attributes or code is kept.
        if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            // Null removes the tint, falling back to the button drawable's own colours.
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }

}
