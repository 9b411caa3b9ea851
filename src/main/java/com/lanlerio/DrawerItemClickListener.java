/*
 * MainActivity's drawer list and OnlineFragment's list share this listener. position indexes
 * activity.categories, which both adapters show in the same order.
 */
package com.lanlerio;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped category: online, its title goes in the toolbar and its NewsFragment in the
 * container; offline, only the no-internet toast shows. The drawer closes either way.
 */
class DrawerItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;
	final ZawgyiTextView titleView;

	DrawerItemClickListener(MainActivity activity, ZawgyiTextView titleView) {
		this.activity = activity;
		this.titleView = titleView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// isOnline is MainActivity's static flag, read at tap time. The network is not checked
		// here.
		if (MainActivity.isOnline) {
			String category = activity.categories[position];
			titleView.setText(category);
			// replace drops whatever fragment held the container, whether the category list or an
			// earlier category, in favour of the new NewsFragment.
			activity.getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, NewsFragment.newInstance(category)).commit();
		} else {
			ZawgyiToast toast = new ZawgyiToast(activity);
			toast.setMessage(activity.getString(R.string.no_internet_alert));
			toast.show();
		}
		// This runs on both branches, so an offline tap still closes the drawer.
		activity.drawerLayout.closeDrawers();
	}
}
