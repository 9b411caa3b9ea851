/*
 * Lists stored push messages from noti_msg_table, newest first, in five parallel lists (message,
 * url, long message, image URL, download link) filled at the same index for each row.
 * NotiMsgAdapter is built over this activity and kept in a static field so MainActivity.onResume
 * can refresh it. When PushReceiver's notification opens the screen with isNoti "true", it also
 * starts ShowPopUp with that message's fields. The settings item opens PreferenceClass, and
 * onResume applies the font-size theme with the same mapping MainActivity uses.
 */
package com.lanlerio;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class ShowNotiMsgActivity extends ActionBarActivity {

	ListView messageList;
	Toolbar toolbar;
	/**
	 * Index i of every list belongs to the same row; a column the row left unset is added as null,
	 * so the lists stay the same length.
	 */
	List<String> messages = new ArrayList<String>();
	List<String> urls = new ArrayList<String>();
	List<String> longMessages = new ArrayList<String>();
	List<String> imageUrls = new ArrayList<String>();
	List<String> downloadLinks = new ArrayList<String>();
	SQLiteDatabase notiDatabase;
	Cursor cursor;
	DownloadManager downloadManager;
	/**
	 * Goes through installed packages, including uninstalled ones whose data is kept, and returns
	 * true at the first of the two store package names; false when neither is found.
	 */
	final boolean isMarketInstalled() {
	    for (PackageInfo info : getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES)) {
	        if (info.packageName.equals("com.google.market")
	                || info.packageName.equals("com.android.vending")) {
	            return true;
	        }
	    }
	    return false;
	    
	}
	PrefStore prefs;
	ZawgyiToast toast;
	int fontSizeTheme;
	/**
	 * Static, so it is replaced each time the activity is created and MainActivity can reach it.
	 */
	static NotiMsgAdapter messageAdapter;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messages);

		Tracker t = ((LanleRio) getApplication()).getTracker(
				TrackerType.APP_TRACKER);
		t.send(new HitBuilders.AppViewBuilder().build());

		prefs = new PrefStore(this);

		notiDatabase = SQLiteDatabase.openDatabase(
				"data/data/com.lanlerio/noti_msg_db", null,
				SQLiteDatabase.CREATE_IF_NECESSARY);
		// Descending id puts the newest inserted message first.
		cursor = notiDatabase
				.rawQuery("select * from noti_msg_table order by id desc",
						null);

		// With an empty table only messages gets an entry, "No Message", and the other four lists
		// stay empty.
		if (cursor.getCount() > 0)
			while (cursor.moveToNext()) {
				messages.add(cursor.getString(cursor.getColumnIndex("msg")));
				urls.add(cursor.getString(cursor.getColumnIndex("url")));
				longMessages.add(cursor.getString(cursor
						.getColumnIndex("long_message")));
				imageUrls.add(cursor.getString(cursor
						.getColumnIndex("imageURL")));
				downloadLinks.add(cursor.getString(cursor
						.getColumnIndex("download")));
				
			}

		else
			messages.add("No Message");
		cursor.close();
		// Rows are copied into the lists before closing, so messages that arrive while the screen
		// is open show up only after it is created again.
		notiDatabase.close();

		toolbar = (Toolbar) findViewById(R.id.toolbar);

		messageList = (ListView) findViewById(R.id.msgList);

		TextView toolbar_title = (TextView) toolbar
				.findViewById(R.id.toolbarTitle);
		toolbar_title.setText(getString(R.string.msg));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		messageAdapter = new NotiMsgAdapter(this, ShowNotiMsgActivity.this);
		messageList.setAdapter(messageAdapter);

		Intent intent = getIntent();

		// hasExtra is checked first so that a plain launch without the extra never reaches the
		// string comparison.
		if (intent.hasExtra("isNoti")) {

			// PushReceiver sets the action to "SCTAction-" plus the notification id.
			Log.i("intent.getAction", intent.getAction());
			if (intent.getStringExtra("isNoti").equals("true")) {

				Intent popup = new Intent(ShowNotiMsgActivity.this,
						ShowPopUp.class);
				popup.putExtra("Alert", intent.getStringExtra("Alert"));
				popup.putExtra("url", intent.getStringExtra("url"));
				popup.putExtra("download", intent.getStringExtra("download"));
				popup.putExtra("image_url", intent.getStringExtra("image_url"));
				popup.putExtra("long_message",
						intent.getStringExtra("long_message"));
				// Started as a new task.
				popup.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(popup);
			}

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.details, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean val = true;
		switch (item.getItemId()) {
		
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			// Up acts the same as Back here.
			onBackPressed();
			break;
		case R.id.action_settings:

			// show preference activity when option setting pressed
			Intent intent = new Intent(ShowNotiMsgActivity.this,
					PreferenceClass.class);
			startActivityForResult(intent, 0);

			break;

		default:
			val = super.onOptionsItemSelected(item);
			break;
		}
		
		return val;
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(ShowNotiMsgActivity.this);
		// Same mapping as in MainActivity; an unset or unknown value keeps the previous theme id,
		// 0 before any match.
		String ftSize = prefs.getString("fontsize", " ");
		if (ftSize.equalsIgnoreCase("Normal")) {
			fontSizeTheme = R.style.FontSizeMedium;
		} else if (ftSize.equalsIgnoreCase("Large")) {
			fontSizeTheme = R.style.FontSizeLarge;
		} else if (ftSize.equalsIgnoreCase("Small")) {
			fontSizeTheme = R.style.FontSizeSmall;
		} else if (ftSize.equalsIgnoreCase("Huge")) {
			fontSizeTheme = R.style.FontSizeHuge;
		}
		ShowNotiMsgActivity.this.setTheme(fontSizeTheme);
		
		if (NewsFragment.adapter != null)
			NewsFragment.adapter.notifyDataSetChanged();
		
		if (messageAdapter != null)
			messageAdapter.notifyDataSetChanged();
		
		if (OnlineFragment.adapter != null)
			OnlineFragment.adapter.notifyDataSetChanged();
	}
}
