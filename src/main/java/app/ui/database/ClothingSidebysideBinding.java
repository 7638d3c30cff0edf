/*
 * Holds typed references to the views of the layout_tools_sidebyside_clothing_view layout, whose
 * root must be a DrawerLayout. Both inflate overloads inflate that layout and pass its root to
 * bind. bind looks up each required child id in a fixed order, wraps the toolbar child in a
 * ToolbarBinding, and hands all references to the private constructor. The object is built only
 * after every lookup succeeds, so callers never receive a partly filled binding. A missing id
 * instead ends in a NullPointerException that names that id.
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

public final class ClothingSidebysideBinding {
  /**
   * The root as passed to bind. It is the same object as drawerLayout, so getRoot and the public
   * drawerLayout field return one view.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * cardBox0 to cardBox3 are LinearLayouts found by id under the root. Like every other view field
   * here, each is non-null once the binding exists, because bind throws before construction if any
   * of them is missing.
   */
  @NonNull
  public final LinearLayout cardBox0;

  @NonNull
  public final LinearLayout cardBox1;

  @NonNull
  public final LinearLayout cardBox2;

  @NonNull
  public final LinearLayout cardBox3;

  /**
   * The ScrollView with id cardBoxMain. Its place in the tree relative to the card boxes is
   * decided by the layout and is not checked here.
   */
  @NonNull
  public final ScrollView cardBoxMain;

  /**
   * Not looked up by id: bind casts the root itself, so this field and rootView are the same
   * DrawerLayout.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * The image views and item containers come in One/Two pairs, and each member is found under its
   * own id in the same layout.
   */
  @NonNull
  public final ImageView ivImageOne;

  @NonNull
  public final ImageView ivImageTwo;

  @NonNull
  public final LinearLayout llItemOne;

  @NonNull
  public final LinearLayout llItemTwo;

  /**
   * Not a raw view: bind wraps the view with id toolbar in a ToolbarBinding, which casts it to an
   * androidx Toolbar.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * The TextViews from here down also come in One/Two pairs per property name. Each one is a
   * separate required id, so removing or renaming any of them in the layout makes bind throw for
   * that id.
   */
  @NonNull
  public final TextView tvValueAbsorbencyOne;

  @NonNull
  public final TextView tvValueAbsorbencyTwo;

  @NonNull
  public final TextView tvValueCapacityOne;

  @NonNull
  public final TextView tvValueCapacityTwo;

  @NonNull
  public final TextView tvValueInsulationOne;

  @NonNull
  public final TextView tvValueInsulationTwo;

  @NonNull
  public final TextView tvValueLocationsOne;

  @NonNull
  public final TextView tvValueLocationsTwo;

  @NonNull
  public final TextView tvValueNameOne;

  @NonNull
  public final TextView tvValueNameTwo;

  @NonNull
  public final TextView tvValueRarityOne;

  @NonNull
  public final TextView tvValueRarityTwo;

  @NonNull
  public final TextView tvValueSizeOne;

  @NonNull
  public final TextView tvValueSizeTwo;

  @NonNull
  public final TextView tvValueVariantsOne;

  @NonNull
  public final TextView tvValueVariantsTwo;

  @NonNull
  public final TextView tvValueWeightOne;

  @NonNull
  public final TextView tvValueWeightTwo;

  /**
   * Only reached from bind after all lookups have succeeded, so every argument is non-null.
   * Argument order must match the new call in bind exactly, because many parameters share a type
   * and a swap would still compile.
   */
  private ClothingSidebysideBinding(@NonNull DrawerLayout rootView,
      @NonNull LinearLayout cardBox0, @NonNull LinearLayout cardBox1,
      @NonNull LinearLayout cardBox2, @NonNull LinearLayout cardBox3,
      @NonNull ScrollView cardBoxMain, @NonNull DrawerLayout drawerLayout,
      @NonNull ImageView ivImageOne, @NonNull ImageView ivImageTwo, @NonNull LinearLayout llItemOne,
      @NonNull LinearLayout llItemTwo, @NonNull ToolbarBinding toolbar,
      @NonNull TextView tvValueAbsorbencyOne, @NonNull TextView tvValueAbsorbencyTwo,
      @NonNull TextView tvValueCapacityOne, @NonNull TextView tvValueCapacityTwo,
      @NonNull TextView tvValueInsulationOne, @NonNull TextView tvValueInsulationTwo,
      @NonNull TextView tvValueLocationsOne, @NonNull TextView tvValueLocationsTwo,
      @NonNull TextView tvValueNameOne, @NonNull TextView tvValueNameTwo,
      @NonNull TextView tvValueRarityOne, @NonNull TextView tvValueRarityTwo,
      @NonNull TextView tvValueSizeOne, @NonNull TextView tvValueSizeTwo,
      @NonNull TextView tvValueVariantsOne, @NonNull TextView tvValueVariantsTwo,
      @NonNull TextView tvValueWeightOne, @NonNull TextView tvValueWeightTwo) {
    this.rootView = rootView;
    this.cardBox0 = cardBox0;
    this.cardBox1 = cardBox1;
    this.cardBox2 = cardBox2;
    this.cardBox3 = cardBox3;
    this.cardBoxMain = cardBoxMain;
    this.drawerLayout = drawerLayout;
    this.ivImageOne = ivImageOne;
    this.ivImageTwo = ivImageTwo;
    this.llItemOne = llItemOne;
    this.llItemTwo = llItemTwo;
    this.toolbar = toolbar;
    this.tvValueAbsorbencyOne = tvValueAbsorbencyOne;
    this.tvValueAbsorbencyTwo = tvValueAbsorbencyTwo;
    this.tvValueCapacityOne = tvValueCapacityOne;
    this.tvValueCapacityTwo = tvValueCapacityTwo;
    this.tvValueInsulationOne = tvValueInsulationOne;
    this.tvValueInsulationTwo = tvValueInsulationTwo;
    this.tvValueLocationsOne = tvValueLocationsOne;
    this.tvValueLocationsTwo = tvValueLocationsTwo;
    this.tvValueNameOne = tvValueNameOne;
    this.tvValueNameTwo = tvValueNameTwo;
    this.tvValueRarityOne = tvValueRarityOne;
    this.tvValueRarityTwo = tvValueRarityTwo;
    this.tvValueSizeOne = tvValueSizeOne;
    this.tvValueSizeTwo = tvValueSizeTwo;
    this.tvValueVariantsOne = tvValueVariantsOne;
    this.tvValueVariantsTwo = tvValueVariantsTwo;
    this.tvValueWeightOne = tvValueWeightOne;
    this.tvValueWeightTwo = tvValueWeightTwo;
  }

  /**
   * Returns the DrawerLayout to hand to setContentView or to a parent. It is the same view that
   * was passed to bind.
   */
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no LayoutParams from a container until something
   * adds it.
   */
  @NonNull
  public static ClothingSidebysideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static ClothingSidebysideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so LayoutInflater can build matching LayoutParams for the root, while
    // false stops it from attaching. Attaching is done just below, so bind always runs on the root
    // itself.
    View root = inflater.inflate(R.layout.layout_tools_sidebyside_clothing_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required id is missing, bind throws here, even when the root has already been added to
    // the parent.
    return bind(root);
  }

  /**
   * rootView must be a DrawerLayout, or the cast inside the block throws ClassCastException
   * instead of the missing-view error.
   */
  @NonNull
  public static ClothingSidebysideBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported.
    int id;
    // A failed lookup breaks out of this labeled block, which skips the constructor and leaves id
    // holding the id that failed. For example, if cardBox0 through ivImageOne are found but
    // ivImageTwo is not, id equals R.id.ivImageTwo when the block exits.
    missingId: {
      id = R.id.cardBox0;
      LinearLayout cardBox0 = ViewBindings.findChildViewById(rootView, id);
      if (cardBox0 == null) {
        break missingId;
      }

      id = R.id.cardBox1;
      LinearLayout cardBox1 = ViewBindings.findChildViewById(rootView, id);
      if (cardBox1 == null) {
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

      id = R.id.cardBoxMain;
      ScrollView cardBoxMain = ViewBindings.findChildViewById(rootView, id);
      if (cardBoxMain == null) {
        break missingId;
      }

      // No id is assigned before this cast, so a root that is not a DrawerLayout shows up as a
      // ClassCastException here, not as a missing-id message.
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

      id = R.id.toolbar;
      // Typed as a plain View because ToolbarBinding.bind does its own cast to Toolbar. A view
      // with this id that is not a Toolbar throws ClassCastException there.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tvValueAbsorbencyOne;
      TextView tvValueAbsorbencyOne = ViewBindings.findChildViewById(rootView, id);
      if (tvValueAbsorbencyOne == null) {
        break missingId;
      }

      id = R.id.tvValueAbsorbencyTwo;
      TextView tvValueAbsorbencyTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvValueAbsorbencyTwo == null) {
        break missingId;
      }

      id = R.id.tvValueCapacityOne;
      TextView tvValueCapacityOne = ViewBindings.findChildViewById(rootView, id);
      if (tvValueCapacityOne == null) {
        break missingId;
      }

      id = R.id.tvValueCapacityTwo;
      TextView tvValueCapacityTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvValueCapacityTwo == null) {
        break missingId;
      }

      id = R.id.tvValueInsulationOne;
      TextView tvValueInsulationOne = ViewBindings.findChildViewById(rootView, id);
      if (tvValueInsulationOne == null) {
        break missingId;
      }

      id = R.id.tvValueInsulationTwo;
      TextView tvValueInsulationTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvValueInsulationTwo == null) {
        break missingId;
      }

      id = R.id.tvValueLocationsOne;
      TextView tvValueLocationsOne = ViewBindings.findChildViewById(rootView, id);
      if (tvValueLocationsOne == null) {
        break missingId;
      }

      id = R.id.tvValueLocationsTwo;
      TextView tvValueLocationsTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvValueLocationsTwo == null) {
        break missingId;
      }

      id = R.id.tvValueNameOne;
      TextView tvValueNameOne = ViewBindings.findChildViewById(rootView, id);
      if (tvValueNameOne == null) {
        break missingId;
      }

      id = R.id.tvValueNameTwo;
      TextView tvValueNameTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvValueNameTwo == null) {
        break missingId;
      }

      id = R.id.tvValueRarityOne;
      TextView tvValueRarityOne = ViewBindings.findChildViewById(rootView, id);
      if (tvValueRarityOne == null) {
        break missingId;
      }

      id = R.id.tvValueRarityTwo;
      TextView tvValueRarityTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvValueRarityTwo == null) {
        break missingId;
      }

      id = R.id.tvValueSizeOne;
      TextView tvValueSizeOne = ViewBindings.findChildViewById(rootView, id);
      if (tvValueSizeOne == null) {
        break missingId;
      }

      id = R.id.tvValueSizeTwo;
      TextView tvValueSizeTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvValueSizeTwo == null) {
        break missingId;
      }

      id = R.id.tvValueVariantsOne;
      TextView tvValueVariantsOne = ViewBindings.findChildViewById(rootView, id);
      if (tvValueVariantsOne == null) {
        break missingId;
      }

      id = R.id.tvValueVariantsTwo;
      TextView tvValueVariantsTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvValueVariantsTwo == null) {
        break missingId;
      }

      id = R.id.tvValueWeightOne;
      TextView tvValueWeightOne = ViewBindings.findChildViewById(rootView, id);
      if (tvValueWeightOne == null) {
        break missingId;
      }

      id = R.id.tvValueWeightTwo;
      TextView tvValueWeightTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvValueWeightTwo == null) {
        break missingId;
      }

      // Casts rootView again for the rootView field. This cannot fail, because the same cast
      // already succeeded for drawerLayout.
      return new ClothingSidebysideBinding((DrawerLayout) rootView, cardBox0, cardBox1, cardBox2,
          cardBox3, cardBoxMain, drawerLayout, ivImageOne, ivImageTwo, llItemOne, llItemTwo,
          binding_toolbar, tvValueAbsorbencyOne, tvValueAbsorbencyTwo, tvValueCapacityOne,
          tvValueCapacityTwo, tvValueInsulationOne, tvValueInsulationTwo, tvValueLocationsOne,
          tvValueLocationsTwo, tvValueNameOne, tvValueNameTwo, tvValueRarityOne, tvValueRarityTwo,
          tvValueSizeOne, tvValueSizeTwo, tvValueVariantsOne, tvValueVariantsTwo, tvValueWeightOne,
          tvValueWeightTwo);
    }
    // Only reached through a break, so id is the first required view that was not found.
    // getResourceName turns it into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // There is no partial result. A layout lacking any required view always ends in this
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
