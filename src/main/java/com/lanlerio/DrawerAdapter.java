/*
 * Both lists show the same category strings from MainActivity, and each row is its own drawer_item
 * TextView.
 */
package com.lanlerio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Category rows of the drawer and of OnlineFragment, inflated with the list's own context so the
 * activity's font size theme applies to them.
 */
public class DrawerAdapter extends ArrayAdapter<String> {

	public DrawerAdapter(Context context, String[] categories) {
		super(context, R.layout.drawer_item, categories);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so each call inflates anew. Because the parent's context is
		// used, a font size change applied to the activity shows in rows made after it.
		TextView row = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_item, parent, false);
		row.setText(getItem(position));
		return row;
	}
}
