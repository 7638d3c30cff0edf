package org.pelsatra.garnetro;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;

/**
 * Four-page promotion for the Pro edition, added in page order. onDonePressed opens its store listing.
 */
public class GoPro extends AppIntro {
    /**
     * The activity itself, used as the context for the store intent and the error toast.
     */
    Context context = GoPro.this;
    
    @Override
    public void init(Bundle savedInstanceState) {
        // Slides appear in the order added: layers, view, compare, then the get-Pro page.
        addSlide(new LayersPageFragment());
        addSlide(new ViewPageFragment());
        addSlide(new ComparePageFragment());
        addSlide(new GetProPageFragment());
    }

    @Override
    public void onDonePressed() {
        try {
            // finish is requested before the store is launched, so the intro closes whether or not
            // the launch succeeds.
            finish();
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.pelsatra.dzcpro")));
        }
        catch (ActivityNotFoundException anfe) {
            Toast.makeText(context, "Error - Is Play Store installed?", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reverse slide as the intro is left.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Page fragments are public static with an empty public constructor so that the framework can
     * re-create them after a configuration change or a process restart.
     */
    public static class GetProPageFragment extends Fragment {
        public GetProPageFragment() { }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // attachToRoot is false because the intro's pager attaches the page view itself.
            View rootView = inflater.inflate(R.layout.layout_gopro, container, false);
            
            TextView title = rootView.findViewById(R.id.gopro_title);
            TextView desc  = rootView.findViewById(R.id.gopro_desc);
            ImageView image = rootView.findViewById(R.id.gopro_image);

            // Only this page's strings and logo differ; the other pages fill the same three views
            // with their own resources.
            title.setText(R.string.gopro_get_title);
            desc.setText(R.string.gopro_get_desc);
            image.setImageResource(R.drawable.gopro_dzcpro_logo);

            return rootView;
        }
    }

    public static class ComparePageFragment extends Fragment {
        public ComparePageFragment() { }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.layout_gopro, container, false);

            TextView title = rootView.findViewById(R.id.gopro_title);
            TextView desc  = rootView.findViewById(R.id.gopro_desc);
            ImageView image = rootView.findViewById(R.id.gopro_image);

            // Comparison page; the same layout as the other slides, with the compare strings and
            // image.
            title.setText(R.string.gopro_compare_title);
            desc.setText(R.string.gopro_compare_desc);
            image.setImageResource(R.drawable.gopro_compare);

            return rootView;
        }
    }

    public static class ViewPageFragment extends Fragment {
        public ViewPageFragment() { }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.layout_gopro, container, false);

            TextView title = rootView.findViewById(R.id.gopro_title);
            TextView desc  = rootView.findViewById(R.id.gopro_desc);
            ImageView image = rootView.findViewById(R.id.gopro_image);

            title.setText(R.string.gopro_view_title);
            desc.setText(R.string.gopro_view_desc);
            image.setImageResource(R.drawable.gopro_view);

            return rootView;
        }
    }

    public static class LayersPageFragment extends Fragment {
        public LayersPageFragment() { }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.layout_gopro, container, false);

            TextView title = rootView.findViewById(R.id.gopro_title);
            TextView desc  = rootView.findViewById(R.id.gopro_desc);
            ImageView image = rootView.findViewById(R.id.gopro_image);

            title.setText(R.string.gopro_layers_title);
            desc.setText(R.string.gopro_layers_desc);
            image.setImageResource(R.drawable.gopro_layers);

            return rootView;
        }
    }
}
