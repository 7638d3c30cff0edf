/*
 * Holds typed references to every view of the side-by-side ammunition layout, whose root is a
 * drawer, so callers can fill two item columns (the "One" and "Two" fields) without looking views
 * up themselves. A caller gets an instance from either inflate overload, which inflates the layout
 * and hands the root to bind, or calls bind directly on a root it already has. bind resolves each
 * required child by resource id in a fixed order and binds the nested toolbar through
 * ToolbarBinding. Only then does it build the object, so a returned binding has no null field. The
 * first child not found stops the lookups and becomes a NullPointerException naming that id.
 */
package app.ui.database;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBindings;

import org.pelsatra.garnetro.R;

/**
 * Instances come only from bind, because the constructor is private. Every field is final and set
 * once, so a binding stays tied to the one view tree it was built from and must be rebuilt after
 * the layout is inflated again.
 */
public final class AmmunitionSideBySideBinding {
    /**
     * The inflated root itself, kept private and exposed through getRoot; it is the same object as
     * drawerLayout.
     */
    @NonNull
    private final DrawerLayout rootView;

    /**
     * Found by R.id.cardBoxMain below the root. bind looks this view up first, so a layout lacking
     * it reports this id even if other views are missing too.
     */
    @NonNull
    public final ScrollView cardBoxMain;

    /**
     * Not looked up by id: bind casts the root view itself, so this always refers to the same
     * DrawerLayout that getRoot returns.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    /**
     * Picture slot of the first column; ivImageTwo serves the second, following the One/Two
     * pairing used by every field below.
     */
    @NonNull
    public final ImageView ivImageOne;

    @NonNull
    public final ImageView ivImageTwo;

    /**
     * Each column has an item container and a cartridge-type container, found under ids spelled
     * the same as these fields.
     */
    @NonNull
    public final LinearLayout llItemOne;

    @NonNull
    public final LinearLayout llItemTwo;

    @NonNull
    public final LinearLayout llTypeCartridgesOne;

    @NonNull
    public final LinearLayout llTypeCartridgesTwo;

    /**
     * Not a raw view but the nested binding for the toolbar, built by ToolbarBinding.bind from the
     * view found under R.id.toolbar.
     */
    @NonNull
    public final ToolbarBinding toolbar;

    /**
     * Each value field is read from an id with a "tv" prefix, so valueAirFrictionOne comes from
     * R.id.tvValueAirFrictionOne. Renaming an id in the layout means changing the matching lookup
     * in bind.
     */
    @NonNull
    public final TextView valueAirFrictionOne;

    @NonNull
    public final TextView valueAirFrictionTwo;

    @NonNull
    public final TextView valueBloodOne;

    @NonNull
    public final TextView valueBloodTwo;

    @NonNull
    public final TextView valueDeflectAngleOne;

    @NonNull
    public final TextView valueDeflectAngleTwo;

    @NonNull
    public final TextView valueHealthOne;

    @NonNull
    public final TextView valueHealthTwo;

    @NonNull
    public final TextView valueInitialVelocityOne;

    @NonNull
    public final TextView valueInitialVelocityTwo;

    @NonNull
    public final TextView valueLocationsOne;

    @NonNull
    public final TextView valueLocationsTwo;

    @NonNull
    public final TextView valueNameOne;

    @NonNull
    public final TextView valueNameTwo;

    @NonNull
    public final TextView valueOptimalVelocityOne;

    @NonNull
    public final TextView valueOptimalVelocityTwo;

    @NonNull
    public final TextView valuePaintableOne;

    @NonNull
    public final TextView valuePaintableTwo;

    @NonNull
    public final TextView valueRarityOne;

    @NonNull
    public final TextView valueRarityTwo;

    @NonNull
    public final TextView valueRoundsOne;

    @NonNull
    public final TextView valueRoundsTwo;

    @NonNull
    public final TextView valueShockOne;

    @NonNull
    public final TextView valueShockTwo;

    @NonNull
    public final TextView valueSizeOne;

    @NonNull
    public final TextView valueSizeTwo;

    @NonNull
    public final TextView valueVariantsOne;

    @NonNull
    public final TextView valueVariantsTwo;

    @NonNull
    public final TextView valueWeightOne;

    @NonNull
    public final TextView valueWeightTwo;

    /**
     * Takes every view already resolved by bind, in the same order as the fields. The argument
     * list must stay aligned with the call at the end of bind, since many neighbouring parameters
     * share a type and a swapped pair would still compile while binding the wrong view.
     */
    private AmmunitionSideBySideBinding(@NonNull DrawerLayout rootView, @NonNull ScrollView cardBoxMain,
            @NonNull DrawerLayout drawerLayout, @NonNull ImageView ivImageOne,
            @NonNull ImageView ivImageTwo, @NonNull LinearLayout llItemOne,
            @NonNull LinearLayout llItemTwo, @NonNull LinearLayout llTypeCartridgesOne,
            @NonNull LinearLayout llTypeCartridgesTwo, @NonNull ToolbarBinding toolbar,
            @NonNull TextView valueAirFrictionOne, @NonNull TextView valueAirFrictionTwo,
            @NonNull TextView valueBloodOne, @NonNull TextView valueBloodTwo,
            @NonNull TextView valueDeflectAngleOne, @NonNull TextView valueDeflectAngleTwo,
            @NonNull TextView valueHealthOne, @NonNull TextView valueHealthTwo,
            @NonNull TextView valueInitialVelocityOne, @NonNull TextView valueInitialVelocityTwo,
            @NonNull TextView valueLocationsOne, @NonNull TextView valueLocationsTwo,
            @NonNull TextView valueNameOne, @NonNull TextView valueNameTwo,
            @NonNull TextView valueOptimalVelocityOne, @NonNull TextView valueOptimalVelocityTwo,
            @NonNull TextView valuePaintableOne, @NonNull TextView valuePaintableTwo,
            @NonNull TextView valueRarityOne, @NonNull TextView valueRarityTwo,
            @NonNull TextView valueRoundsOne, @NonNull TextView valueRoundsTwo,
            @NonNull TextView valueShockOne, @NonNull TextView valueShockTwo,
            @NonNull TextView valueSizeOne, @NonNull TextView valueSizeTwo,
            @NonNull TextView valueVariantsOne, @NonNull TextView valueVariantsTwo,
            @NonNull TextView valueWeightOne, @NonNull TextView valueWeightTwo) {
        // Only stores references; nothing is checked here, because bind has already made sure none
        // is null.
        this.rootView = rootView;
        this.cardBoxMain = cardBoxMain;
        this.drawerLayout = drawerLayout;
        this.ivImageOne = ivImageOne;
        this.ivImageTwo = ivImageTwo;
        this.llItemOne = llItemOne;
        this.llItemTwo = llItemTwo;
        this.llTypeCartridgesOne = llTypeCartridgesOne;
        this.llTypeCartridgesTwo = llTypeCartridgesTwo;
        this.toolbar = toolbar;
        this.valueAirFrictionOne = valueAirFrictionOne;
        this.valueAirFrictionTwo = valueAirFrictionTwo;
        this.valueBloodOne = valueBloodOne;
        this.valueBloodTwo = valueBloodTwo;
        this.valueDeflectAngleOne = valueDeflectAngleOne;
        this.valueDeflectAngleTwo = valueDeflectAngleTwo;
        this.valueHealthOne = valueHealthOne;
        this.valueHealthTwo = valueHealthTwo;
        this.valueInitialVelocityOne = valueInitialVelocityOne;
        this.valueInitialVelocityTwo = valueInitialVelocityTwo;
        this.valueLocationsOne = valueLocationsOne;
        this.valueLocationsTwo = valueLocationsTwo;
        this.valueNameOne = valueNameOne;
        this.valueNameTwo = valueNameTwo;
        this.valueOptimalVelocityOne = valueOptimalVelocityOne;
        this.valueOptimalVelocityTwo = valueOptimalVelocityTwo;
        this.valuePaintableOne = valuePaintableOne;
        this.valuePaintableTwo = valuePaintableTwo;
        this.valueRarityOne = valueRarityOne;
        this.valueRarityTwo = valueRarityTwo;
        this.valueRoundsOne = valueRoundsOne;
        this.valueRoundsTwo = valueRoundsTwo;
        this.valueShockOne = valueShockOne;
        this.valueShockTwo = valueShockTwo;
        this.valueSizeOne = valueSizeOne;
        this.valueSizeTwo = valueSizeTwo;
        this.valueVariantsOne = valueVariantsOne;
        this.valueVariantsTwo = valueVariantsTwo;
        this.valueWeightOne = valueWeightOne;
        this.valueWeightTwo = valueWeightTwo;
    }

    /**
     * Returns the root DrawerLayout, the same object as the public drawerLayout field.
     */
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no LayoutParams from a container and is not
     * attached anywhere.
     */
    @NonNull
    public static AmmunitionSideBySideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AmmunitionSideBySideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, even when a parent is given. The parent is
        // still passed so it can generate LayoutParams for the root, and attaching is done by hand
        // below.
        View root = inflater.inflate(R.layout.layout_tools_sidebyside_ammunition_view, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, since addView is called on
            // it directly.
            parent.addView(root);
        }
        // Binding happens after attaching, so the returned object refers to the same views that
        // now sit in the parent.
        return bind(root);
    }

    /**
     * Works on any root view, not only one from inflate. The root must be a DrawerLayout or the
     * cast below throws ClassCastException, and each required child must exist beneath it.
     */
    @NonNull
    public static AmmunitionSideBySideBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error below.
        int id;
        // Each step writes id before searching, so when a search returns null and control leaves
        // the block, id holds exactly the view that was not found. The order of the steps is
        // therefore the order in which missing views get reported.
        missingId: {
            id = R.id.cardBoxMain;
            ScrollView cardBoxMain = ViewBindings.findChildViewById(rootView, id);
            if (cardBoxMain == null) {
                break missingId;
            }

            // The cast comes after the cardBoxMain check, so a root missing that child fails with
            // the NullPointerException rather than a ClassCastException.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;

            id = R.id.ivImageOne;
            ImageView ivImageOne = ViewBindings.findChildViewById(rootView, id);
            if (ivImageOne == null) {
                break missingId;
            }

            id = R.id.ivImageTwo;
            ImageView ivImageTwo = ViewBindings.findChildViewById(rootView, id);
            if (ivImageTwo == null) {
                break missingId;
            }

            id = R.id.llItemOne;
            LinearLayout llItemOne = ViewBindings.findChildViewById(rootView, id);
            if (llItemOne == null) {
                break missingId;
            }

            id = R.id.llItemTwo;
            LinearLayout llItemTwo = ViewBindings.findChildViewById(rootView, id);
            if (llItemTwo == null) {
                break missingId;
            }

            id = R.id.llTypeCartridgesOne;
            LinearLayout llTypeCartridgesOne = ViewBindings.findChildViewById(rootView, id);
            if (llTypeCartridgesOne == null) {
                break missingId;
            }

            id = R.id.llTypeCartridgesTwo;
            LinearLayout llTypeCartridgesTwo = ViewBindings.findChildViewById(rootView, id);
            if (llTypeCartridgesTwo == null) {
                break missingId;
            }

            // The toolbar is fetched as a plain View and handed to ToolbarBinding.bind below, so
            // its inner views are resolved there rather than in this method.
            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            // From here each metric is looked up for column One and then column Two. Keeping new
            // pairs in this pattern keeps the reported order predictable.
            id = R.id.tvValueAirFrictionOne;
            TextView valueAirFrictionOne = ViewBindings.findChildViewById(rootView, id);
            if (valueAirFrictionOne == null) {
                break missingId;
            }

            id = R.id.tvValueAirFrictionTwo;
            TextView valueAirFrictionTwo = ViewBindings.findChildViewById(rootView, id);
            if (valueAirFrictionTwo == null) {
                break missingId;
            }

            // Worked example: if tvValueBloodOne is absent from the layout, every lookup up to
            // tvValueAirFrictionTwo succeeds. id then becomes R.id.tvValueBloodOne, the search
            // returns null, and control jumps past the return to the throw with that id.
            id = R.id.tvValueBloodOne;
            TextView valueBloodOne = ViewBindings.findChildViewById(rootView, id);
            if (valueBloodOne == null) {
                break missingId;
            }

            id = R.id.tvValueBloodTwo;
            TextView valueBloodTwo = ViewBindings.findChildViewById(rootView, id);
            if (valueBloodTwo == null) {
                break missingId;
            }

            id = R.id.tvValueDeflectAngleOne;
            TextView valueDeflectAngleOne = ViewBindings.findChildViewById(rootView, id);
            if (valueDeflectAngleOne == null) {
                break missingId;
            }

            id = R.id.tvValueDeflectAngleTwo;
            TextView valueDeflectAngleTwo = ViewBindings.findChildViewById(rootView, id);
            if (valueDeflectAngleTwo == null) {
                break missingId;
            }

            id = R.id.tvValueHealthOne;
            TextView valueHealthOne = ViewBindings.findChildViewById(rootView, id);
            if (valueHealthOne == null) {
                break missingId;
            }

            id = R.id.tvValueHealthTwo;
            TextView valueHealthTwo = ViewBindings.findChildViewById(rootView, id);
            if (valueHealthTwo == null) {
                break missingId;
            }

            id = R.id.tvValueInitialVelocityOne;
            TextView valueInitialVelocityOne = ViewBindings.findChildViewById(rootView, id);
            if (valueInitialVelocityOne == null) {
                break missingId;
            }

            id = R.id.tvValueInitialVelocityTwo;
            TextView valueInitialVelocityTwo = ViewBindings.findChildViewById(rootView, id);
            if (valueInitialVelocityTwo == null) {
                break missingId;
            }

            id = R.id.tvValueLocationsOne;
            TextView valueLocationsOne = ViewBindings.findChildViewById(rootView, id);
            if (valueLocationsOne == null) {
                break missingId;
            }

            id = R.id.tvValueLocationsTwo;
            TextView valueLocationsTwo = ViewBindings.findChildViewById(rootView, id);
            if (valueLocationsTwo == null) {
                break missingId;
            }

            id = R.id.tvValueNameOne;
            TextView valueNameOne = ViewBindings.findChildViewById(rootView, id);
            if (valueNameOne == null) {
                break missingId;
            }

            id = R.id.tvValueNameTwo;
            TextView valueNameTwo = ViewBindings.findChildViewById(rootView, id);
            if (valueNameTwo == null) {
                break missingId;
            }

            id = R.id.tvValueOptimalVelocityOne;
            TextView valueOptimalVelocityOne = ViewBindings.findChildViewById(rootView, id);
            if (valueOptimalVelocityOne == null) {
                break missingId;
            }

            id = R.id.tvValueOptimalVelocityTwo;
            TextView valueOptimalVelocityTwo = ViewBindings.findChildViewById(rootView, id);
            if (valueOptimalVelocityTwo == null) {
                break missingId;
            }

            id = R.id.tvValuePaintableOne;
            TextView valuePaintableOne = ViewBindings.findChildViewById(rootView, id);
            if (valuePaintableOne == null) {
                break missingId;
            }

            id = R.id.tvValuePaintableTwo;
            TextView valuePaintableTwo = ViewBindings.findChildViewById(rootView, id);
            if (valuePaintableTwo == null) {
                break missingId;
            }

            id = R.id.tvValueRarityOne;
            TextView valueRarityOne = ViewBindings.findChildViewById(rootView, id);
            if (valueRarityOne == null) {
                break missingId;
            }

            id = R.id.tvValueRarityTwo;
            TextView valueRarityTwo = ViewBindings.findChildViewById(rootView, id);
            if (valueRarityTwo == null) {
                break missingId;
            }

            id = R.id.tvValueRoundsOne;
            TextView valueRoundsOne = ViewBindings.findChildViewById(rootView, id);
            if (valueRoundsOne == null) {
                break missingId;
            }

            id = R.id.tvValueRoundsTwo;
            TextView valueRoundsTwo = ViewBindings.findChildViewById(rootView, id);
            if (valueRoundsTwo == null) {
                break missingId;
            }

            id = R.id.tvValueShockOne;
            TextView valueShockOne = ViewBindings.findChildViewById(rootView, id);
            if (valueShockOne == null) {
                break missingId;
            }

            id = R.id.tvValueShockTwo;
            TextView valueShockTwo = ViewBindings.findChildViewById(rootView, id);
            if (valueShockTwo == null) {
                break missingId;
            }

            id = R.id.tvValueSizeOne;
            TextView valueSizeOne = ViewBindings.findChildViewById(rootView, id);
            if (valueSizeOne == null) {
                break missingId;
            }

            id = R.id.tvValueSizeTwo;
            TextView valueSizeTwo = ViewBindings.findChildViewById(rootView, id);
            if (valueSizeTwo == null) {
                break missingId;
            }

            id = R.id.tvValueVariantsOne;
            TextView valueVariantsOne = ViewBindings.findChildViewById(rootView, id);
            if (valueVariantsOne == null) {
                break missingId;
            }

            id = R.id.tvValueVariantsTwo;
            TextView valueVariantsTwo = ViewBindings.findChildViewById(rootView, id);
            if (valueVariantsTwo == null) {
                break missingId;
            }

            id = R.id.tvValueWeightOne;
            TextView valueWeightOne = ViewBindings.findChildViewById(rootView, id);
            if (valueWeightOne == null) {
                break missingId;
            }

            id = R.id.tvValueWeightTwo;
            TextView valueWeightTwo = ViewBindings.findChildViewById(rootView, id);
            if (valueWeightTwo == null) {
                break missingId;
            }

            // Reached only when every lookup above found its view. The root is cast again for the
            // private rootView, so rootView and drawerLayout receive the same object.
            return new AmmunitionSideBySideBinding((DrawerLayout) rootView, cardBoxMain, drawerLayout,
                    ivImageOne, ivImageTwo, llItemOne, llItemTwo, llTypeCartridgesOne,
                    llTypeCartridgesTwo, binding_toolbar, valueAirFrictionOne,
                    valueAirFrictionTwo, valueBloodOne, valueBloodTwo, valueDeflectAngleOne,
                    valueDeflectAngleTwo, valueHealthOne, valueHealthTwo,
                    valueInitialVelocityOne, valueInitialVelocityTwo, valueLocationsOne,
                    valueLocationsTwo, valueNameOne, valueNameTwo, valueOptimalVelocityOne,
                    valueOptimalVelocityTwo, valuePaintableOne, valuePaintableTwo,
                    valueRarityOne, valueRarityTwo, valueRoundsOne, valueRoundsTwo,
                    valueShockOne, valueShockTwo, valueSizeOne, valueSizeTwo, valueVariantsOne,
                    valueVariantsTwo, valueWeightOne, valueWeightTwo);
        }
        // getResourceName turns the numeric id back into its full name, in the form
        // package:id/entry, so the message shows a name such as id/tvValueBloodOne rather than a
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        // A layout that does not match this binding fails as soon as bind runs, not later when a
        // field is first used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
