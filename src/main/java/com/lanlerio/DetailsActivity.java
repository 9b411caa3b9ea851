/*
 * A tapped news row starts this activity with the whole NewsItem serialized into the intent. It
 * sends one app-view hit to the analytics tracker, then fills the toolbar and loads the item's
 * detail url into the WebView.
 */
package com.lanlerio;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Shows the NewsItem passed as "extra_news": its title in the toolbar and its detail page below.
 */
public class DetailsActivity extends ActionBarActivity {

	/**
	 * Kept as a field so the page's WebView can be reached after onCreate.
	 */
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);

		Tracker t = ((LanleRio) getApplication()).getTracker(TrackerType.APP_TRACKER);
		t.send(new HitBuilders.AppViewBuilder().build());

		// Because NewsItem is Serializable, the full item travels in the intent rather than an id
		// to look up.
		NewsItem newsItem = (NewsItem) getIntent().getSerializableExtra("extra_news");

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText(newsItem.getTitle());
		setSupportActionBar(toolbar);
		// This shows the Up arrow, which onOptionsItemSelected turns into Back.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The built-in title is hidden because toolbarTitle already shows the item's title;
		// showing both would repeat it.
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		webView = (WebView) findViewById(R.id.detail_webView);
		webView.loadUrl(newsItem.getDetailUrl());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up goes back to the list.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
