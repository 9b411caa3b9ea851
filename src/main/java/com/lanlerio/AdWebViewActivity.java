/*
 * Shows a web page, given as the "url" extra of the starting intent, in a WebView with JavaScript
 * on and a toolbar with an Up button. One ProgressDialog is passed both to AdWebViewClient, which
 * gets the page-load callbacks, and to DismissDialogRunnable, which is posted to run 15000 ms
 * after onCreate. Leaving by Back or by Up starts a new MainActivity.
 */
package com.lanlerio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AdWebViewActivity extends ActionBarActivity {


	WebView webView;
	Toolbar toolbar;
	String url;



	@Override
public	void onBackPressed() {
		// The default Back handling finishes this activity first, so the ad page is not left under
		// MainActivity on the back stack.
		super.onBackPressed();
		
		Intent intent=new Intent(AdWebViewActivity.this,MainActivity.class);
		
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_ad_webview);
		
		Tracker t = ((LanleRio) getApplication()).getTracker(
				TrackerType.APP_TRACKER);
		t.send(new HitBuilders.AppViewBuilder().build());
		
		
		webView=(WebView) findViewById(R.id.ad_webView);
		
		
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// No default is applied: whatever the caller put under "url", null included, is what
		// loadUrl receives below.
		url=getIntent().getStringExtra("url");
		
		final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Waiting...");
        webView.setWebViewClient(new AdWebViewClient(this,pDialog));
       
        
        Handler handler=new Handler();
        // The Handler is bound to the main thread's looper, so the runnable runs on the UI thread
        // 15000 ms (15 s) from here, whether or not loading has finished.
        handler.postDelayed(new DismissDialogRunnable(this,pDialog), 15000);
        
        webView.setWebChromeClient(new WebChromeClient());
        
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        
        
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		// The menu resource is the one MainActivity uses, so its settings and notification-message
		// items are hidden here.
		menu.findItem(R.id.action_settings).setVisible(false);
		menu.findItem(R.id.showNotiMsgmenu).setVisible(false);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean val = true;
		switch (item.getItemId()) {
		
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			// Finishing before starting MainActivity removes this screen from the back stack, as
			// Back does.
			finish();
			Intent intent =new Intent(AdWebViewActivity.this,MainActivity.class);
			startActivity(intent);
			break;

		default:
			val = super.onOptionsItemSelected(item);
			break;
		}
		
		return val;
	}
}
