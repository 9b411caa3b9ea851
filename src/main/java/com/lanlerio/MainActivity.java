/*
 * Main screen with a navigation drawer of categories from R.array.category_array, a toolbar drawer
 * toggle, and a container fragment picked once from connectivity: OnlineFragment when mobile or
 * Wi-Fi is connected, OfflineFragment otherwise. onCreate also starts Pushy listening, makes sure
 * noti_msg_table exists for PushReceiver to write and ShowNotiMsgActivity to read, and sends an
 * analytics view. onResume turns the "fontsize" preference into a theme and tells the static
 * adapters of NewsFragment, ShowNotiMsgActivity and OnlineFragment to redraw. The drawer toggle
 * needs syncState in onPostCreate and each configuration change passed on to it.
 */
package com.lanlerio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import me.pushy.sdk.Pushy;

public class MainActivity extends ActionBarActivity {

	DrawerLayout drawerLayout;
	ListView drawerList;
	ActionBarDrawerToggle drawerToggle;
	/**
	 * Static and overwritten on each onCreate, so other classes can read the last connectivity
	 * result without an instance.
	 */
	static boolean isOnline = false;
	Bundle savedState;
	String[] categories;
	int fontSizeTheme;
	SQLiteDatabase notiDatabase;
	/**
	 * Static, so it is replaced whenever the activity is created again.
	 */
	static DrawerAdapter drawerAdapter;

	@Override
	public void onBackPressed() {
		// With the drawer open, Back only closes it; a second Back then leaves the activity.
		if (drawerLayout.isDrawerOpen(Gravity.START)) {
			drawerLayout.closeDrawers();
		} else
			super.onBackPressed();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwarded so the toggle's indicator matches the new configuration.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Pushy.listen(this);

		// Null only on a fresh start; after recreation the fragment manager restores the existing
		// fragment, so the checks below skip adding a second one.
		savedState = savedInstanceState;

		notiDatabase = SQLiteDatabase.openDatabase(
				"data/data/com.lanlerio/noti_msg_db", null,
				SQLiteDatabase.CREATE_IF_NECESSARY);
		// The columns match PushReceiver's inserts and ShowNotiMsgActivity's reads; the database
		// is closed right away because this activity runs no queries on it.
		notiDatabase
				.execSQL("create table if not exists noti_msg_table(id integer PRIMARY KEY AUTOINCREMENT,msg text,url text,long_message text,imageURL text,download text)");
		notiDatabase.close();

		Tracker t = ((LanleRio) getApplication()).getTracker(TrackerType.APP_TRACKER);
		t.send(new HitBuilders.AppViewBuilder().build());

		setContentView(R.layout.activity_main);

		
		categories = getResources().getStringArray(R.array.category_array);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

		ZawgyiTextView titleTextView = (ZawgyiTextView) toolbar
				.findViewById(R.id.toolbarTitle);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.list_slidermenu);
		drawerAdapter = new DrawerAdapter(getApplicationContext(), categories);
		
		drawerList.setAdapter(drawerAdapter);
		
		// The listener gets this activity and the toolbar title view.
		drawerList.setOnItemClickListener(new DrawerItemClickListener(this,titleTextView));

		if (toolbar != null) {
			setSupportActionBar(toolbar);

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}

		// app_name serves as both the open and the close description for accessibility.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
				R.string.app_name, R.string.app_name);
		
		drawerLayout.setDrawerListener(drawerToggle);

		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE),
				wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A connection type other than mobile or Wi-Fi counts as offline, and a type the device
		// lacks returns null.
		if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
				|| (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
			isOnline = true;

			if (savedState == null) {
				getSupportFragmentManager().beginTransaction()
						.add(R.id.container, new OnlineFragment()).commit();
			}

		} else {
			isOnline = false;
			if (savedState == null) {
				getSupportFragmentManager().beginTransaction()
						.add(R.id.container, new OfflineFragment()).commit();
			}
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// checking if homebutton pressed
		if (drawerToggle.onOptionsItemSelected(item))
			return true;

		// check other menu items
		switch (item.getItemId()) {
		case R.id.showNotiMsgmenu:

			Intent notiIntent = new Intent(MainActivity.this,
					ShowNotiMsgActivity.class);
			startActivity(notiIntent);
			break;
		case R.id.action_settings:

			// show preference activity when option setting pressed
			Intent intent = new Intent(MainActivity.this,
					PreferenceClass.class);
			// Started for a result with request code 0.
			startActivityForResult(intent, 0);

			break;

		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// sync the toggle status after normal layout has been restored
		drawerToggle.syncState();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// change font size....

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(MainActivity.this);
		String ftSize = prefs.getString("fontsize", " ");
		// Normal maps to FontSizeMedium and Large, Small and Huge to their own styles. Any other
		// value, including the " " default when nothing is set, keeps fontSizeTheme as it was,
		// which is 0 before any match.
		if (ftSize.equalsIgnoreCase("Normal")) {
			fontSizeTheme = R.style.FontSizeMedium;
		} else if (ftSize.equalsIgnoreCase("Large")) {
			fontSizeTheme = R.style.FontSizeLarge;
		} else if (ftSize.equalsIgnoreCase("Small")) {
			fontSizeTheme = R.style.FontSizeSmall;
		} else if (ftSize.equalsIgnoreCase("Huge")) {
			fontSizeTheme = R.style.FontSizeHuge;
		}
		MainActivity.this.setTheme(fontSizeTheme);
		// The adapters are static and stay null until their screens are created; notifying them
		// makes their lists rebind rows after the font change.
		if (NewsFragment.adapter != null)
			NewsFragment.adapter.notifyDataSetChanged();
		if (ShowNotiMsgActivity.messageAdapter != null)
			ShowNotiMsgActivity.messageAdapter.notifyDataSetChanged();
		if (OnlineFragment.adapter != null)
			OnlineFragment.adapter.notifyDataSetChanged();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with reportActivityStop in onStop so analytics sees when this activity becomes
		// visible and when it stops.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);

	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

}
