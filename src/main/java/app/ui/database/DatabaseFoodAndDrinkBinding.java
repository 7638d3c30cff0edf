/*
 * Wraps the food-and-drink layout, layout_database_foodanddrink, in an object of typed view
 * references, so callers work with fields instead of looking views up themselves. inflate creates
 * the view tree and passes it to bind; bind also accepts a tree inflated elsewhere, and both
 * routes end in the private constructor. bind looks up each child by id in a fixed order and stops
 * at the first absent one, throwing with its resource name, so no view field of a returned object
 * is null. The root must be a DrawerLayout, and it is stored both for getRoot() and as
 * drawerLayout.
 */
package app.ui.database;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBindings;

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;

import org.pelsatra.garnetro.R;

public final class DatabaseFoodAndDrinkBinding {
    /**
     * Holds the same object as drawerLayout; it is private and exposed only through getRoot().
     */
    private final DrawerLayout rootLayout;

    /**
     * The three cardBox layouts are the first lookups bind makes, ahead even of the root cast, so
     * a missing one is the first error a broken layout can produce.
     */
    public final LinearLayout cardBox0;
    public final LinearLayout cardBox3;
    public final LinearLayout cardBox7;
    /**
     * Not a child found by id: bind sets this to the root view itself, cast to DrawerLayout.
     */
    public final DrawerLayout drawerLayout;
    public final ImageButton ibShowOnMap;
    public final ImageView ivImage;
    public final LinearLayout llClassname;
    public final LinearLayout llCrafting;
    public final LinearLayout llExtras;
    public final LinearLayout llNutrition;
    /**
     * An expandable-height list view from the imported library; like every view field here, it is
     * final and assigned only by the constructor.
     */
    public final ExpandableHeightListView lvCrafting;
    public final ProgressBar pbCrafting;
    /**
     * A nested binding rather than a View, built by passing the view found under R.id.toolbar to
     * ToolbarBinding.bind.
     */
    public final ToolbarBinding toolbar;
    public final TextView tvClassname;
    /**
     * Although it is a label, tvLabelDescription is looked up and checked as strictly as the value
     * views, so its absence also makes bind throw.
     */
    public final TextView tvLabelDescription;
    public final TextView tvValueAbsorbency;
    public final TextView tvValueDescription;
    public final TextView tvValueEnergy;
    public final TextView tvValueLocations;
    public final TextView tvValueMaxQuantity;
    public final TextView tvValueRarity;
    public final TextView tvValueSize;
    public final TextView tvValueStomach;
    public final TextView tvValueType;
    public final TextView tvValueVariants;
    public final TextView tvValueWater;
    public final TextView tvValueWeight;

    /**
     * Only bind calls this. Fourteen TextView and seven LinearLayout parameters sit next to each
     * other, so an argument out of place here or in bind still compiles but points a field at the
     * wrong view; keep the two lists in step.
     */
    private DatabaseFoodAndDrinkBinding(DrawerLayout rootLayout,
            LinearLayout cardBox0, LinearLayout cardBox3, LinearLayout cardBox7,
            DrawerLayout drawerLayout, ImageButton ibShowOnMap, ImageView ivImage,
            LinearLayout llClassname, LinearLayout llCrafting, LinearLayout llExtras,
            LinearLayout llNutrition, ExpandableHeightListView lvCrafting, ProgressBar pbCrafting,
            ToolbarBinding toolbar, TextView tvClassname, TextView tvLabelDescription,
            TextView tvValueAbsorbency, TextView tvValueDescription, TextView tvValueEnergy,
            TextView tvValueLocations, TextView tvValueMaxQuantity, TextView tvValueRarity,
            TextView tvValueSize, TextView tvValueStomach, TextView tvValueType,
            TextView tvValueVariants, TextView tvValueWater, TextView tvValueWeight) {
        this.rootLayout = rootLayout;
        this.cardBox0 = cardBox0;
        this.cardBox3 = cardBox3;
        this.cardBox7 = cardBox7;
        this.drawerLayout = drawerLayout;
        this.ibShowOnMap = ibShowOnMap;
        this.ivImage = ivImage;
        this.llClassname = llClassname;
        this.llCrafting = llCrafting;
        this.llExtras = llExtras;
        this.llNutrition = llNutrition;
        this.lvCrafting = lvCrafting;
        this.pbCrafting = pbCrafting;
        this.toolbar = toolbar;
        this.tvClassname = tvClassname;
        this.tvLabelDescription = tvLabelDescription;
        this.tvValueAbsorbency = tvValueAbsorbency;
        this.tvValueDescription = tvValueDescription;
        this.tvValueEnergy = tvValueEnergy;
        this.tvValueLocations = tvValueLocations;
        this.tvValueMaxQuantity = tvValueMaxQuantity;
        this.tvValueRarity = tvValueRarity;
        this.tvValueSize = tvValueSize;
        this.tvValueStomach = tvValueStomach;
        this.tvValueType = tvValueType;
        this.tvValueVariants = tvValueVariants;
        this.tvValueWater = tvValueWater;
        this.tvValueWeight = tvValueWeight;
    }

    /**
     * Returns the DrawerLayout that contains every view held in the fields; this is the view to
     * put on screen.
     */
    public DrawerLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent and without attaching, so the root's layout parameters are not
     * resolved against any container.
     */
    public static DatabaseFoodAndDrinkBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DatabaseFoodAndDrinkBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false so that inflate returns the new root rather than the
        // parent, as bind requires; a non-null parent still supplies the root's layout parameters.
        View root = inflater.inflate(R.layout.layout_database_foodanddrink, parent, false);
        // Attaching is done here instead, which needs a non-null parent: attachToParent true with
        // a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Fails fast on the first missing child. For example, if tvValueStomach is absent, cardBox0
     * through tvValueSize are found, the break leaves id equal to R.id.tvValueStomach, and the
     * caller gets a NullPointerException naming that id; tvValueType and the views after it are
     * never looked up.
     */
    public static DatabaseFoodAndDrinkBinding bind(View rootView) {
        int id;
        // Every failed check breaks out of this labeled block to the shared error code below it;
        // the return inside the block runs only when all lookups succeed.
        missingId: {
            // id is written before each lookup because the error path reads it to report which
            // view could not be found.
            id = R.id.cardBox0;
            LinearLayout cardBox0 = ViewBindings.findChildViewById(rootView, id);
            if (cardBox0 == null) {
                break missingId;
            }

            id = R.id.cardBox3;
            LinearLayout cardBox3 = ViewBindings.findChildViewById(rootView, id);
            if (cardBox3 == null) {
                break missingId;
            }

            id = R.id.cardBox7;
            LinearLayout cardBox7 = ViewBindings.findChildViewById(rootView, id);
            if (cardBox7 == null) {
                break missingId;
            }

            // The cast comes after the three cardBox lookups, so a missing cardBox is reported as
            // a missing view even when the root is not a DrawerLayout; otherwise a wrong root type
            // throws ClassCastException at this point.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;

            id = R.id.ibShowOnMap;
            ImageButton ibShowOnMap = ViewBindings.findChildViewById(rootView, id);
            if (ibShowOnMap == null) {
                break missingId;
            }

            id = R.id.ivImage;
            ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }

            id = R.id.llClassname;
            LinearLayout llClassname = ViewBindings.findChildViewById(rootView, id);
            if (llClassname == null) {
                break missingId;
            }

            id = R.id.llCrafting;
            LinearLayout llCrafting = ViewBindings.findChildViewById(rootView, id);
            if (llCrafting == null) {
                break missingId;
            }

            id = R.id.llExtras;
            LinearLayout llExtras = ViewBindings.findChildViewById(rootView, id);
            if (llExtras == null) {
                break missingId;
            }

            id = R.id.llNutrition;
            LinearLayout llNutrition = ViewBindings.findChildViewById(rootView, id);
            if (llNutrition == null) {
                break missingId;
            }

            id = R.id.lvCrafting;
            ExpandableHeightListView lvCrafting = ViewBindings.findChildViewById(rootView, id);
            if (lvCrafting == null) {
                break missingId;
            }

            id = R.id.pbCrafting;
            ProgressBar pbCrafting = ViewBindings.findChildViewById(rootView, id);
            if (pbCrafting == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Only the presence of the toolbar view is checked here; any further requirements on
            // its contents are up to ToolbarBinding.bind.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            id = R.id.tvClassname;
            TextView tvClassname = ViewBindings.findChildViewById(rootView, id);
            if (tvClassname == null) {
                break missingId;
            }

            id = R.id.tvLabelDescription;
            TextView tvLabelDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvLabelDescription == null) {
                break missingId;
            }

            id = R.id.tvValueAbsorbency;
            TextView tvValueAbsorbency = ViewBindings.findChildViewById(rootView, id);
            if (tvValueAbsorbency == null) {
                break missingId;
            }

            id = R.id.tvValueDescription;
            TextView tvValueDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvValueDescription == null) {
                break missingId;
            }

            id = R.id.tvValueEnergy;
            TextView tvValueEnergy = ViewBindings.findChildViewById(rootView, id);
            if (tvValueEnergy == null) {
                break missingId;
            }

            id = R.id.tvValueLocations;
            TextView tvValueLocations = ViewBindings.findChildViewById(rootView, id);
            if (tvValueLocations == null) {
                break missingId;
            }

            id = R.id.tvValueMaxQuantity;
            TextView tvValueMaxQuantity = ViewBindings.findChildViewById(rootView, id);
            if (tvValueMaxQuantity == null) {
                break missingId;
            }

            id = R.id.tvValueRarity;
            TextView tvValueRarity = ViewBindings.findChildViewById(rootView, id);
            if (tvValueRarity == null) {
                break missingId;
            }

            id = R.id.tvValueSize;
            TextView tvValueSize = ViewBindings.findChildViewById(rootView, id);
            if (tvValueSize == null) {
                break missingId;
            }

            id = R.id.tvValueStomach;
            TextView tvValueStomach = ViewBindings.findChildViewById(rootView, id);
            if (tvValueStomach == null) {
                break missingId;
            }

            id = R.id.tvValueType;
            TextView tvValueType = ViewBindings.findChildViewById(rootView, id);
            if (tvValueType == null) {
                break missingId;
            }

            id = R.id.tvValueVariants;
            TextView tvValueVariants = ViewBindings.findChildViewById(rootView, id);
            if (tvValueVariants == null) {
                break missingId;
            }

            id = R.id.tvValueWater;
            TextView tvValueWater = ViewBindings.findChildViewById(rootView, id);
            if (tvValueWater == null) {
                break missingId;
            }

            id = R.id.tvValueWeight;
            TextView tvValueWeight = ViewBindings.findChildViewById(rootView, id);
            if (tvValueWeight == null) {
                break missingId;
            }

            // rootView is cast a second time for the private root field, giving the same object as
            // drawerLayout.
            return new DatabaseFoodAndDrinkBinding((DrawerLayout) rootView, cardBox0, cardBox3,
                    cardBox7, drawerLayout, ibShowOnMap, ivImage, llClassname, llCrafting,
                    llExtras, llNutrition, lvCrafting, pbCrafting, binding_toolbar, tvClassname,
                    tvLabelDescription, tvValueAbsorbency, tvValueDescription, tvValueEnergy,
                    tvValueLocations, tvValueMaxQuantity, tvValueRarity, tvValueSize,
                    tvValueStomach, tvValueType, tvValueVariants, tvValueWater, tvValueWeight);
        }
        // Reached only through a break, with id holding the id whose lookup returned null;
        // getResourceName turns it into a name of the form package:id/entry.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces as a NullPointerException whose message names the resource from
        // the line above.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
