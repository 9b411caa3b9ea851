/*
 * Activity that shows a push message popup built from the extras Alert, url, long_message,
 * image_url and download. The url, message, image and download views are each hidden when their
 * extra is empty. The Ok, Cancel and Download listeners read the url, downloadLink,
 * downloadManager and toast fields back from this activity. Every extra must be present, since
 * onCreate calls equals on each value. isMarketInstalled tells the download listener whether a
 * store app exists.
 */
package com.lanlerio;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ShowPopUp extends Activity {
	
	 /**
	  * Only imageUrl has an initial value, the text "null", and onCreate overwrites it from the
	  * extras.
	  */
	 String alertText,url,longMessage,downloadLink,imageUrl = "null";
	 TextView titleView,urlView,messageView;
	 Button okButton,cancelButton;
	 ZawgyiTextView downloadButton;
	 boolean enabled = true;
	 Typeface typeface;
	 DownloadManager downloadManager;
	 ImageView customImage;
	 ZawgyiToast toast;
	
	/**
	 * Scans the installed packages and stops at the first package named after either store app;
	 * returns false when none matches.
	 */
	final boolean isMarketInstalled() {
		boolean result = false;
		PackageManager pm = getPackageManager();
		List<PackageInfo> packages =
				pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (PackageInfo packageInfo : packages) {
			if (packageInfo.packageName.equals("com.google.market") || packageInfo.packageName.equals("com.android.vending")) {
				result = true;
				break;
			}  
		}
		
		return result;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded once and reused for every text view in the popup.
		typeface = Typeface.createFromAsset(getAssets(), "fonts/ZawgyiOne2008.ttf");

	     TextView windowTitle = (TextView)findViewById(android.R.id.title);
	     windowTitle.setTypeface(typeface);
	     windowTitle.setText(R.string.app_name);
		setContentView(R.layout.popupdialog);
		
		Bundle bundle = getIntent().getExtras();
		alertText = bundle.getString("Alert");
		url=bundle.getString("url");
		longMessage=bundle.getString("long_message");
		imageUrl = bundle.getString("image_url");
		downloadLink=bundle.getString("download");
		
		titleView = (TextView)findViewById(R.id.notiTitle);
		titleView.setTypeface(typeface);
		// With an empty Alert, the title keeps the text from the layout.
		if(!alertText.equals("")){
			titleView.setText(alertText);
		}

		urlView = (TextView)findViewById(R.id.url);
		urlView.setTypeface(typeface);
		if(!url.equals("")){
			urlView.setText(url);
			urlView.setVisibility(View.VISIBLE);
		}else{
			urlView.setVisibility(View.GONE);
			
		}
		messageView = (TextView)findViewById(R.id.message);
		messageView.setTypeface(typeface);
		if(!longMessage.equals("")){
			messageView.setText(longMessage);
			messageView.setVisibility(View.VISIBLE);
		}else{
			messageView.setVisibility(View.GONE);
		}

		// 240dp converted to pixels; Picasso resizes the image to that square.
		int imgSize = DensityUtil.dpToPx(getApplicationContext(), 240);
	    customImage = (ImageView)findViewById(R.id.custom_image);
		if(!imageUrl.equalsIgnoreCase("")) {
			customImage.setVisibility(View.VISIBLE);
			Picasso.with(getApplicationContext()).load(imageUrl).resize(imgSize, imgSize).into(customImage);
		} else {
			customImage.setVisibility(View.GONE);
		}
				
		okButton = (Button)findViewById(R.id.popOkB);
		okButton.setOnClickListener(new PopOkClickListener(this));
		
		cancelButton = (Button)findViewById(R.id.popCancelB);
		cancelButton.setOnClickListener(new PopCancelClickListener(this));
		
		downloadButton = (ZawgyiTextView)findViewById(R.id.popDownload);
		// Only visibility depends on the link; the listener below is attached in both cases.
		if(downloadLink.equals("")){
			downloadButton.setVisibility(View.GONE);
		}else{
			downloadButton.setVisibility(View.VISIBLE);
		}
		downloadButton.setOnClickListener(new PopDownloadClickListener(this));
	
	}
	

}
