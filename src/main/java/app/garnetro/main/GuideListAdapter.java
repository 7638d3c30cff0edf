/*
 * Fills list rows with a GuideItem's icon and title. A recycled row reuses the view holder stored
 * in its tag, which avoids calling findViewById again.
 */
package app.garnetro.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.pelsatra.garnetro.R;

public class GuideListAdapter extends ArrayAdapter<GuideItem> {
    /**
     * Used only to get the layout inflater in getView.
     */
    Context context;

    public GuideListAdapter(Context context, int resourceId, List<GuideItem> guideItems) {
        super(context, resourceId, guideItems);
        this.context = context;
    }

    /**
     * Caches one row's child views and is stored as that row's tag.
     */
    private static class GuideViewHolder {
        ImageView icon;
        TextView title;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GuideItem guideItem = getItem(position);
        GuideViewHolder holder;

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            // Inflated with a null parent, so the list's layout parameters are not applied to the
            // row root.
            convertView = mInflater.inflate(R.layout.layout_guides_list_item, null);
            holder = new GuideViewHolder();

            holder.icon = convertView.findViewById(R.id.icon);
            holder.title = convertView.findViewById(R.id.title);

            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so no lookups are needed; both views are
            // reset below because they still show the previous item.
            holder = (GuideViewHolder) convertView.getTag();
        }

        holder.icon.setImageResource(guideItem.getIconRes());
        holder.title.setText(guideItem.getTitle());

        return convertView;
    }
}
