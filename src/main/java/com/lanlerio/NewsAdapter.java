/*
 * Backed by the list passed in, so items appended to that list show once the adapter is notified.
 * Thumbnails load asynchronously through Picasso.
 */
package com.lanlerio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * News rows: the title, and the thumbnail unless the item has "NoImage". Rows are inflated with the
 * list's own context, so the activity's font size theme applies to them.
 */
public class NewsAdapter extends ArrayAdapter<NewsItem> {

	/**
	 * resource is handed to ArrayAdapter, but getView always inflates news_item itself.
	 */
	public NewsAdapter(Context context, int resource, List<NewsItem> items) {
		super(context, resource, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item, parent, false);
		NewsItem item = getItem(position);
		TextView title = (TextView) row.findViewById(R.id.title);
		title.setText(item.getTitle());
		ImageView thumbnail = (ImageView) row.findViewById(R.id.thumbnail);
		// The "NoImage" marker hides the thumbnail. Since rows are never recycled, no image from
		// another row can linger.
		if (item.getImageUrl().equals("NoImage")) {
			thumbnail.setVisibility(View.GONE);
		} else {
			// Picasso fills the view when the image arrives, using the adapter's context.
			Picasso.with(getContext()).load(item.getImageUrl()).into(thumbnail);
		}
		return row;
	}
}
