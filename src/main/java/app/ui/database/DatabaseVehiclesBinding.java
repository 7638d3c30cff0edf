/*
 * Wraps the view tree of the layout_database_vehicles layout in typed, non-null fields, following
 * the same inflate-then-bind flow as the other database bindings. inflate builds the tree, adds it
 * to the parent only when asked, and hands the root to bind. bind resolves each required child by
 * id, throws for the first one it cannot find, and only then calls the private constructor. The
 * root has to be a DrawerLayout, and it serves as both getRoot() and drawerLayout.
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

import org.pelsatra.garnetro.R;

import androidx.viewbinding.ViewBindings;

/**
 * Every public field is final and set once by bind, so readers can rely on it being non-null for
 * the life of the binding.
 */
public final class DatabaseVehiclesBinding {

  /**
   * Returned by getRoot(); bind passes the same cast root here and to drawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ExpandableHeightGridView vehicleParts;

  @NonNull
  public final ImageButton showOnMapButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout classnameLayout;

  @NonNull
  public final LinearLayout extrasLayout;

  @NonNull
  public final LinearLayout notesLayout;

  @NonNull
  public final LinearLayout vehiclePartsLayout;

  @NonNull
  public final ProgressBar vehiclePartsProgress;

  /**
   * A nested binding over the included toolbar layout; reach its children through this object.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView classname;

  @NonNull
  public final TextView valueCapacity;

  @NonNull
  public final TextView valueFuel;

  @NonNull
  public final TextView valueLocations;

  @NonNull
  public final TextView valueNotes;

  @NonNull
  public final TextView valueRarity;

  @NonNull
  public final TextView valueSeats;

  @NonNull
  public final TextView valueSpeed;

  @NonNull
  public final TextView valueVariants;

  /**
   * Assigns the references without checking them; only bind calls this constructor, and only after
   * every lookup has succeeded.
   */
  private DatabaseVehiclesBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull ExpandableHeightGridView vehicleParts,
      @NonNull ImageButton showOnMapButton, @NonNull ImageView image,
      @NonNull LinearLayout classnameLayout, @NonNull LinearLayout extrasLayout,
      @NonNull LinearLayout notesLayout, @NonNull LinearLayout vehiclePartsLayout,
      @NonNull ProgressBar vehiclePartsProgress, @NonNull ToolbarBinding toolbar,
      @NonNull TextView classname, @NonNull TextView valueCapacity, @NonNull TextView valueFuel,
      @NonNull TextView valueLocations, @NonNull TextView valueNotes, @NonNull TextView valueRarity,
      @NonNull TextView valueSeats, @NonNull TextView valueSpeed, @NonNull TextView valueVariants) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.vehicleParts = vehicleParts;
    this.showOnMapButton = showOnMapButton;
    this.image = image;
    this.classnameLayout = classnameLayout;
    this.extrasLayout = extrasLayout;
    this.notesLayout = notesLayout;
    this.vehiclePartsLayout = vehiclePartsLayout;
    this.vehiclePartsProgress = vehiclePartsProgress;
    this.toolbar = toolbar;
    this.classname = classname;
    this.valueCapacity = valueCapacity;
    this.valueFuel = valueFuel;
    this.valueLocations = valueLocations;
    this.valueNotes = valueNotes;
    this.valueRarity = valueRarity;
    this.valueSeats = valueSeats;
    this.valueSpeed = valueSpeed;
    this.valueVariants = valueVariants;
  }

  /**
   * Returns the same DrawerLayout object that drawerLayout holds.
   */
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DatabaseVehiclesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatabaseVehiclesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root layout params matched to that parent. Adding
    // the view separately keeps the inflated root, not the parent, as the value passed to bind.
    View root = inflater.inflate(R.layout.layout_database_vehicles, parent, false);
    // When attachToParent is true, parent must not be null, or the call below fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatabaseVehiclesBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // The return at the end of the block handles success, so execution reaches the code after the
    // block only through a break for a missing id.
    missingId: {
      id = R.id.gvVehicleParts;
      // A null result means no descendant of the root carries this id. A view of the wrong class
      // under the id fails the cast on assignment with a ClassCastException instead.
      ExpandableHeightGridView vehicleParts = ViewBindings.findChildViewById(rootView, id);
      if (vehicleParts == null) {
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

      id = R.id.llVehicleParts;
      LinearLayout vehiclePartsLayout = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePartsLayout == null) {
        break missingId;
      }

      id = R.id.pbVehicleParts;
      ProgressBar vehiclePartsProgress = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePartsProgress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is fetched as a plain View and bound by ToolbarBinding.bind, so its own
      // children are resolved there rather than here.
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

      id = R.id.tvValueCapacity;
      TextView valueCapacity = ViewBindings.findChildViewById(rootView, id);
      if (valueCapacity == null) {
        break missingId;
      }

      id = R.id.tvValueFuel;
      TextView valueFuel = ViewBindings.findChildViewById(rootView, id);
      if (valueFuel == null) {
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

      id = R.id.tvValueSeats;
      TextView valueSeats = ViewBindings.findChildViewById(rootView, id);
      if (valueSeats == null) {
        break missingId;
      }

      id = R.id.tvValueSpeed;
      TextView valueSpeed = ViewBindings.findChildViewById(rootView, id);
      if (valueSpeed == null) {
        break missingId;
      }

      id = R.id.tvValueVariants;
      TextView valueVariants = ViewBindings.findChildViewById(rootView, id);
      if (valueVariants == null) {
        break missingId;
      }

      // The root is cast to DrawerLayout for both the root field and drawerLayout. A root of
      // another type clears every lookup and fails only at this cast.
      return new DatabaseVehiclesBinding((DrawerLayout) rootView, (DrawerLayout) rootView,
          vehicleParts, showOnMapButton, image, classnameLayout, extrasLayout, notesLayout,
          vehiclePartsLayout, vehiclePartsProgress, binding_toolbar, classname, valueCapacity,
          valueFuel, valueLocations, valueNotes, valueRarity, valueSeats, valueSpeed, valueVariants);
    }
    // id is the last value assigned before the break. For example, a layout lacking tvValueSpeed
    // stops there and reports R.id.tvValueSpeed by its full resource name; any later missing ids
    // go unreported.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null upholds the @NonNull result of bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
