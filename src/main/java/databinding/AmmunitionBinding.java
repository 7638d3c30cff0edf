/*
 * Gives typed access to every child view of R.layout.layout_database_ammunition that the
 * ammunition screen fills in. inflate builds the layout and passes its root to bind. bind looks up
 * each required child by id in a fixed order and hands them all to the private constructor. The
 * root must itself be a DrawerLayout, because bind casts it to that type. After construction every
 * reference is final, and getRoot returns the same root view each time.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBindings;

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightGridView;

import org.pelsatra.garnetro.R;

/**
 * View binding for R.layout.layout_database_ammunition, built like the bindings in
 * app.ui.database: one typed reference per view DBViewAmmunition uses, all looked up once in bind().
 */
public final class AmmunitionBinding {
  /**
   * Private and reached only through getRoot. It is typed as DrawerLayout because bind casts the
   * root it receives to that type before storing it.
   */
  @NonNull
  private final DrawerLayout rootView;
  @NonNull
  public final ImageView ivImage;
  @NonNull
  public final TextView tvWeight;
  @NonNull
  public final TextView tvRounds;
  @NonNull
  public final TextView tvInitVelocity;
  @NonNull
  public final TextView tvOptVelocity;
  @NonNull
  public final TextView tvAirFriction;
  @NonNull
  public final TextView tvDeflectAngle;
  @NonNull
  public final TextView tvHealth;
  @NonNull
  public final TextView tvBlood;
  @NonNull
  public final TextView tvShock;
  @NonNull
  public final TextView tvLocations;
  @NonNull
  public final TextView tvSize;
  @NonNull
  public final TextView tvRarity;
  @NonNull
  public final TextView tvVariants;
  @NonNull
  public final TextView tvClassName;
  @NonNull
  public final TextView tvDescription;
  /**
   * The seven LinearLayouts are bound like the leaf views, and bind rejects a layout that lacks
   * any one of them.
   */
  @NonNull
  public final LinearLayout llOptionalInfo;
  @NonNull
  public final LinearLayout llRoundStatsPrimary;
  @NonNull
  public final LinearLayout llRoundStatsSecondary;
  @NonNull
  public final LinearLayout llMap;
  @NonNull
  public final LinearLayout llRepair;
  @NonNull
  public final LinearLayout llMagazines;
  @NonNull
  public final LinearLayout llWeapons;
  @NonNull
  public final Button btnShowLocations;
  /**
   * ExpandableHeightGridView comes from the com.github.paolorotolo library rather than the
   * platform. The three grids share the Repair, Magazines and Weapons suffixes with the
   * LinearLayouts above and the ProgressBars below.
   */
  @NonNull
  public final ExpandableHeightGridView gvRepair;
  @NonNull
  public final ExpandableHeightGridView gvMagazines;
  @NonNull
  public final ExpandableHeightGridView gvWeapons;
  @NonNull
  public final ProgressBar pbRepair;
  @NonNull
  public final ProgressBar pbMagazines;
  @NonNull
  public final ProgressBar pbWeapons;
  /**
   * Private, so instances come only from bind, either directly or through inflate. It stores each
   * argument as given and checks none of them, relying on bind to have already thrown for any
   * missing view.
   */
  private AmmunitionBinding(@NonNull DrawerLayout rootView,
      @NonNull ImageView ivImage,
      @NonNull TextView tvWeight,
      @NonNull TextView tvRounds,
      @NonNull TextView tvInitVelocity,
      @NonNull TextView tvOptVelocity,
      @NonNull TextView tvAirFriction,
      @NonNull TextView tvDeflectAngle,
      @NonNull TextView tvHealth,
      @NonNull TextView tvBlood,
      @NonNull TextView tvShock,
      @NonNull TextView tvLocations,
      @NonNull TextView tvSize,
      @NonNull TextView tvRarity,
      @NonNull TextView tvVariants,
      @NonNull TextView tvClassName,
      @NonNull TextView tvDescription,
      @NonNull LinearLayout llOptionalInfo,
      @NonNull LinearLayout llRoundStatsPrimary,
      @NonNull LinearLayout llRoundStatsSecondary,
      @NonNull LinearLayout llMap,
      @NonNull LinearLayout llRepair,
      @NonNull LinearLayout llMagazines,
      @NonNull LinearLayout llWeapons,
      @NonNull Button btnShowLocations,
      @NonNull ExpandableHeightGridView gvRepair,
      @NonNull ExpandableHeightGridView gvMagazines,
      @NonNull ExpandableHeightGridView gvWeapons,
      @NonNull ProgressBar pbRepair,
      @NonNull ProgressBar pbMagazines,
      @NonNull ProgressBar pbWeapons) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.tvWeight = tvWeight;
    this.tvRounds = tvRounds;
    this.tvInitVelocity = tvInitVelocity;
    this.tvOptVelocity = tvOptVelocity;
    this.tvAirFriction = tvAirFriction;
    this.tvDeflectAngle = tvDeflectAngle;
    this.tvHealth = tvHealth;
    this.tvBlood = tvBlood;
    this.tvShock = tvShock;
    this.tvLocations = tvLocations;
    this.tvSize = tvSize;
    this.tvRarity = tvRarity;
    this.tvVariants = tvVariants;
    this.tvClassName = tvClassName;
    this.tvDescription = tvDescription;
    this.llOptionalInfo = llOptionalInfo;
    this.llRoundStatsPrimary = llRoundStatsPrimary;
    this.llRoundStatsSecondary = llRoundStatsSecondary;
    this.llMap = llMap;
    this.llRepair = llRepair;
    this.llMagazines = llMagazines;
    this.llWeapons = llWeapons;
    this.btnShowLocations = btnShowLocations;
    this.gvRepair = gvRepair;
    this.gvMagazines = gvMagazines;
    this.gvWeapons = gvWeapons;
    this.pbRepair = pbRepair;
    this.pbMagazines = pbMagazines;
    this.pbWeapons = pbWeapons;
  }

  /**
   * Returns the root view that bind received. When the binding came from inflate, this is the view
   * inflate created.
   */
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, the layout params on the XML root are
   * not resolved against any container, and the view is left unattached.
   */
  @NonNull
  public static AmmunitionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmmunitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so parent only supplies layout params. With true,
    // LayoutInflater would return the parent instead of the layout root, and bind needs the root.
    View root = inflater.inflate(R.layout.layout_database_ammunition, parent, false);
    // With attachToParent true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if any required child is absent, so a layout missing one of the ids fails here
    // rather than at the view's first use.
    return bind(root);
  }

  /**
   * Works on any view tree that contains all the ids, not only one made by inflate.
   * ViewBindings.findChildViewById searches the children of rootView. If the root is not a
   * DrawerLayout, the cast in the final constructor call throws ClassCastException.
   */
  @NonNull
  public static AmmunitionBinding bind(@NonNull View rootView) {
    // The first view that is missing ends the lookups; its id names it in the exception below.
    int id;
    // The labeled block lets each failed lookup jump straight past the return, with id still
    // holding the id that failed. The return at the end of the block is the only normal exit, and
    // it is reached only when every view was found.
    missingId: {
      // id is set before each lookup so that a break always leaves it naming the view just
      // searched for. Moving a lookup means moving its assignment with it.
      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tvWeight;
      TextView tvWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvWeight == null) {
        break missingId;
      }

      id = R.id.tvRounds;
      TextView tvRounds = ViewBindings.findChildViewById(rootView, id);
      if (tvRounds == null) {
        break missingId;
      }

      id = R.id.tvInitVelocity;
      TextView tvInitVelocity = ViewBindings.findChildViewById(rootView, id);
      if (tvInitVelocity == null) {
        break missingId;
      }

      id = R.id.tvOptVelocity;
      TextView tvOptVelocity = ViewBindings.findChildViewById(rootView, id);
      if (tvOptVelocity == null) {
        break missingId;
      }

      id = R.id.tvAirFriction;
      TextView tvAirFriction = ViewBindings.findChildViewById(rootView, id);
      if (tvAirFriction == null) {
        break missingId;
      }

      id = R.id.tvDeflectAngle;
      TextView tvDeflectAngle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeflectAngle == null) {
        break missingId;
      }

      id = R.id.tvHealth;
      TextView tvHealth = ViewBindings.findChildViewById(rootView, id);
      if (tvHealth == null) {
        break missingId;
      }

      id = R.id.tvBlood;
      TextView tvBlood = ViewBindings.findChildViewById(rootView, id);
      if (tvBlood == null) {
        break missingId;
      }

      id = R.id.tvShock;
      TextView tvShock = ViewBindings.findChildViewById(rootView, id);
      if (tvShock == null) {
        break missingId;
      }

      id = R.id.tvLocations;
      TextView tvLocations = ViewBindings.findChildViewById(rootView, id);
      if (tvLocations == null) {
        break missingId;
      }

      id = R.id.tvSize;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tvRarity;
      TextView tvRarity = ViewBindings.findChildViewById(rootView, id);
      if (tvRarity == null) {
        break missingId;
      }

      id = R.id.tvVariants;
      TextView tvVariants = ViewBindings.findChildViewById(rootView, id);
      if (tvVariants == null) {
        break missingId;
      }

      id = R.id.tvClassName;
      TextView tvClassName = ViewBindings.findChildViewById(rootView, id);
      if (tvClassName == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.llOptionalInfo;
      LinearLayout llOptionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (llOptionalInfo == null) {
        break missingId;
      }

      id = R.id.llRoundStatsPrimary;
      LinearLayout llRoundStatsPrimary = ViewBindings.findChildViewById(rootView, id);
      if (llRoundStatsPrimary == null) {
        break missingId;
      }

      id = R.id.llRoundStatsSecondary;
      LinearLayout llRoundStatsSecondary = ViewBindings.findChildViewById(rootView, id);
      if (llRoundStatsSecondary == null) {
        break missingId;
      }

      id = R.id.llMap;
      LinearLayout llMap = ViewBindings.findChildViewById(rootView, id);
      if (llMap == null) {
        break missingId;
      }

      id = R.id.llRepair;
      LinearLayout llRepair = ViewBindings.findChildViewById(rootView, id);
      if (llRepair == null) {
        break missingId;
      }

      id = R.id.llMagazines;
      LinearLayout llMagazines = ViewBindings.findChildViewById(rootView, id);
      if (llMagazines == null) {
        break missingId;
      }

      id = R.id.llWeapons;
      LinearLayout llWeapons = ViewBindings.findChildViewById(rootView, id);
      if (llWeapons == null) {
        break missingId;
      }

      // findChildViewById is generic, so the cast to Button happens at this assignment. A view
      // with this id but of another type throws ClassCastException here, not the missing-view
      // exception.
      id = R.id.btnShowLocations;
      Button btnShowLocations = ViewBindings.findChildViewById(rootView, id);
      if (btnShowLocations == null) {
        break missingId;
      }

      id = R.id.gvRepair;
      ExpandableHeightGridView gvRepair = ViewBindings.findChildViewById(rootView, id);
      if (gvRepair == null) {
        break missingId;
      }

      id = R.id.gvMagazines;
      ExpandableHeightGridView gvMagazines = ViewBindings.findChildViewById(rootView, id);
      if (gvMagazines == null) {
        break missingId;
      }

      id = R.id.gvWeapons;
      ExpandableHeightGridView gvWeapons = ViewBindings.findChildViewById(rootView, id);
      if (gvWeapons == null) {
        break missingId;
      }

      id = R.id.pbRepair;
      ProgressBar pbRepair = ViewBindings.findChildViewById(rootView, id);
      if (pbRepair == null) {
        break missingId;
      }

      id = R.id.pbMagazines;
      ProgressBar pbMagazines = ViewBindings.findChildViewById(rootView, id);
      if (pbMagazines == null) {
        break missingId;
      }

      id = R.id.pbWeapons;
      ProgressBar pbWeapons = ViewBindings.findChildViewById(rootView, id);
      if (pbWeapons == null) {
        break missingId;
      }

      // Reached only after all 30 lookups succeed. The arguments must follow the constructor's
      // parameter order. Many share a type, such as the fifteen TextViews, so a swap would still
      // compile but bind the wrong view to a field.
      return new AmmunitionBinding((DrawerLayout) rootView, ivImage, tvWeight, tvRounds,
          tvInitVelocity, tvOptVelocity, tvAirFriction, tvDeflectAngle, tvHealth, tvBlood,
          tvShock, tvLocations, tvSize, tvRarity, tvVariants, tvClassName, tvDescription,
          llOptionalInfo, llRoundStatsPrimary, llRoundStatsSecondary, llMap, llRepair,
          llMagazines, llWeapons, btnShowLocations, gvRepair, gvMagazines, gvWeapons,
          pbRepair, pbMagazines, pbWeapons);
    }
    // getResourceName turns the numeric id into its full resource name, of the form
    // package:id/entry, so the message names the view instead of printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces to callers as a NullPointerException carrying that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
