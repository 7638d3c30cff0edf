/*
 * Wraps the view tree of R.layout.layout_database_weapons in an object whose final fields hold the
 * required child views, so callers reach them without repeated lookups. An instance comes either
 * from inflate, which builds the tree from the layout and then hands its root to bind, or from
 * bind directly on a root that was already inflated. bind resolves every child by id in a fixed
 * order. It either returns a binding with every looked-up view present or throws on the first id
 * it cannot find. The root must itself be a DrawerLayout.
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

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightGridView;
import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;

import org.pelsatra.garnetro.R;
import androidx.viewbinding.ViewBindings;

public final class DatabaseWeaponsBinding {
  /**
   * Holds the root passed to bind; bind passes the same object to drawerLayout as well, so getRoot
   * and drawerLayout refer to one view.
   */
  private final DrawerLayout rootView;

  public final DrawerLayout drawerLayout;

  /**
   * These public fields are set once by the constructor, from views that bind has already checked
   * for null, so callers can use them without null checks.
   */
  public final ExpandableHeightGridView gvAmmoAndMags;

  public final ExpandableHeightGridView gvAttachments;

  public final ExpandableHeightGridView gvRepair;

  public final ImageButton ibShowOnMap;

  public final ImageButton ibSoundNormal;

  public final ImageButton ibSoundSilent;

  public final ImageView ivImage;

  public final LinearLayout llAmmoAndMags;

  public final LinearLayout llAttachments;

  public final LinearLayout llClassname;

  public final LinearLayout llCrafting;

  public final LinearLayout llExtras;

  public final LinearLayout llRepair;

  public final LinearLayout llShowOnMap;

  public final LinearLayout llSoundNormal;

  public final LinearLayout llSoundSilent;

  public final LinearLayout llTypeFirearmsOne;

  public final LinearLayout llTypeFirearmsTwo;

  public final LinearLayout llTypeMelee;

  public final ExpandableHeightListView lvCrafting;

  public final ProgressBar pbAmmoAndMags;

  public final ProgressBar pbAttachments;

  public final ProgressBar pbCrafting;

  public final ProgressBar pbRepair;

  /**
   * Not a view but the binding object that ToolbarBinding.bind returns for the child found under
   * R.id.toolbar; the toolbar's own children are reached through it.
   */
  public final ToolbarBinding toolbar;

  public final TextView tvClassname;

  public final TextView tvLabelAbsorbency;

  public final TextView tvLabelDescription;

  public final TextView tvLabelFireModes;

  public final TextView tvLabelLocations;

  public final TextView tvLabelRarity;

  public final TextView tvLabelRounds;

  public final TextView tvLabelSize;

  public final TextView tvLabelVariants;

  public final TextView tvValueAbsorbency;

  public final TextView tvValueDescription;

  public final TextView tvValueFireModes;

  public final TextView tvValueLocations;

  public final TextView tvValueMeleeRange;

  public final TextView tvValueRarity;

  public final TextView tvValueRounds;

  public final TextView tvValueSize;

  public final TextView tvValueVariants;

  public final TextView tvValueWeight;

  /**
   * Private, so bind is the only way to build an instance; it stores its arguments as given and
   * checks nothing, relying on bind to have rejected missing views first. The argument order must
   * match the call in bind exactly: many parameters share a type, so a swap would still compile
   * but wire the wrong view to a field.
   */
  private DatabaseWeaponsBinding(DrawerLayout rootView,
      DrawerLayout drawerLayout, ExpandableHeightGridView gvAmmoAndMags,
      ExpandableHeightGridView gvAttachments, ExpandableHeightGridView gvRepair,
      ImageButton ibShowOnMap, ImageButton ibSoundNormal,
      ImageButton ibSoundSilent, ImageView ivImage,
      LinearLayout llAmmoAndMags, LinearLayout llAttachments,
      LinearLayout llClassname, LinearLayout llCrafting,
      LinearLayout llExtras, LinearLayout llRepair,
      LinearLayout llShowOnMap, LinearLayout llSoundNormal,
      LinearLayout llSoundSilent, LinearLayout llTypeFirearmsOne,
      LinearLayout llTypeFirearmsTwo, LinearLayout llTypeMelee,
      ExpandableHeightListView lvCrafting, ProgressBar pbAmmoAndMags,
      ProgressBar pbAttachments, ProgressBar pbCrafting,
      ProgressBar pbRepair, ToolbarBinding toolbar, TextView tvClassname,
      TextView tvLabelAbsorbency, TextView tvLabelDescription,
      TextView tvLabelFireModes, TextView tvLabelLocations,
      TextView tvLabelRarity, TextView tvLabelRounds,
      TextView tvLabelSize, TextView tvLabelVariants,
      TextView tvValueAbsorbency, TextView tvValueDescription,
      TextView tvValueFireModes, TextView tvValueLocations,
      TextView tvValueMeleeRange, TextView tvValueRarity,
      TextView tvValueRounds, TextView tvValueSize,
      TextView tvValueVariants, TextView tvValueWeight) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.gvAmmoAndMags = gvAmmoAndMags;
    this.gvAttachments = gvAttachments;
    this.gvRepair = gvRepair;
    this.ibShowOnMap = ibShowOnMap;
    this.ibSoundNormal = ibSoundNormal;
    this.ibSoundSilent = ibSoundSilent;
    this.ivImage = ivImage;
    this.llAmmoAndMags = llAmmoAndMags;
    this.llAttachments = llAttachments;
    this.llClassname = llClassname;
    this.llCrafting = llCrafting;
    this.llExtras = llExtras;
    this.llRepair = llRepair;
    this.llShowOnMap = llShowOnMap;
    this.llSoundNormal = llSoundNormal;
    this.llSoundSilent = llSoundSilent;
    this.llTypeFirearmsOne = llTypeFirearmsOne;
    this.llTypeFirearmsTwo = llTypeFirearmsTwo;
    this.llTypeMelee = llTypeMelee;
    this.lvCrafting = lvCrafting;
    this.pbAmmoAndMags = pbAmmoAndMags;
    this.pbAttachments = pbAttachments;
    this.pbCrafting = pbCrafting;
    this.pbRepair = pbRepair;
    this.toolbar = toolbar;
    this.tvClassname = tvClassname;
    this.tvLabelAbsorbency = tvLabelAbsorbency;
    this.tvLabelDescription = tvLabelDescription;
    this.tvLabelFireModes = tvLabelFireModes;
    this.tvLabelLocations = tvLabelLocations;
    this.tvLabelRarity = tvLabelRarity;
    this.tvLabelRounds = tvLabelRounds;
    this.tvLabelSize = tvLabelSize;
    this.tvLabelVariants = tvLabelVariants;
    this.tvValueAbsorbency = tvValueAbsorbency;
    this.tvValueDescription = tvValueDescription;
    this.tvValueFireModes = tvValueFireModes;
    this.tvValueLocations = tvValueLocations;
    this.tvValueMeleeRange = tvValueMeleeRange;
    this.tvValueRarity = tvValueRarity;
    this.tvValueRounds = tvValueRounds;
    this.tvValueSize = tvValueSize;
    this.tvValueVariants = tvValueVariants;
    this.tvValueWeight = tvValueWeight;
  }

  /**
   * Returns the top of the bound tree, the same object as the drawerLayout field.
   */
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the new root gets no layout params from a container and is not
   * attached anywhere.
   */
  public static DatabaseWeaponsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DatabaseWeaponsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the view afterwards, because with true the
    // inflater would return parent instead of the new view, and bind needs the new view; passing
    // parent still lets the inflater derive layout params for the root.
    View root = inflater.inflate(R.layout.layout_database_weapons, parent, false);
    // With attachToParent true, parent must not be null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only if every lookup under rootView succeeds; otherwise it throws a
   * NullPointerException naming the first missing id in lookup order. A view that is found but has
   * a different class makes its cast throw ClassCastException instead.
   */
  public static DatabaseWeaponsBinding bind(View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Any failed lookup breaks out of this labeled block to the throw below and skips the return;
    // a block that runs to completion always ends in the return, so the throw is reached only
    // through a break.
    missingId: {
      // The root itself is treated as the DrawerLayout; a root of another class makes this cast
      // throw ClassCastException before any child is looked up.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // id is assigned before each lookup, so after a break it still holds the id that failed, and
      // the error message reports that id.
      id = R.id.gvAmmoAndMags;
      ExpandableHeightGridView gvAmmoAndMags = (ExpandableHeightGridView) ViewBindings.findChildViewById(rootView, id);
      if (gvAmmoAndMags == null) {
        break missingId;
      }

      id = R.id.gvAttachments;
      ExpandableHeightGridView gvAttachments = (ExpandableHeightGridView) ViewBindings.findChildViewById(rootView, id);
      if (gvAttachments == null) {
        break missingId;
      }

      id = R.id.gvRepair;
      ExpandableHeightGridView gvRepair = (ExpandableHeightGridView) ViewBindings.findChildViewById(rootView, id);
      if (gvRepair == null) {
        break missingId;
      }

      id = R.id.ibShowOnMap;
      ImageButton ibShowOnMap = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ibShowOnMap == null) {
        break missingId;
      }

      id = R.id.ibSoundNormal;
      ImageButton ibSoundNormal = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ibSoundNormal == null) {
        break missingId;
      }

      id = R.id.ibSoundSilent;
      ImageButton ibSoundSilent = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ibSoundSilent == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.llAmmoAndMags;
      LinearLayout llAmmoAndMags = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llAmmoAndMags == null) {
        break missingId;
      }

      id = R.id.llAttachments;
      LinearLayout llAttachments = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llAttachments == null) {
        break missingId;
      }

      id = R.id.llClassname;
      LinearLayout llClassname = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llClassname == null) {
        break missingId;
      }

      id = R.id.llCrafting;
      LinearLayout llCrafting = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llCrafting == null) {
        break missingId;
      }

      id = R.id.llExtras;
      LinearLayout llExtras = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llExtras == null) {
        break missingId;
      }

      id = R.id.llRepair;
      LinearLayout llRepair = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llRepair == null) {
        break missingId;
      }

      id = R.id.llShowOnMap;
      LinearLayout llShowOnMap = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llShowOnMap == null) {
        break missingId;
      }

      id = R.id.llSoundNormal;
      LinearLayout llSoundNormal = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llSoundNormal == null) {
        break missingId;
      }

      id = R.id.llSoundSilent;
      LinearLayout llSoundSilent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llSoundSilent == null) {
        break missingId;
      }

      id = R.id.llTypeFirearmsOne;
      LinearLayout llTypeFirearmsOne = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTypeFirearmsOne == null) {
        break missingId;
      }

      id = R.id.llTypeFirearmsTwo;
      LinearLayout llTypeFirearmsTwo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTypeFirearmsTwo == null) {
        break missingId;
      }

      id = R.id.llTypeMelee;
      LinearLayout llTypeMelee = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTypeMelee == null) {
        break missingId;
      }

      id = R.id.lvCrafting;
      ExpandableHeightListView lvCrafting = (ExpandableHeightListView) ViewBindings.findChildViewById(rootView, id);
      if (lvCrafting == null) {
        break missingId;
      }

      id = R.id.pbAmmoAndMags;
      ProgressBar pbAmmoAndMags = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pbAmmoAndMags == null) {
        break missingId;
      }

      id = R.id.pbAttachments;
      ProgressBar pbAttachments = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pbAttachments == null) {
        break missingId;
      }

      id = R.id.pbCrafting;
      ProgressBar pbCrafting = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pbCrafting == null) {
        break missingId;
      }

      id = R.id.pbRepair;
      ProgressBar pbRepair = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pbRepair == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because it is handed to ToolbarBinding.bind rather than cast; the
      // null check runs first, so ToolbarBinding.bind only receives a view that was found.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tvClassname;
      TextView tvClassname = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvClassname == null) {
        break missingId;
      }

      id = R.id.tvLabelAbsorbency;
      TextView tvLabelAbsorbency = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLabelAbsorbency == null) {
        break missingId;
      }

      id = R.id.tvLabelDescription;
      TextView tvLabelDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLabelDescription == null) {
        break missingId;
      }

      id = R.id.tvLabelFireModes;
      TextView tvLabelFireModes = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLabelFireModes == null) {
        break missingId;
      }

      id = R.id.tvLabelLocations;
      TextView tvLabelLocations = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLabelLocations == null) {
        break missingId;
      }

      id = R.id.tvLabelRarity;
      TextView tvLabelRarity = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLabelRarity == null) {
        break missingId;
      }

      id = R.id.tvLabelRounds;
      TextView tvLabelRounds = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLabelRounds == null) {
        break missingId;
      }

      id = R.id.tvLabelSize;
      TextView tvLabelSize = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLabelSize == null) {
        break missingId;
      }

      id = R.id.tvLabelVariants;
      TextView tvLabelVariants = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLabelVariants == null) {
        break missingId;
      }

      id = R.id.tvValueAbsorbency;
      TextView tvValueAbsorbency = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvValueAbsorbency == null) {
        break missingId;
      }

      id = R.id.tvValueDescription;
      TextView tvValueDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvValueDescription == null) {
        break missingId;
      }

      id = R.id.tvValueFireModes;
      TextView tvValueFireModes = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvValueFireModes == null) {
        break missingId;
      }

      id = R.id.tvValueLocations;
      TextView tvValueLocations = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvValueLocations == null) {
        break missingId;
      }

      id = R.id.tvValueMeleeRange;
      TextView tvValueMeleeRange = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvValueMeleeRange == null) {
        break missingId;
      }

      id = R.id.tvValueRarity;
      TextView tvValueRarity = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvValueRarity == null) {
        break missingId;
      }

      id = R.id.tvValueRounds;
      TextView tvValueRounds = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvValueRounds == null) {
        break missingId;
      }

      id = R.id.tvValueSize;
      TextView tvValueSize = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvValueSize == null) {
        break missingId;
      }

      id = R.id.tvValueVariants;
      TextView tvValueVariants = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvValueVariants == null) {
        break missingId;
      }

      // This is the last required lookup. Adding a view to this binding needs a new field, a
      // constructor parameter and assignment, a lookup here and an argument in the call below, all
      // kept in the same order.
      id = R.id.tvValueWeight;
      TextView tvValueWeight = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvValueWeight == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; rootView is cast again here and is the same
      // object already held as drawerLayout.
      return new DatabaseWeaponsBinding((DrawerLayout) rootView, drawerLayout, gvAmmoAndMags,
          gvAttachments, gvRepair, ibShowOnMap, ibSoundNormal, ibSoundSilent, ivImage,
          llAmmoAndMags, llAttachments, llClassname, llCrafting, llExtras, llRepair, llShowOnMap,
          llSoundNormal, llSoundSilent, llTypeFirearmsOne, llTypeFirearmsTwo, llTypeMelee,
          lvCrafting, pbAmmoAndMags, pbAttachments, pbCrafting, pbRepair, binding_toolbar,
          tvClassname, tvLabelAbsorbency, tvLabelDescription, tvLabelFireModes, tvLabelLocations,
          tvLabelRarity, tvLabelRounds, tvLabelSize, tvLabelVariants, tvValueAbsorbency,
          tvValueDescription, tvValueFireModes, tvValueLocations, tvValueMeleeRange, tvValueRarity,
          tvValueRounds, tvValueSize, tvValueVariants, tvValueWeight);
    }
    // For example, if the layout lacks the view under R.id.tvValueRarity but has every earlier id,
    // id holds R.id.tvValueRarity here. getResourceName then turns it into the full resource name,
    // of the form package:id/entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing name appears only in the exception message, so a caller that catches this can
    // log which id the layout failed to provide.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
