/*
 * Casts its host to MainActivity to get the categories and the toolbar title view, and builds its
 * list in code.
 */
package com.lanlerio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * MainActivity's first screen when online: the categories, whose rows open a category as the
 * drawer does.
 */
public class OnlineFragment extends Fragment {
	/**
	 * Static, so it holds the adapter of the most recently created view; each onCreateView
	 * replaces it.
	 */
	static DrawerAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MainActivity activity = (MainActivity) getActivity();
		ListView listView = new ListView(activity);
		adapter = new DrawerAdapter(activity, activity.categories);
		listView.setAdapter(adapter);
		// toolbarTitle is found in the activity's own layout, which must already be set when this
		// view is created.
		listView.setOnItemClickListener(new DrawerItemClickListener(activity,
				(ZawgyiTextView) activity.findViewById(R.id.toolbarTitle)));
		return listView;
	}
}
