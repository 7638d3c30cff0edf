/*
 * Wraps the view tree of the layout_database_medical layout so callers reach its children through
 * typed, non-null fields instead of looking them up by id. Both inflate overloads build the tree
 * from that layout, optionally add it to a parent, and pass the root to bind. bind can also be
 * called directly on a root that is already inflated. bind searches the root for each required
 * child, stops with an exception naming the first id it cannot find, and only builds an instance
 * through the private constructor once every lookup has succeeded. The root must be a
 * DrawerLayout, and it backs both getRoot() and the drawerLayout field.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightGridView;
import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;

import org.pelsatra.garnetro.R;

import androidx.viewbinding.ViewBindings;

/**
 * Instances are created only by bind, so a caller holding one can read any public field without
 * null checks for as long as it keeps the binding.
 */
public final class DatabaseMedicalBinding {

  /**
   * Kept private and exposed through getRoot(); it is the same object stored in drawerLayout,
   * because bind passes the cast root for both parameters.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ExpandableHeightListView craftingList;

  @NonNull
  public final ExpandableHeightGridView powerGrid;

  @NonNull
  public final ExpandableHeightGridView repairGrid;

  @NonNull
  public final ImageButton showOnMapButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout classnameLayout;

  @NonNull
  public final LinearLayout craftingLayout;

  @NonNull
  public final LinearLayout extrasLayout;

  @NonNull
  public final LinearLayout notesLayout;

  @NonNull
  public final LinearLayout powerLayout;

  @NonNull
  public final LinearLayout repairLayout;

  @NonNull
  public final ProgressBar craftingProgress;

  @NonNull
  public final ProgressBar powerProgress;

  @NonNull
  public final ProgressBar repairProgress;

  /**
   * Holds a nested binding rather than a View, so the toolbar's own children are reached through
   * this object and not through a field here.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView classname;

  @NonNull
  public final TextView labelDescription;

  @NonNull
  public final TextView labelNotes;

  @NonNull
  public final TextView valueAbsorbency;

  @NonNull
  public final TextView valueDescription;

  @NonNull
  public final TextView valueLocations;

  @NonNull
  public final TextView valueNotes;

  @NonNull
  public final TextView valueRarity;

  @NonNull
  public final TextView valueSize;

  @NonNull
  public final TextView valueStackSize;

  @NonNull
  public final TextView valueVariants;

  @NonNull
  public final TextView valueWeight;

  /**
   * Stores the references exactly as given and checks nothing; the non-null guarantee comes from
   * bind, which is the only caller.
   */
  private DatabaseMedicalBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull ExpandableHeightListView craftingList,
      @NonNull ExpandableHeightGridView powerGrid, @NonNull ExpandableHeightGridView repairGrid,
      @NonNull ImageButton showOnMapButton, @NonNull ImageView image,
      @NonNull LinearLayout classnameLayout, @NonNull LinearLayout craftingLayout,
      @NonNull LinearLayout extrasLayout, @NonNull LinearLayout notesLayout,
      @NonNull LinearLayout powerLayout, @NonNull LinearLayout repairLayout,
      @NonNull ProgressBar craftingProgress, @NonNull ProgressBar powerProgress,
      @NonNull ProgressBar repairProgress, @NonNull ToolbarBinding toolbar,
      @NonNull TextView classname, @NonNull TextView labelDescription, @NonNull TextView labelNotes,
      @NonNull TextView valueAbsorbency, @NonNull TextView valueDescription,
      @NonNull TextView valueLocations, @NonNull TextView valueNotes, @NonNull TextView valueRarity,
      @NonNull TextView valueSize, @NonNull TextView valueStackSize, @NonNull TextView valueVariants,
      @NonNull TextView valueWeight) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.craftingList = craftingList;
    this.powerGrid = powerGrid;
    this.repairGrid = repairGrid;
    this.showOnMapButton = showOnMapButton;
    this.image = image;
    this.classnameLayout = classnameLayout;
    this.craftingLayout = craftingLayout;
    this.extrasLayout = extrasLayout;
    this.notesLayout = notesLayout;
    this.powerLayout = powerLayout;
    this.repairLayout = repairLayout;
    this.craftingProgress = craftingProgress;
    this.powerProgress = powerProgress;
    this.repairProgress = repairProgress;
    this.toolbar = toolbar;
    this.classname = classname;
    this.labelDescription = labelDescription;
    this.labelNotes = labelNotes;
    this.valueAbsorbency = valueAbsorbency;
    this.valueDescription = valueDescription;
    this.valueLocations = valueLocations;
    this.valueNotes = valueNotes;
    this.valueRarity = valueRarity;
    this.valueSize = valueSize;
    this.valueStackSize = valueStackSize;
    this.valueVariants = valueVariants;
    this.valueWeight = valueWeight;
  }

  /**
   * Returns the top of the bound tree, which is the same DrawerLayout as drawerLayout.
   */
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DatabaseMedicalBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to derive the root's layout params from, and
    // the root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatabaseMedicalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to that
    // parent without adding the view. Attaching separately below means bind always receives the
    // inflated root itself, whereas inflate(..., true) would return the parent.
    View root = inflater.inflate(R.layout.layout_database_medical, parent, false);
    // A caller that asks to attach must also supply a parent; with a null parent this call fails.
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required child is missing, bind throws even after the root has already been added to
    // the parent above.
    return bind(root);
  }

  @NonNull
  public static DatabaseMedicalBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // A complete pass ends in the return inside the block, so the code after the block runs only
    // when a break reports a missing view.
    missingId: {
      id = R.id.gvCrafting;
      // findChildViewById searches the root's descendants and returns null when the id is absent.
      // Its generic result is cast to the declared type on assignment, so a view of another class
      // under this id fails with a ClassCastException rather than the missing-view exception.
      ExpandableHeightListView craftingList = ViewBindings.findChildViewById(rootView, id);
      if (craftingList == null) {
        break missingId;
      }

      id = R.id.gvPower;
      ExpandableHeightGridView powerGrid = ViewBindings.findChildViewById(rootView, id);
      if (powerGrid == null) {
        break missingId;
      }

      id = R.id.gvRepair;
      ExpandableHeightGridView repairGrid = ViewBindings.findChildViewById(rootView, id);
      if (repairGrid == null) {
        break missingId;
      }

      id = R.id.ibShowOnMap;
      ImageButton showOnMapButton = ViewBindings.findChildViewById(rootView, id);
      if (showOnMapButton == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.llClassname;
      LinearLayout classnameLayout = ViewBindings.findChildViewById(rootView, id);
      if (classnameLayout == null) {
        break missingId;
      }

      id = R.id.llCrafting;
      LinearLayout craftingLayout = ViewBindings.findChildViewById(rootView, id);
      if (craftingLayout == null) {
        break missingId;
      }

      id = R.id.llExtras;
      LinearLayout extrasLayout = ViewBindings.findChildViewById(rootView, id);
      if (extrasLayout == null) {
        break missingId;
      }

      id = R.id.llNotes;
      LinearLayout notesLayout = ViewBindings.findChildViewById(rootView, id);
      if (notesLayout == null) {
        break missingId;
      }

      id = R.id.llPower;
      LinearLayout powerLayout = ViewBindings.findChildViewById(rootView, id);
      if (powerLayout == null) {
        break missingId;
      }

      id = R.id.llRepair;
      LinearLayout repairLayout = ViewBindings.findChildViewById(rootView, id);
      if (repairLayout == null) {
        break missingId;
      }

      id = R.id.pbCrafting;
      ProgressBar craftingProgress = ViewBindings.findChildViewById(rootView, id);
      if (craftingProgress == null) {
        break missingId;
      }

      id = R.id.pbPower;
      ProgressBar powerProgress = ViewBindings.findChildViewById(rootView, id);
      if (powerProgress == null) {
        break missingId;
      }

      id = R.id.pbRepair;
      ProgressBar repairProgress = ViewBindings.findChildViewById(rootView, id);
      if (repairProgress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The view is fetched as a plain View because it is handed to ToolbarBinding.bind, which
      // binds the children of the included toolbar layout.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tvClassname;
      TextView classname = ViewBindings.findChildViewById(rootView, id);
      if (classname == null) {
        break missingId;
      }

      id = R.id.tvLabelDescription;
      TextView labelDescription = ViewBindings.findChildViewById(rootView, id);
      if (labelDescription == null) {
        break missingId;
      }

      id = R.id.tvLabelNotes;
      TextView labelNotes = ViewBindings.findChildViewById(rootView, id);
      if (labelNotes == null) {
        break missingId;
      }

      id = R.id.tvValueAbsorbency;
      TextView valueAbsorbency = ViewBindings.findChildViewById(rootView, id);
      if (valueAbsorbency == null) {
        break missingId;
      }

      id = R.id.tvValueDescription;
      TextView valueDescription = ViewBindings.findChildViewById(rootView, id);
      if (valueDescription == null) {
        break missingId;
      }

      id = R.id.tvValueLocations;
      TextView valueLocations = ViewBindings.findChildViewById(rootView, id);
      if (valueLocations == null) {
        break missingId;
      }

      id = R.id.tvValueNotes;
      TextView valueNotes = ViewBindings.findChildViewById(rootView, id);
      if (valueNotes == null) {
        break missingId;
      }

      id = R.id.tvValueRarity;
      TextView valueRarity = ViewBindings.findChildViewById(rootView, id);
      if (valueRarity == null) {
        break missingId;
      }

      id = R.id.tvValueSize;
      TextView valueSize = ViewBindings.findChildViewById(rootView, id);
      if (valueSize == null) {
        break missingId;
      }

      id = R.id.tvValueStackSize;
      TextView valueStackSize = ViewBindings.findChildViewById(rootView, id);
      if (valueStackSize == null) {
        break missingId;
      }

      id = R.id.tvValueVariants;
      TextView valueVariants = ViewBindings.findChildViewById(rootView, id);
      if (valueVariants == null) {
        break missingId;
      }

      id = R.id.tvValueWeight;
      TextView valueWeight = ViewBindings.findChildViewById(rootView, id);
      if (valueWeight == null) {
        break missingId;
      }

      // The root is cast to DrawerLayout for both rootView and drawerLayout. A root of any other
      // type passes every lookup and only then throws a ClassCastException here.
      return new DatabaseMedicalBinding((DrawerLayout) rootView, (DrawerLayout) rootView,
          craftingList, powerGrid, repairGrid, showOnMapButton, image, classnameLayout,
          craftingLayout, extrasLayout, notesLayout, powerLayout, repairLayout, craftingProgress,
          powerProgress, repairProgress, binding_toolbar, classname, labelDescription, labelNotes,
          valueAbsorbency, valueDescription, valueLocations, valueNotes, valueRarity, valueSize,
          valueStackSize, valueVariants, valueWeight);
    }
    // id still holds the value set just before the break, which is the missing one. For example,
    // if every lookup through tvValueVariants succeeds but tvValueWeight is absent, id is
    // R.id.tvValueWeight and getResourceName returns its full "package:id/tvValueWeight" name.
    // When several views are missing, only the first in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, keeps the @NonNull contract of bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
