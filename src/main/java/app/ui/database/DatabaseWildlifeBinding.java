/*
 * Wraps the view tree of R.layout.layout_database_wildlife in an object whose final fields hold
 * the required child views. inflate builds the tree and then hands its root to bind; bind looks up
 * each child by id in a fixed order. It either returns a binding with every looked-up view present
 * or throws a NullPointerException naming the first id it could not find. The root must be a
 * DrawerLayout, and it is stored both as the root and as drawerLayout.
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

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;

import org.pelsatra.garnetro.R;
import androidx.viewbinding.ViewBindings;

public final class DatabaseWildlifeBinding {
  private final DrawerLayout rootView;

  public final DrawerLayout drawerLayout;

  public final ImageButton ibShowOnMap;

  public final ImageView ivImage;

  public final LinearLayout llClassname;

  public final LinearLayout llCrafting;

  public final LinearLayout llExtras;

  public final ExpandableHeightListView lvCrafting;

  public final ProgressBar pbCrafting;

  /**
   * Holds the binding that ToolbarBinding.bind returns for the child under R.id.toolbar, not the
   * toolbar view itself.
   */
  public final ToolbarBinding toolbar;

  public final TextView tvClassname;

  public final TextView tvValueDescription;

  public final TextView tvValueDrops;

  public final TextView tvValueLocations;

  public final TextView tvValueRarity;

  /**
   * Only bind calls this, and it stores arguments unchecked; keep the parameter order in step with
   * the call in bind, since same-typed parameters swapped by mistake would still compile.
   */
  private DatabaseWildlifeBinding(DrawerLayout rootView,
      DrawerLayout drawerLayout, ImageButton ibShowOnMap,
      ImageView ivImage, LinearLayout llClassname,
      LinearLayout llCrafting, LinearLayout llExtras,
      ExpandableHeightListView lvCrafting, ProgressBar pbCrafting,
      ToolbarBinding toolbar, TextView tvClassname,
      TextView tvValueDescription, TextView tvValueDrops,
      TextView tvValueLocations, TextView tvValueRarity) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.ibShowOnMap = ibShowOnMap;
    this.ivImage = ivImage;
    this.llClassname = llClassname;
    this.llCrafting = llCrafting;
    this.llExtras = llExtras;
    this.lvCrafting = lvCrafting;
    this.pbCrafting = pbCrafting;
    this.toolbar = toolbar;
    this.tvClassname = tvClassname;
    this.tvValueDescription = tvValueDescription;
    this.tvValueDrops = tvValueDrops;
    this.tvValueLocations = tvValueLocations;
    this.tvValueRarity = tvValueRarity;
  }

  public DrawerLayout getRoot() {
    return rootView;
  }

  public static DatabaseWildlifeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DatabaseWildlifeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the inflater returns the new view rather than parent;
    // attaching happens separately below, and a true attachToParent with a null parent throws
    // there.
    View root = inflater.inflate(R.layout.layout_database_wildlife, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast: the first missing required view ends the lookups. A found view of the wrong class
   * throws ClassCastException at its cast instead of reaching the error path.
   */
  public static DatabaseWildlifeBinding bind(View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // A root that is not a DrawerLayout throws ClassCastException here, before any child lookup.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.ibShowOnMap;
      ImageButton ibShowOnMap = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ibShowOnMap == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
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

      id = R.id.lvCrafting;
      ExpandableHeightListView lvCrafting = (ExpandableHeightListView) ViewBindings.findChildViewById(rootView, id);
      if (lvCrafting == null) {
        break missingId;
      }

      id = R.id.pbCrafting;
      ProgressBar pbCrafting = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pbCrafting == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Kept as a plain View and passed to ToolbarBinding.bind only after its null check.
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

      id = R.id.tvValueDescription;
      TextView tvValueDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvValueDescription == null) {
        break missingId;
      }

      id = R.id.tvValueDrops;
      TextView tvValueDrops = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvValueDrops == null) {
        break missingId;
      }

      id = R.id.tvValueLocations;
      TextView tvValueLocations = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvValueLocations == null) {
        break missingId;
      }

      id = R.id.tvValueRarity;
      TextView tvValueRarity = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvValueRarity == null) {
        break missingId;
      }

      // Reached only when all lookups succeed; the cast of rootView yields the same object as
      // drawerLayout.
      return new DatabaseWildlifeBinding((DrawerLayout) rootView, drawerLayout, ibShowOnMap,
          ivImage, llClassname, llCrafting, llExtras, lvCrafting, pbCrafting, binding_toolbar,
          tvClassname, tvValueDescription, tvValueDrops, tvValueLocations, tvValueRarity);
    }
    // id still holds the id whose lookup failed, for example R.id.tvValueDrops if only that view
    // is absent, and getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
