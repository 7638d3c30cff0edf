/*
 * Fills list rows with each LinkItem's title. It inflates a row only when none is recycled, and
 * caches the title view in a holder kept as the row's tag.
 */
package app.garnetro.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import org.pelsatra.garnetro.R;

public class LinkListAdapter extends ArrayAdapter<LinkItem> {
    Context context;

    public LinkListAdapter(Context context, int resourceId, List<LinkItem> linkItems) {
        super(context, resourceId, linkItems);
        this.context = context;
    }

    private static class LinkViewHolder {
        TextView title;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinkItem linkItem = getItem(position);
        LinkViewHolder holder;

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            // Inflated with a null parent, so the list's layout parameters are not applied to the
            // row root.
            convertView = mInflater.inflate(R.layout.layout_links_list_item, null);
            holder = new LinkViewHolder();

            holder.title = convertView.findViewById(R.id.title);

            convertView.setTag(holder);
        } else {
            // A reused row gets its title view from the stored holder; the text is replaced below
            // because it still shows the previous item.
            holder = (LinkViewHolder) convertView.getTag();
        }

        holder.title.setText(linkItem.getTitle());

        return convertView;
    }
}
