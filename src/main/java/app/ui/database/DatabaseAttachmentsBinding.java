/*
 * Holds typed references to every required view of the attachments database layout, so screen code
 * reads and fills widgets through final fields. Both inflate methods build the tree from the
 * layout resource and hand its root to bind. bind checks each child ID in a fixed order and throws
 * naming the first one it cannot find; otherwise it passes everything to the private constructor.
 * The root must be a DrawerLayout and is stored both as the value of getRoot and as the
 * drawerLayout field. The toolbar child is wrapped into a nested ToolbarBinding before
 * construction instead of being kept as a plain view.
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

public final class DatabaseAttachmentsBinding {
  /**
   * Same object as drawerLayout; it is private and exposed only through getRoot.
   */
  @NonNull
  private final DrawerLayout root;

  @NonNull
  public final LinearLayout cardBox0;

  @NonNull
  public final LinearLayout cardBox2;

  @NonNull
  public final LinearLayout cardBox3;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ExpandableHeightGridView powerGrid;

  @NonNull
  public final ExpandableHeightGridView repairGrid;

  @NonNull
  public final ExpandableHeightGridView weaponsGrid;

  @NonNull
  public final ImageButton showOnMapButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView sightView;

  @NonNull
  public final LinearLayout classNameContainer;

  @NonNull
  public final LinearLayout craftingContainer;

  @NonNull
  public final LinearLayout extrasContainer;

  @NonNull
  public final LinearLayout powerContainer;

  @NonNull
  public final LinearLayout repairContainer;

  @NonNull
  public final LinearLayout sightViewContainer;

  @NonNull
  public final LinearLayout weaponsContainer;

  @NonNull
  public final ExpandableHeightListView craftingList;

  @NonNull
  public final ProgressBar craftingProgress;

  @NonNull
  public final ProgressBar powerProgress;

  @NonNull
  public final ProgressBar repairProgress;

  @NonNull
  public final ProgressBar weaponsProgress;

  /**
   * Nested binding made from the toolbar child view; the toolbar's widgets are reached through it,
   * not through a plain View field.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView classNameText;

  @NonNull
  public final TextView labelDescription;

  @NonNull
  public final TextView valueDescription;

  @NonNull
  public final TextView valueLocations;

  @NonNull
  public final TextView valueMagnification;

  @NonNull
  public final TextView valuePaintable;

  @NonNull
  public final TextView valueRarity;

  @NonNull
  public final TextView valueSize;

  @NonNull
  public final TextView valueVariants;

  @NonNull
  public final TextView valueWeight;

  @NonNull
  public final TextView valueZeroing;

  /**
   * Private, so only bind creates instances, after checking every argument for null; the final
   * fields hold these references for as long as the binding lives.
   */
  private DatabaseAttachmentsBinding(@NonNull DrawerLayout rootView, @NonNull LinearLayout cardBox0,
      @NonNull LinearLayout cardBox2, @NonNull LinearLayout cardBox3,
      @NonNull DrawerLayout drawerLayout, @NonNull ExpandableHeightGridView powerGrid,
      @NonNull ExpandableHeightGridView repairGrid, @NonNull ExpandableHeightGridView weaponsGrid,
      @NonNull ImageButton showOnMapButton, @NonNull ImageView image, @NonNull ImageView sightView,
      @NonNull LinearLayout classNameContainer, @NonNull LinearLayout craftingContainer,
      @NonNull LinearLayout extrasContainer, @NonNull LinearLayout powerContainer,
      @NonNull LinearLayout repairContainer, @NonNull LinearLayout sightViewContainer,
      @NonNull LinearLayout weaponsContainer, @NonNull ExpandableHeightListView craftingList,
      @NonNull ProgressBar craftingProgress, @NonNull ProgressBar powerProgress,
      @NonNull ProgressBar repairProgress, @NonNull ProgressBar weaponsProgress,
      @NonNull ToolbarBinding toolbar, @NonNull TextView classNameText,
      @NonNull TextView labelDescription, @NonNull TextView valueDescription,
      @NonNull TextView valueLocations, @NonNull TextView valueMagnification,
      @NonNull TextView valuePaintable, @NonNull TextView valueRarity, @NonNull TextView valueSize,
      @NonNull TextView valueVariants, @NonNull TextView valueWeight,
      @NonNull TextView valueZeroing) {
    this.root = rootView;
    this.cardBox0 = cardBox0;
    this.cardBox2 = cardBox2;
    this.cardBox3 = cardBox3;
    this.drawerLayout = drawerLayout;
    this.powerGrid = powerGrid;
    this.repairGrid = repairGrid;
    this.weaponsGrid = weaponsGrid;
    this.showOnMapButton = showOnMapButton;
    this.image = image;
    this.sightView = sightView;
    this.classNameContainer = classNameContainer;
    this.craftingContainer = craftingContainer;
    this.extrasContainer = extrasContainer;
    this.powerContainer = powerContainer;
    this.repairContainer = repairContainer;
    this.sightViewContainer = sightViewContainer;
    this.weaponsContainer = weaponsContainer;
    this.craftingList = craftingList;
    this.craftingProgress = craftingProgress;
    this.powerProgress = powerProgress;
    this.repairProgress = repairProgress;
    this.weaponsProgress = weaponsProgress;
    this.toolbar = toolbar;
    this.classNameText = classNameText;
    this.labelDescription = labelDescription;
    this.valueDescription = valueDescription;
    this.valueLocations = valueLocations;
    this.valueMagnification = valueMagnification;
    this.valuePaintable = valuePaintable;
    this.valueRarity = valueRarity;
    this.valueSize = valueSize;
    this.valueVariants = valueVariants;
    this.valueWeight = valueWeight;
    this.valueZeroing = valueZeroing;
  }

  @NonNull
  public DrawerLayout getRoot() {
    return root;
  }

  /**
   * Calls the full overload with a null parent and false, so the root stays detached and gets no
   * layout parameters from a parent.
   */
  @NonNull
  public static DatabaseAttachmentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatabaseAttachmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, and parent only supplies layout parameters; attachToParent
    // true with a null parent throws NullPointerException at addView below.
    View root = inflater.inflate(R.layout.layout_database_attachments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root was added to parent, so a missing child still throws with the view
    // already attached.
    return bind(root);
  }

  /**
   * Accepts any view tree carrying these IDs; the root must be a DrawerLayout for the cast further
   * down to succeed.
   */
  @NonNull
  public static DatabaseAttachmentsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing is reported below.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return, with id holding the
    // ID that was not found. Of the 33 lookups, if only tvValueZeroing is absent, the first 32
    // succeed and the break happens with id equal to R.id.tvValueZeroing, so the message names
    // that entry.
    missingId: {
      // The three card boxes are checked before the root cast below, so their absence is reported
      // ahead of a root that is not a DrawerLayout.
      id = R.id.cardBox0;
      LinearLayout cardBox0 = ViewBindings.findChildViewById(rootView, id);
      if (cardBox0 == null) {
        break missingId;
      }

      id = R.id.cardBox2;
      LinearLayout cardBox2 = ViewBindings.findChildViewById(rootView, id);
      if (cardBox2 == null) {
        break missingId;
      }

      id = R.id.cardBox3;
      LinearLayout cardBox3 = ViewBindings.findChildViewById(rootView, id);
      if (cardBox3 == null) {
        break missingId;
      }

      // Cast rather than looked up, so drawerLayout and root are the same object; a root of
      // another type throws ClassCastException here, after the card boxes were found.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.gvPower;
      // findChildViewById returns null when none of the root's children carries the ID; the result
      // is converted to the declared type on assignment, so a view of a different class under this
      // ID throws ClassCastException instead.
      ExpandableHeightGridView powerGrid = ViewBindings.findChildViewById(rootView, id);
      if (powerGrid == null) {
        break missingId;
      }

      id = R.id.gvRepair;
      ExpandableHeightGridView repairGrid = ViewBindings.findChildViewById(rootView, id);
      if (repairGrid == null) {
        break missingId;
      }

      id = R.id.gvWeapons;
      ExpandableHeightGridView weaponsGrid = ViewBindings.findChildViewById(rootView, id);
      if (weaponsGrid == null) {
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

      id = R.id.ivSightView;
      ImageView sightView = ViewBindings.findChildViewById(rootView, id);
      if (sightView == null) {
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

      id = R.id.llPower;
      LinearLayout powerContainer = ViewBindings.findChildViewById(rootView, id);
      if (powerContainer == null) {
        break missingId;
      }

      id = R.id.llRepair;
      LinearLayout repairContainer = ViewBindings.findChildViewById(rootView, id);
      if (repairContainer == null) {
        break missingId;
      }

      id = R.id.llSightView;
      LinearLayout sightViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (sightViewContainer == null) {
        break missingId;
      }

      id = R.id.llWeapons;
      LinearLayout weaponsContainer = ViewBindings.findChildViewById(rootView, id);
      if (weaponsContainer == null) {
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

      id = R.id.pbWeapons;
      ProgressBar weaponsProgress = ViewBindings.findChildViewById(rootView, id);
      if (weaponsProgress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View because it is only passed to ToolbarBinding.bind; the null check
      // here covers the toolbar view itself.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs before the remaining text views are checked, so any exception it raises comes ahead
      // of a missing text view below.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tvClassname;
      TextView classNameText = ViewBindings.findChildViewById(rootView, id);
      if (classNameText == null) {
        break missingId;
      }

      id = R.id.tvLabelDescription;
      TextView labelDescription = ViewBindings.findChildViewById(rootView, id);
      if (labelDescription == null) {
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

      id = R.id.tvValueMagnification;
      TextView valueMagnification = ViewBindings.findChildViewById(rootView, id);
      if (valueMagnification == null) {
        break missingId;
      }

      id = R.id.tvValuePaintable;
      TextView valuePaintable = ViewBindings.findChildViewById(rootView, id);
      if (valuePaintable == null) {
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

      id = R.id.tvValueZeroing;
      TextView valueZeroing = ViewBindings.findChildViewById(rootView, id);
      if (valueZeroing == null) {
        break missingId;
      }

      // Reached only when all 33 lookups succeeded, so every argument is non-null. The arguments
      // must stay in the constructor's parameter order, since most share a type and a swap would
      // still compile.
      return new DatabaseAttachmentsBinding((DrawerLayout) rootView, cardBox0, cardBox2, cardBox3,
          drawerLayout, powerGrid, repairGrid, weaponsGrid, showOnMapButton, image, sightView,
          classNameContainer, craftingContainer, extrasContainer, powerContainer, repairContainer,
          sightViewContainer, weaponsContainer, craftingList, craftingProgress, powerProgress,
          repairProgress, weaponsProgress, binding_toolbar, classNameText, labelDescription,
          valueDescription, valueLocations, valueMagnification, valuePaintable, valueRarity,
          valueSize, valueVariants, valueWeight, valueZeroing);
    }
    // getResourceName maps the numeric id of the failed lookup back to its full resource name, so
    // the message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks or renames one of these IDs fails on the first bind, rather than leaving
    // a null field for later code.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
