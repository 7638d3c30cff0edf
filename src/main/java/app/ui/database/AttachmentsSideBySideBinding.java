/*
 * Collects typed references to the views of the side-by-side attachments layout. Paired "One" and
 * "Two" fields serve two compared items, alongside card boxes and sight-view images. Either
 * inflate overload inflates that layout and passes its root to bind, and bind can also be called
 * on an existing root. bind checks the required children one by one in a fixed sequence, binds the
 * included toolbar through ToolbarBinding, and constructs the object only when all are present. A
 * missing child ends the sequence and raises a NullPointerException carrying that child's resource
 * name.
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

/**
 * Built only by bind through the private constructor. Fields are final, so a freshly inflated view
 * tree needs a new binding.
 */
public final class AttachmentsSideBySideBinding {
    /**
     * Root of the inflated tree, also stored in drawerLayout as the same instance.
     */
    @NonNull
    private final DrawerLayout rootView;

    /**
     * The four card boxes are looked up first, ahead of cardBoxMain, each under an id identical to
     * its field name. If cardBox0 is missing, it is the id reported, whatever else is absent.
     */
    @NonNull
    public final LinearLayout cardBox0;

    @NonNull
    public final LinearLayout cardBox1;

    @NonNull
    public final LinearLayout cardBox2;

    @NonNull
    public final LinearLayout cardBox4;

    @NonNull
    public final ScrollView cardBoxMain;

    /**
     * Assigned from the root by a cast rather than a lookup, so it is the object getRoot returns.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final ImageView ivImageOne;

    @NonNull
    public final ImageView ivImageTwo;

    /**
     * Per-column sight image, with llSightViewOne and llSightViewTwo as its containers further
     * down. All four are required, so bind fails for a layout that omits them even if a caller
     * never uses them.
     */
    @NonNull
    public final ImageView ivSightViewOne;

    @NonNull
    public final ImageView ivSightViewTwo;

    @NonNull
    public final LinearLayout llItemOne;

    @NonNull
    public final LinearLayout llItemTwo;

    @NonNull
    public final LinearLayout llSightViewOne;

    @NonNull
    public final LinearLayout llSightViewTwo;

    /**
     * Holds the ToolbarBinding built from the view with R.id.toolbar, not the toolbar view itself.
     */
    @NonNull
    public final ToolbarBinding toolbar;

    /**
     * Text fields come from ids with a "tv" prefix: valueLocationsOne is R.id.tvValueLocationsOne,
     * and so on through valueZeroingTwo.
     */
    @NonNull
    public final TextView valueLocationsOne;

    @NonNull
    public final TextView valueLocationsTwo;

    @NonNull
    public final TextView valueMagnificationOne;

    @NonNull
    public final TextView valueMagnificationTwo;

    @NonNull
    public final TextView valueNameOne;

    @NonNull
    public final TextView valueNameTwo;

    @NonNull
    public final TextView valuePaintableOne;

    @NonNull
    public final TextView valuePaintableTwo;

    @NonNull
    public final TextView valueRarityOne;

    @NonNull
    public final TextView valueRarityTwo;

    @NonNull
    public final TextView valueSizeOne;

    @NonNull
    public final TextView valueSizeTwo;

    @NonNull
    public final TextView valueVariantsOne;

    @NonNull
    public final TextView valueVariantsTwo;

    @NonNull
    public final TextView valueWeightOne;

    @NonNull
    public final TextView valueWeightTwo;

    @NonNull
    public final TextView valueZeroingOne;

    @NonNull
    public final TextView valueZeroingTwo;

    /**
     * Arguments must follow field order and match the call at the end of bind. Many adjacent
     * parameters share a type, so a swap would compile and bind the wrong view.
     */
    private AttachmentsSideBySideBinding(@NonNull DrawerLayout rootView, @NonNull LinearLayout cardBox0,
            @NonNull LinearLayout cardBox1, @NonNull LinearLayout cardBox2,
            @NonNull LinearLayout cardBox4, @NonNull ScrollView cardBoxMain,
            @NonNull DrawerLayout drawerLayout, @NonNull ImageView ivImageOne,
            @NonNull ImageView ivImageTwo, @NonNull ImageView ivSightViewOne,
            @NonNull ImageView ivSightViewTwo, @NonNull LinearLayout llItemOne,
            @NonNull LinearLayout llItemTwo, @NonNull LinearLayout llSightViewOne,
            @NonNull LinearLayout llSightViewTwo, @NonNull ToolbarBinding toolbar,
            @NonNull TextView valueLocationsOne, @NonNull TextView valueLocationsTwo,
            @NonNull TextView valueMagnificationOne, @NonNull TextView valueMagnificationTwo,
            @NonNull TextView valueNameOne, @NonNull TextView valueNameTwo,
            @NonNull TextView valuePaintableOne, @NonNull TextView valuePaintableTwo,
            @NonNull TextView valueRarityOne, @NonNull TextView valueRarityTwo,
            @NonNull TextView valueSizeOne, @NonNull TextView valueSizeTwo,
            @NonNull TextView valueVariantsOne, @NonNull TextView valueVariantsTwo,
            @NonNull TextView valueWeightOne, @NonNull TextView valueWeightTwo,
            @NonNull TextView valueZeroingOne, @NonNull TextView valueZeroingTwo) {
        this.rootView = rootView;
        this.cardBox0 = cardBox0;
        this.cardBox1 = cardBox1;
        this.cardBox2 = cardBox2;
        this.cardBox4 = cardBox4;
        this.cardBoxMain = cardBoxMain;
        this.drawerLayout = drawerLayout;
        this.ivImageOne = ivImageOne;
        this.ivImageTwo = ivImageTwo;
        this.ivSightViewOne = ivSightViewOne;
        this.ivSightViewTwo = ivSightViewTwo;
        this.llItemOne = llItemOne;
        this.llItemTwo = llItemTwo;
        this.llSightViewOne = llSightViewOne;
        this.llSightViewTwo = llSightViewTwo;
        this.toolbar = toolbar;
        this.valueLocationsOne = valueLocationsOne;
        this.valueLocationsTwo = valueLocationsTwo;
        this.valueMagnificationOne = valueMagnificationOne;
        this.valueMagnificationTwo = valueMagnificationTwo;
        this.valueNameOne = valueNameOne;
        this.valueNameTwo = valueNameTwo;
        this.valuePaintableOne = valuePaintableOne;
        this.valuePaintableTwo = valuePaintableTwo;
        this.valueRarityOne = valueRarityOne;
        this.valueRarityTwo = valueRarityTwo;
        this.valueSizeOne = valueSizeOne;
        this.valueSizeTwo = valueSizeTwo;
        this.valueVariantsOne = valueVariantsOne;
        this.valueVariantsTwo = valueVariantsTwo;
        this.valueWeightOne = valueWeightOne;
        this.valueWeightTwo = valueWeightTwo;
        this.valueZeroingOne = valueZeroingOne;
        this.valueZeroingTwo = valueZeroingTwo;
    }

    /**
     * Returns the same DrawerLayout held in drawerLayout.
     */
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    /**
     * Parentless inflate: the root is neither attached nor given LayoutParams from a container.
     */
    @NonNull
    public static AttachmentsSideBySideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AttachmentsSideBySideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is never forwarded to the inflater. Here parent only supplies
        // LayoutParams, and attaching happens in the next step.
        View root = inflater.inflate(R.layout.layout_tools_sidebyside_attachments_view, parent, false);
        // When attachToParent is true, parent must not be null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any root view. It must be a DrawerLayout for the cast below, and every required
     * child must be found beneath it.
     */
    @NonNull
    public static AttachmentsSideBySideBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error below.
        int id;
        // id is updated before each search, so breaking out leaves it naming the missing view. The
        // sequence fixes which id is reported when several views are missing.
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

            id = R.id.cardBox4;
            LinearLayout cardBox4 = ViewBindings.findChildViewById(rootView, id);
            if (cardBox4 == null) {
                break missingId;
            }

            id = R.id.cardBoxMain;
            ScrollView cardBoxMain = ViewBindings.findChildViewById(rootView, id);
            if (cardBoxMain == null) {
                break missingId;
            }

            // The cast runs only after the first five lookups succeed, so a missing card box or
            // cardBoxMain is reported before a wrong root type.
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

            id = R.id.ivSightViewOne;
            ImageView ivSightViewOne = ViewBindings.findChildViewById(rootView, id);
            if (ivSightViewOne == null) {
                break missingId;
            }

            id = R.id.ivSightViewTwo;
            ImageView ivSightViewTwo = ViewBindings.findChildViewById(rootView, id);
            if (ivSightViewTwo == null) {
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

            id = R.id.llSightViewOne;
            LinearLayout llSightViewOne = ViewBindings.findChildViewById(rootView, id);
            if (llSightViewOne == null) {
                break missingId;
            }

            id = R.id.llSightViewTwo;
            LinearLayout llSightViewTwo = ViewBindings.findChildViewById(rootView, id);
            if (llSightViewTwo == null) {
                break missingId;
            }

            // The toolbar is found as a plain View and then passed to ToolbarBinding.bind, which
            // resolves the toolbar's inner views itself.
            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            // Each text metric follows, with column One before column Two. Worked example: if only
            // tvValueZeroingTwo is missing, every earlier search succeeds, id is set to
            // R.id.tvValueZeroingTwo, its search returns null, and the throw reports that name.
            id = R.id.tvValueLocationsOne;
            TextView valueLocationsOne = ViewBindings.findChildViewById(rootView, id);
            if (valueLocationsOne == null) {
                break missingId;
            }

            id = R.id.tvValueLocationsTwo;
            TextView valueLocationsTwo = ViewBindings.findChildViewById(rootView, id);
            if (valueLocationsTwo == null) {
                break missingId;
            }

            id = R.id.tvValueMagnificationOne;
            TextView valueMagnificationOne = ViewBindings.findChildViewById(rootView, id);
            if (valueMagnificationOne == null) {
                break missingId;
            }

            id = R.id.tvValueMagnificationTwo;
            TextView valueMagnificationTwo = ViewBindings.findChildViewById(rootView, id);
            if (valueMagnificationTwo == null) {
                break missingId;
            }

            id = R.id.tvValueNameOne;
            TextView valueNameOne = ViewBindings.findChildViewById(rootView, id);
            if (valueNameOne == null) {
                break missingId;
            }

            id = R.id.tvValueNameTwo;
            TextView valueNameTwo = ViewBindings.findChildViewById(rootView, id);
            if (valueNameTwo == null) {
                break missingId;
            }

            id = R.id.tvValuePaintableOne;
            TextView valuePaintableOne = ViewBindings.findChildViewById(rootView, id);
            if (valuePaintableOne == null) {
                break missingId;
            }

            id = R.id.tvValuePaintableTwo;
            TextView valuePaintableTwo = ViewBindings.findChildViewById(rootView, id);
            if (valuePaintableTwo == null) {
                break missingId;
            }

            id = R.id.tvValueRarityOne;
            TextView valueRarityOne = ViewBindings.findChildViewById(rootView, id);
            if (valueRarityOne == null) {
                break missingId;
            }

            id = R.id.tvValueRarityTwo;
            TextView valueRarityTwo = ViewBindings.findChildViewById(rootView, id);
            if (valueRarityTwo == null) {
                break missingId;
            }

            id = R.id.tvValueSizeOne;
            TextView valueSizeOne = ViewBindings.findChildViewById(rootView, id);
            if (valueSizeOne == null) {
                break missingId;
            }

            id = R.id.tvValueSizeTwo;
            TextView valueSizeTwo = ViewBindings.findChildViewById(rootView, id);
            if (valueSizeTwo == null) {
                break missingId;
            }

            id = R.id.tvValueVariantsOne;
            TextView valueVariantsOne = ViewBindings.findChildViewById(rootView, id);
            if (valueVariantsOne == null) {
                break missingId;
            }

            id = R.id.tvValueVariantsTwo;
            TextView valueVariantsTwo = ViewBindings.findChildViewById(rootView, id);
            if (valueVariantsTwo == null) {
                break missingId;
            }

            id = R.id.tvValueWeightOne;
            TextView valueWeightOne = ViewBindings.findChildViewById(rootView, id);
            if (valueWeightOne == null) {
                break missingId;
            }

            id = R.id.tvValueWeightTwo;
            TextView valueWeightTwo = ViewBindings.findChildViewById(rootView, id);
            if (valueWeightTwo == null) {
                break missingId;
            }

            id = R.id.tvValueZeroingOne;
            TextView valueZeroingOne = ViewBindings.findChildViewById(rootView, id);
            if (valueZeroingOne == null) {
                break missingId;
            }

            id = R.id.tvValueZeroingTwo;
            TextView valueZeroingTwo = ViewBindings.findChildViewById(rootView, id);
            if (valueZeroingTwo == null) {
                break missingId;
            }

            // Reached only after every check passed, so no constructor argument is null. The root
            // is cast once more for rootView, matching drawerLayout.
            return new AttachmentsSideBySideBinding((DrawerLayout) rootView, cardBox0, cardBox1,
                    cardBox2, cardBox4, cardBoxMain, drawerLayout, ivImageOne, ivImageTwo,
                    ivSightViewOne, ivSightViewTwo, llItemOne, llItemTwo, llSightViewOne,
                    llSightViewTwo, binding_toolbar, valueLocationsOne, valueLocationsTwo,
                    valueMagnificationOne, valueMagnificationTwo, valueNameOne, valueNameTwo,
                    valuePaintableOne, valuePaintableTwo, valueRarityOne, valueRarityTwo,
                    valueSizeOne, valueSizeTwo, valueVariantsOne, valueVariantsTwo,
                    valueWeightOne, valueWeightTwo, valueZeroingOne, valueZeroingTwo);
        }
        // Converts the kept numeric id into its package:id/entry name so the error identifies the
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        // A layout that does not match fails here at bind time, rather than later when a field is
        // first used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
