/*
 * Wraps the equipment layout, layout_database_equipment, in an object holding typed references to
 * its views, so callers read fields instead of looking views up themselves. inflate builds the
 * view tree from the layout and hands it to bind; bind can also wrap a tree that was inflated
 * elsewhere, and both paths end in the private constructor. bind fetches each required child by id
 * in a fixed order and stops at the first one not found, throwing with that id's resource name, so
 * no view field of a returned object is null. The root is cast to DrawerLayout and kept both for
 * getRoot() and as the drawerLayout field.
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

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightGridView;
import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;

import org.pelsatra.garnetro.R;

public final class DatabaseEquipmentBinding {
    /**
     * Same object as drawerLayout, because bind passes the cast rootView for both; this copy stays
     * private so that getRoot() is the only way to read it under this name.
     */
    private final DrawerLayout rootLayout;

    /**
     * Public alias of the root view itself, not a child found by id: bind casts rootView instead
     * of looking it up.
     */
    public final DrawerLayout drawerLayout;
    /**
     * Expandable-height grid views from the imported library; like every view field here, they are
     * set once by the constructor and cannot be reassigned.
     */
    public final ExpandableHeightGridView gvPower;
    public final ExpandableHeightGridView gvRepair;
    public final ImageButton ibShowOnMap;
    public final ImageView ivImage;
    public final LinearLayout llClassname;
    public final LinearLayout llCrafting;
    public final LinearLayout llExtras;
    public final LinearLayout llPower;
    public final LinearLayout llRepair;
    public final ExpandableHeightListView lvCrafting;
    /**
     * Each progress bar is required in the same way as the other children, so bind throws rather
     * than leave any of them null.
     */
    public final ProgressBar pbCrafting;
    public final ProgressBar pbPower;
    public final ProgressBar pbRepair;
    /**
     * A nested binding, not a View: bind finds the toolbar view by id and passes it to
     * ToolbarBinding.bind, so the toolbar's own children are reached through this object.
     */
    public final ToolbarBinding toolbar;
    public final TextView tvClassname;
    public final TextView tvValueAbsorbency;
    public final TextView tvValueCapacity;
    public final TextView tvValueCapacityLabel;
    public final TextView tvValueDescription;
    public final TextView tvValueLocations;
    public final TextView tvValueRarity;
    public final TextView tvValueSize;
    public final TextView tvValueStackSize;
    public final TextView tvValueVariants;
    public final TextView tvValueWeight;

    /**
     * Only bind calls this. Eleven TextView and five LinearLayout parameters sit side by side, so
     * swapping two arguments here or in bind still compiles but wires the wrong view to a field;
     * keep both argument lists in the same order.
     */
    private DatabaseEquipmentBinding(DrawerLayout rootLayout, DrawerLayout drawerLayout,
            ExpandableHeightGridView gvPower, ExpandableHeightGridView gvRepair,
            ImageButton ibShowOnMap, ImageView ivImage, LinearLayout llClassname,
            LinearLayout llCrafting, LinearLayout llExtras, LinearLayout llPower,
            LinearLayout llRepair, ExpandableHeightListView lvCrafting, ProgressBar pbCrafting,
            ProgressBar pbPower, ProgressBar pbRepair, ToolbarBinding toolbar,
            TextView tvClassname, TextView tvValueAbsorbency, TextView tvValueCapacity,
            TextView tvValueCapacityLabel, TextView tvValueDescription,
            TextView tvValueLocations, TextView tvValueRarity, TextView tvValueSize,
            TextView tvValueStackSize, TextView tvValueVariants, TextView tvValueWeight) {
        this.rootLayout = rootLayout;
        this.drawerLayout = drawerLayout;
        this.gvPower = gvPower;
        this.gvRepair = gvRepair;
        this.ibShowOnMap = ibShowOnMap;
        this.ivImage = ivImage;
        this.llClassname = llClassname;
        this.llCrafting = llCrafting;
        this.llExtras = llExtras;
        this.llPower = llPower;
        this.llRepair = llRepair;
        this.lvCrafting = lvCrafting;
        this.pbCrafting = pbCrafting;
        this.pbPower = pbPower;
        this.pbRepair = pbRepair;
        this.toolbar = toolbar;
        this.tvClassname = tvClassname;
        this.tvValueAbsorbency = tvValueAbsorbency;
        this.tvValueCapacity = tvValueCapacity;
        this.tvValueCapacityLabel = tvValueCapacityLabel;
        this.tvValueDescription = tvValueDescription;
        this.tvValueLocations = tvValueLocations;
        this.tvValueRarity = tvValueRarity;
        this.tvValueSize = tvValueSize;
        this.tvValueStackSize = tvValueStackSize;
        this.tvValueVariants = tvValueVariants;
        this.tvValueWeight = tvValueWeight;
    }

    /**
     * Returns the same DrawerLayout as drawerLayout; this is the view to place on screen, since
     * every view held in the fields lies beneath it.
     */
    public DrawerLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent and no attachment, so the root's layout parameters are not resolved
     * against any container.
     */
    public static DatabaseEquipmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DatabaseEquipmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here so that inflate returns the new root itself rather
        // than the parent, which is what bind needs; a non-null parent still supplies layout
        // parameters for the root.
        View root = inflater.inflate(R.layout.layout_database_equipment, parent, false);
        // Attaching is done by hand instead. Passing attachToParent true with a null parent
        // reaches addView on null and throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Fails fast on the first missing child. For example, if tvValueRarity is absent, the checks
     * for gvPower through tvValueLocations pass, the break leaves id equal to R.id.tvValueRarity,
     * and the caller gets a NullPointerException naming that id; the views after it are never
     * looked up.
     */
    public static DatabaseEquipmentBinding bind(View rootView) {
        int id;
        // The labeled block lets every failed check jump to the same error code below it; only a
        // run in which every view is found reaches the return inside the block.
        missingId: {
            // The cast comes before any lookup, so a root that is not a DrawerLayout throws
            // ClassCastException before any child is checked.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;

            // id is assigned before each lookup because the error path below reads it to name the
            // view that was not found.
            id = R.id.gvPower;
            ExpandableHeightGridView gvPower = ViewBindings.findChildViewById(rootView, id);
            if (gvPower == null) {
                break missingId;
            }

            id = R.id.gvRepair;
            ExpandableHeightGridView gvRepair = ViewBindings.findChildViewById(rootView, id);
            if (gvRepair == null) {
                break missingId;
            }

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

            id = R.id.llPower;
            LinearLayout llPower = ViewBindings.findChildViewById(rootView, id);
            if (llPower == null) {
                break missingId;
            }

            id = R.id.llRepair;
            LinearLayout llRepair = ViewBindings.findChildViewById(rootView, id);
            if (llRepair == null) {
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

            id = R.id.pbPower;
            ProgressBar pbPower = ViewBindings.findChildViewById(rootView, id);
            if (pbPower == null) {
                break missingId;
            }

            id = R.id.pbRepair;
            ProgressBar pbRepair = ViewBindings.findChildViewById(rootView, id);
            if (pbRepair == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Only the presence of the toolbar view is checked here; anything further that its
            // contents must satisfy is up to ToolbarBinding.bind.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            id = R.id.tvClassname;
            TextView tvClassname = ViewBindings.findChildViewById(rootView, id);
            if (tvClassname == null) {
                break missingId;
            }

            id = R.id.tvValueAbsorbency;
            TextView tvValueAbsorbency = ViewBindings.findChildViewById(rootView, id);
            if (tvValueAbsorbency == null) {
                break missingId;
            }

            id = R.id.tvValueCapacity;
            TextView tvValueCapacity = ViewBindings.findChildViewById(rootView, id);
            if (tvValueCapacity == null) {
                break missingId;
            }

            id = R.id.tvValueCapacityLabel;
            TextView tvValueCapacityLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvValueCapacityLabel == null) {
                break missingId;
            }

            id = R.id.tvValueDescription;
            TextView tvValueDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvValueDescription == null) {
                break missingId;
            }

            id = R.id.tvValueLocations;
            TextView tvValueLocations = ViewBindings.findChildViewById(rootView, id);
            if (tvValueLocations == null) {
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

            id = R.id.tvValueStackSize;
            TextView tvValueStackSize = ViewBindings.findChildViewById(rootView, id);
            if (tvValueStackSize == null) {
                break missingId;
            }

            id = R.id.tvValueVariants;
            TextView tvValueVariants = ViewBindings.findChildViewById(rootView, id);
            if (tvValueVariants == null) {
                break missingId;
            }

            id = R.id.tvValueWeight;
            TextView tvValueWeight = ViewBindings.findChildViewById(rootView, id);
            if (tvValueWeight == null) {
                break missingId;
            }

            // rootView is cast again for the root field, which gives the same object already
            // passed as drawerLayout.
            return new DatabaseEquipmentBinding((DrawerLayout) rootView, drawerLayout, gvPower,
                    gvRepair, ibShowOnMap, ivImage, llClassname, llCrafting, llExtras, llPower,
                    llRepair, lvCrafting, pbCrafting, pbPower, pbRepair, binding_toolbar,
                    tvClassname, tvValueAbsorbency, tvValueCapacity, tvValueCapacityLabel,
                    tvValueDescription, tvValueLocations, tvValueRarity, tvValueSize,
                    tvValueStackSize, tvValueVariants, tvValueWeight);
        }
        // Reached only through a break, with id holding the last id tried; getResourceName turns
        // it into a readable name of the form package:id/entry.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException whose message carries the resource
        // name from the line above.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
