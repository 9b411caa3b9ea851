/*
 * Handles two broadcast actions. For "pushy.me" it reads the message, url, download, img and
 * lmessage extras, stores one row in noti_msg_table, and posts a notification whose tap opens
 * ShowNotiMsgActivity with the same values. For a connectivity change it starts
 * PushReceiverRegisterTask when the "isPushyRegister" preference is "no" or empty. The database is
 * opened on every broadcast and closed in each of the two handled branches. The register task is
 * given this receiver, whose context, prefs and httpClient fields are filled here.
 */
package com.lanlerio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.squareup.okhttp.CertificatePinner;
import com.squareup.okhttp.OkHttpClient;

public class PushReceiver extends BroadcastReceiver {
	/**
	 * Replaced on every onReceive call.
	 */
	Context context;
	PrefStore prefs;
	int notificationId;
	SQLiteDatabase database;
	/**
	 * One client per receiver instance; its certificate pinner is set in the connectivity branch.
	 */
	OkHttpClient httpClient=new OkHttpClient();

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;

		prefs = new PrefStore(context);

		database = SQLiteDatabase.openDatabase(
				"data/data/com.lanlerio/noti_msg_db", null,
				SQLiteDatabase.CREATE_IF_NECESSARY);

		if (intent.getAction().equalsIgnoreCase("pushy.me")) {

			String appName = context.getResources().getString(R.string.app_name);
			String msg = "";
			String url = "";
			String download = "";
			String imageURL = "";
			String longMessage = "";

			// Defaults to 0 when absent. The id is both the notification id and part of the intent
			// action, so a repeated id replaces the earlier notification.
			notificationId = intent.getIntExtra("insertid", 0);

			// Each field starts as "" and is replaced only by a non-null extra, so the equals
			// checks below never see null.
			if (intent.getStringExtra("message") != null)

				msg = intent.getStringExtra("message");

			if (intent.getStringExtra("url") != null)

				url = intent.getStringExtra("url");

			if (intent.getStringExtra("download") != null)

				download = intent.getStringExtra("download");

			if (intent.getStringExtra("img") != null)

				imageURL = intent.getStringExtra("img");

			if (intent.getStringExtra("lmessage") != null)

				longMessage = intent.getStringExtra("lmessage");

			// only the non-empty fields are stored, the rest stay null
			if (!url.equals("") && !longMessage.equals("") && !imageURL.equals("")
					&& !download.equals(""))
				database.execSQL("insert into noti_msg_table(msg,url,long_message,imageURL,download) values(?,?,?,?,?)",
						new Object[] { msg, url, longMessage, imageURL, download });
			else if (!url.equals("") && !longMessage.equals("")
					&& !download.equals(""))
				database.execSQL("insert into noti_msg_table(msg,url,long_message,download) values(?,?,?,?)",
						new Object[] { msg, url, longMessage, download });
			else if (!url.equals("") && !imageURL.equals("")
					&& !download.equals(""))
				database.execSQL("insert into noti_msg_table(msg,url,imageURL,download) values(?,?,?,?)",
						new Object[] { msg, url, imageURL, download });
			else if (!longMessage.equals("") && !imageURL.equals("")
					&& !download.equals(""))
				database.execSQL("insert into noti_msg_table(msg,long_message,imageURL,download) values(?,?,?,?)",
						new Object[] { msg, longMessage, imageURL, download });
			else if (!url.equals("") && !download.equals(""))
				database.execSQL("insert into noti_msg_table(msg,url,download) values(?,?,?)",
						new Object[] { msg, url, download });
			else if (!longMessage.equals("") && !download.equals(""))
				database.execSQL("insert into noti_msg_table(msg,long_message,download) values(?,?,?)",
						new Object[] { msg, longMessage, download });
			else if (!imageURL.equals("") && !download.equals(""))
				database.execSQL("insert into noti_msg_table(msg,imageURL,download) values(?,?,?)",
						new Object[] { msg, imageURL, download });
			else if (!download.equals(""))
				database.execSQL("insert into noti_msg_table(msg,download) values(?,?)",
						new Object[] { msg, download });
			else if (!url.equals("") && !longMessage.equals("")
					&& !imageURL.equals(""))
				database.execSQL("insert into noti_msg_table(msg,url,long_message,imageURL) values(?,?,?,?)",
						new Object[] { msg, url, longMessage, imageURL });
			else if (!url.equals("") && !longMessage.equals(""))
				database.execSQL("insert into noti_msg_table(msg,url,long_message) values(?,?,?)",
						new Object[] { msg, url, longMessage });
			else if (!url.equals("") && !imageURL.equals(""))
				database.execSQL("insert into noti_msg_table(msg,url,imageURL) values(?,?,?)",
						new Object[] { msg, url, imageURL });
			else if (!longMessage.equals("") && !imageURL.equals(""))
				database.execSQL("insert into noti_msg_table(msg,long_message,imageURL) values(?,?,?)",
						new Object[] { msg, longMessage, imageURL });
			else if (!url.equals(""))
				database.execSQL("insert into noti_msg_table(msg,url) values(?,?)",
						new Object[] { msg, url });
			else if (!longMessage.equals(""))
				database.execSQL("insert into noti_msg_table(msg,long_message) values(?,?)",
						new Object[] { msg, longMessage });
			else if (!imageURL.equals(""))
				database.execSQL("insert into noti_msg_table(msg,imageURL) values(?,?)",
						new Object[] { msg, imageURL });
			else
				database.execSQL("insert into noti_msg_table(msg) values(?)",
						new Object[] { msg });

			// Closed before the notification is built; nothing after this point uses the database.
			database.close();

			Intent msgIntent = new Intent(context, ShowNotiMsgActivity.class);

			msgIntent.putExtra("isNoti", "true");
			msgIntent.putExtra("Alert", msg);
			msgIntent.putExtra("url", url);
			msgIntent.putExtra("download", download);
			msgIntent.putExtra("image_url", imageURL);
			msgIntent.putExtra("long_message", longMessage);

			// NEW_TASK is needed to start an activity from a receiver context; CLEAR_TASK clears
			// the existing task first, so the message screen opens on its own.
			msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			// A different action per id makes the intents unequal for PendingIntent matching, so
			// request code 0 with flags 0 still gives a separate PendingIntent per message. A
			// repeated id gets back the earlier one with its old extras.
			msgIntent.setAction("SCTAction-" + notificationId);

			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
					msgIntent, 0);

			// Below API 21 the notification adds ticker text (app name and message on two lines)
			// and sets no category, priority or vibration.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

				Notification n = new NotificationCompat.Builder(context)
						.setContentTitle(appName)
						.setTicker(appName + "\n" + msg)
						.setContentText(msg)
						.setSmallIcon(R.drawable.ic_launcher)
						.setAutoCancel(true)
						.setContentIntent(pendingIntent).build();

				NotificationManager nm = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);

				nm.notify(notificationId, n);

			} else {

				// API 21 and up: category "promo", high priority, and a pattern that waits
				// 1000 ms, then vibrates twice for 1000 ms with 1000 ms gaps.
				Notification n = new NotificationCompat.Builder(context)
						.setCategory("promo")
						.setContentTitle(appName).setContentText(msg)
						.setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true)
						.setContentIntent(pendingIntent).setPriority(NotificationCompat.PRIORITY_HIGH)
						.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
						.build();

				NotificationManager nm = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);

				nm.notify(notificationId, n);

			}

		}
		// A separate if, not an else: each broadcast is checked against both actions.
		if (intent.getAction().equalsIgnoreCase(
				"android.net.conn.CONNECTIVITY_CHANGE")) {
			// Registration does not use the database.
			database.close();
			CertificatePinner certificatePinner = new CertificatePinner.Builder()
			.add("https://www.app-server.example/")
			.build();
			httpClient.setCertificatePinner(certificatePinner);
			
			// Logs the stored registration flag before it is tested.
			Log.i("isReg", prefs.getString("isPushyRegister"));

			// Any stored value other than "no" or empty skips registration.
			if (prefs.getString("isPushyRegister").equals("no")
					|| prefs.getString("isPushyRegister").equals(
							""))
				
				new PushReceiverRegisterTask(this)
						.execute();

		}

	}

}
