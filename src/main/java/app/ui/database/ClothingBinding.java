/*
 * Wraps the views of the clothing database layout in one object, so screen code reaches each
 * widget through a typed final field instead of repeated lookups. Both inflate methods build the
 * view tree from the layout resource and hand its root to bind. bind looks up every required child
 * by resource ID in a fixed order. At the first ID it cannot find it throws; otherwise it passes
 * all views to the private constructor. The root must be a DrawerLayout and is stored twice, as
 * the value of getRoot and as the drawerLayout field, while the toolbar child is turned into a
 * nested ToolbarBinding.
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
import androidx.viewbinding.ViewBindings;

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightGridView;
import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;

import org.pelsatra.garnetro.R;

public final class ClothingBinding {
  /**
   * Same instance as drawerLayout; it is kept private and reached from outside only through
   * getRoot.
   */
  @NonNull
  private final DrawerLayout root;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ExpandableHeightGridView repairGrid;

  @NonNull
  public final ImageButton showOnMapButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout classNameContainer;

  @NonNull
  public final LinearLayout craftingContainer;

  @NonNull
  public final LinearLayout extrasContainer;

  @NonNull
  public final LinearLayout protectionContainer;

  @NonNull
  public final LinearLayout repairContainer;

  @NonNull
  public final ExpandableHeightListView craftingList;

  @NonNull
  public final ProgressBar craftingProgress;

  @NonNull
  public final ProgressBar repairProgress;

  /**
   * Nested binding built from the toolbar child view, so the toolbar's own widgets are reached
   * through this field rather than through one plain View.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView classNameText;

  @NonNull
  public final TextView valueAbsorbency;

  @NonNull
  public final TextView valueCapacity;

  @NonNull
  public final TextView valueDescription;

  @NonNull
  public final TextView valueInfected;

  @NonNull
  public final TextView valueInsulation;

  @NonNull
  public final TextView valueLocations;

  @NonNull
  public final TextView valueMelee;

  @NonNull
  public final TextView valueProjectile;

  @NonNull
  public final TextView valueProtection;

  @NonNull
  public final TextView valueRarity;

  @NonNull
  public final TextView valueSize;

  @NonNull
  public final TextView valueVariants;

  @NonNull
  public final TextView valueWeight;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument; all
   * fields are final and keep these references for the life of the binding.
   */
  private ClothingBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull ExpandableHeightGridView repairGrid, @NonNull ImageButton showOnMapButton,
      @NonNull ImageView image, @NonNull LinearLayout classNameContainer,
      @NonNull LinearLayout craftingContainer, @NonNull LinearLayout extrasContainer,
      @NonNull LinearLayout protectionContainer, @NonNull LinearLayout repairContainer,
      @NonNull ExpandableHeightListView craftingList, @NonNull ProgressBar craftingProgress,
      @NonNull ProgressBar repairProgress, @NonNull ToolbarBinding toolbar,
      @NonNull TextView classNameText, @NonNull TextView valueAbsorbency,
      @NonNull TextView valueCapacity, @NonNull TextView valueDescription,
      @NonNull TextView valueInfected, @NonNull TextView valueInsulation,
      @NonNull TextView valueLocations, @NonNull TextView valueMelee,
      @NonNull TextView valueProjectile, @NonNull TextView valueProtection,
      @NonNull TextView valueRarity, @NonNull TextView valueSize, @NonNull TextView valueVariants,
      @NonNull TextView valueWeight) {
    this.root = rootView;
    this.drawerLayout = drawerLayout;
    this.repairGrid = repairGrid;
    this.showOnMapButton = showOnMapButton;
    this.image = image;
    this.classNameContainer = classNameContainer;
    this.craftingContainer = craftingContainer;
    this.extrasContainer = extrasContainer;
    this.protectionContainer = protectionContainer;
    this.repairContainer = repairContainer;
    this.craftingList = craftingList;
    this.craftingProgress = craftingProgress;
    this.repairProgress = repairProgress;
    this.toolbar = toolbar;
    this.classNameText = classNameText;
    this.valueAbsorbency = valueAbsorbency;
    this.valueCapacity = valueCapacity;
    this.valueDescription = valueDescription;
    this.valueInfected = valueInfected;
    this.valueInsulation = valueInsulation;
    this.valueLocations = valueLocations;
    this.valueMelee = valueMelee;
    this.valueProjectile = valueProjectile;
    this.valueProtection = valueProtection;
    this.valueRarity = valueRarity;
    this.valueSize = valueSize;
    this.valueVariants = valueVariants;
    this.valueWeight = valueWeight;
  }

  @NonNull
  public DrawerLayout getRoot() {
    return root;
  }

  /**
   * Passes a null parent and false, so the root is neither attached nor given layout parameters
   * derived from a parent.
   */
  @NonNull
  public static ClothingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClothingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached, and parent is passed only so its layout parameters
    // are generated for the root; attaching is done by hand below, so with attachToParent true a
    // null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.layout_database_clothing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so if a required child is missing the exception is thrown
    // even though the root has already been added to parent.
    return bind(root);
  }

  /**
   * Works on any view tree carrying these IDs, but the root itself must be a DrawerLayout,
   * otherwise the cast below throws ClassCastException before any child is looked up.
   */
  @NonNull
  public static ClothingBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing is reported below.
    int id;
    // Every failed lookup breaks out of this labeled block past the return, leaving id set to the
    // ID that was not found. For example, if gvRepair and ivImage are both absent, the break
    // happens at gvRepair, and only that name reaches the message.
    missingId: {
      // The root is cast rather than looked up, so root and drawerLayout end up as the same
      // object.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.gvRepair;
      // findChildViewById searches the root's children and returns null when no view has the ID;
      // the result is converted to the declared type on assignment, so a view of another class
      // under this ID would throw ClassCastException here.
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
      LinearLayout classNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (classNameContainer == null) {
        break missingId;
      }

      id = R.id.llCrafting;
      LinearLayout craftingContainer = ViewBindings.findChildViewById(rootView, id);
      if (craftingContainer == null) {
        break missingId;
      }

      id = R.id.llExtras;
      LinearLayout extrasContainer = ViewBindings.findChildViewById(rootView, id);
      if (extrasContainer == null) {
        break missingId;
      }

      id = R.id.llProtection;
      LinearLayout protectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (protectionContainer == null) {
        break missingId;
      }

      id = R.id.llRepair;
      LinearLayout repairContainer = ViewBindings.findChildViewById(rootView, id);
      if (repairContainer == null) {
        break missingId;
      }

      id = R.id.lvCrafting;
      ExpandableHeightListView craftingList = ViewBindings.findChildViewById(rootView, id);
      if (craftingList == null) {
        break missingId;
      }

      id = R.id.pbCrafting;
      ProgressBar craftingProgress = ViewBindings.findChildViewById(rootView, id);
      if (craftingProgress == null) {
        break missingId;
      }

      id = R.id.pbRepair;
      ProgressBar repairProgress = ViewBindings.findChildViewById(rootView, id);
      if (repairProgress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Kept as a plain View because it is only handed to ToolbarBinding.bind; the null check
      // still applies to the toolbar view itself.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tvClassname;
      TextView classNameText = ViewBindings.findChildViewById(rootView, id);
      if (classNameText == null) {
        break missingId;
      }

      id = R.id.tvValueAbsorbency;
      TextView valueAbsorbency = ViewBindings.findChildViewById(rootView, id);
      if (valueAbsorbency == null) {
        break missingId;
      }

      id = R.id.tvValueCapacity;
      TextView valueCapacity = ViewBindings.findChildViewById(rootView, id);
      if (valueCapacity == null) {
        break missingId;
      }

      id = R.id.tvValueDescription;
      TextView valueDescription = ViewBindings.findChildViewById(rootView, id);
      if (valueDescription == null) {
        break missingId;
      }

      id = R.id.tvValueInfected;
      TextView valueInfected = ViewBindings.findChildViewById(rootView, id);
      if (valueInfected == null) {
        break missingId;
      }

      id = R.id.tvValueInsulation;
      TextView valueInsulation = ViewBindings.findChildViewById(rootView, id);
      if (valueInsulation == null) {
        break missingId;
      }

      id = R.id.tvValueLocations;
      TextView valueLocations = ViewBindings.findChildViewById(rootView, id);
      if (valueLocations == null) {
        break missingId;
      }

      id = R.id.tvValueMelee;
      TextView valueMelee = ViewBindings.findChildViewById(rootView, id);
      if (valueMelee == null) {
        break missingId;
      }

      id = R.id.tvValueProjectile;
      TextView valueProjectile = ViewBindings.findChildViewById(rootView, id);
      if (valueProjectile == null) {
        break missingId;
      }

      id = R.id.tvValueProtection;
      TextView valueProtection = ViewBindings.findChildViewById(rootView, id);
      if (valueProtection == null) {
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

      // Reached only when every lookup succeeded, so each constructor argument is non-null. The
      // arguments must follow the constructor's parameter order, since many share a type and a
      // swap would still compile.
      return new ClothingBinding((DrawerLayout) rootView, drawerLayout, repairGrid, showOnMapButton,
          image, classNameContainer, craftingContainer, extrasContainer, protectionContainer,
          repairContainer, craftingList, craftingProgress, repairProgress, binding_toolbar,
          classNameText, valueAbsorbency, valueCapacity, valueDescription, valueInfected,
          valueInsulation, valueLocations, valueMelee, valueProjectile, valueProtection,
          valueRarity, valueSize, valueVariants, valueWeight);
    }
    // getResourceName turns the numeric id of the failed lookup back into its full resource name,
    // so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that drops or renames one of these IDs therefore fails on the first bind, instead
    // of leaving a null field for later code to trip over.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
