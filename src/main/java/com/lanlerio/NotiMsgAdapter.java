/*
 * Adapter that turns the activity's parallel lists (messages, longMessages, imageUrls, urls,
 * downloadLinks) into rows by position. The row count comes from messages alone, so any other list
 * that is non-empty must be at least as long, or get(position) throws. Each optional view is
 * hidden when its list is empty or its entry at that position is null. getView inflates a new row
 * on every call rather than reusing convertView.
 */
package com.lanlerio;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class NotiMsgAdapter extends ArrayAdapter<String> {
		
	final ShowNotiMsgActivity activity;

		public NotiMsgAdapter(ShowNotiMsgActivity activity,Context context) {
			// The superclass gets only the row layout and no backing list; getCount and getView
			// read the activity's lists instead.
			super(context, R.layout.msg_layout);
			this.activity = activity;
		}

		public int getCount() {
			return activity.messages.size();

		}

		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View row = activity.getLayoutInflater().inflate(R.layout.msg_layout, null);
			TextView msg = (TextView) row.findViewById(R.id.msgtxt);
			msg.setText(activity.messages.get(position));
			msg.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/ZawgyiOne2008.ttf"));
			TextView longMsg = (TextView)row.findViewById(R.id.long_msg);
			longMsg.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/ZawgyiOne2008.ttf"));
			ImageView image = (ImageView)row.findViewById(R.id.imagefromNoti);
			Button download = (Button)row.findViewById(R.id.btnDownload);
			TextView link = (TextView) row.findViewById(R.id.urltxt);

			// The size check comes first so an empty list hides the view without calling get.
			if(activity.longMessages.size() <= 0) {
					longMsg.setVisibility(View.GONE);
			} else {
				if(activity.longMessages.get(position) == null) {
					longMsg.setVisibility(View.GONE);
				} else {
					longMsg.setVisibility(View.VISIBLE);
					longMsg.setText(activity.longMessages.get(position));
				}
			}

			// Converts 240dp to pixels; Picasso resizes the image to that square size before
			// showing it.
			int imgSize = DensityUtil.dpToPx(activity.getApplicationContext(), 240);
			if(activity.imageUrls.size() <= 0) {
				image.setVisibility(View.GONE);
			} else {
				if(activity.imageUrls.get(position) == null) {
					image.setVisibility(View.GONE);
				} else {
					image.setVisibility(View.VISIBLE);
					Picasso.with(activity.getApplicationContext()).load(activity.imageUrls.get(position)).resize(imgSize, imgSize).into(image);
				}
			}
		
			if(activity.urls.size() <= 0) {
				link.setVisibility(View.GONE);
			} else {
				if(activity.urls.get(position)==null) {
					link.setVisibility(View.GONE);
					
				} else {
					link.setVisibility(View.VISIBLE);
					link.setText(activity.urls.get(position));
					
				}	
			}
			if(activity.downloadLinks.size() <= 0) {
				download.setVisibility(View.GONE);
			} else {
				if(activity.downloadLinks.get(position)==null) {
					download.setVisibility(View.GONE);
				} else {
					download.setVisibility(View.VISIBLE);
				}
				
			}

			// Attached even when the button is hidden; the listener keeps this row's position.
			download.setOnClickListener(new NotiDownloadClickListener(this,position));

			return row;
		}


}
