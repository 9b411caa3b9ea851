/*
 * Each test picks a category through the drawer and waits on the fragment's newsItems as pages
 * arrive. The server's property categories come in pages of 3, and the blog feed comes in pages of
 * 20.
 */
package com.lanlerio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NewsTest extends AppTest {

	/** MainActivity with the category at this drawer row picked. */
	static NewsFragment pick(MainActivity main, int row) {
		// This is the same listener path a real tap takes: the title is set and a NewsFragment
		// goes into the container.
		shadowOf(main.drawerList).performItemClick(row);
		// Runs the pending commit so that findFragmentById sees the new fragment.
		shadowOf(Looper.getMainLooper()).idle();
		return (NewsFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/** Page 1 of a property category, then its further pages, then the error reply past the end. */
	static void pagesThenError(int row, String title, int total) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		NewsFragment news = pick(main, row);
		waitFor(() -> news.newsItems.size() == 3);
		assertEquals(title + " 1", news.newsItems.get(0).getTitle());
		assertTrue(news.newsItems.get(0).getImageUrl().startsWith("https://www.property-portal.example/thumbs/"));
		// Page 1's third item has no image, so it carries the "NoImage" marker.
		assertEquals("NoImage", news.newsItems.get(2).getImageUrl());
		assertEquals(3, news.listView.getAdapter().getCount());

		View loadMore = news.getView().findViewById(R.id.loadmore);
		// One click per further page. For example, total 7 gives pages 2 and 3, expecting 6 then 7
		// items, and total 5 gives page 2 only, expecting 5.
		for (int page = 2; page <= (total + 2) / 3; page++) {
			int expected = Math.min(total, page * 3);
			loadMore.performClick();
			waitFor(() -> news.newsItems.size() == expected);
		}
		// The click after the last page gets the error reply: errorDialog is set, a "No more
		// posts" toast shows, and no items are added.
		loadMore.performClick();
		waitFor(() -> news.errorDialog != null);
		assertEquals("No more posts", toastText());
		assertEquals(total, news.newsItems.size());
	}

	@Test
	public void propertyNewsPagesAppend() throws Exception {
		pagesThenError(0, "Property news", 7);
	}

	@Test
	public void propertyKnowledgePagesAppend() throws Exception {
		pagesThenError(1, "Property knowledge", 5);
	}

	@Test
	public void blogFeedGrowsByTwentyAndATapOpensTheDetails() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		NewsFragment news = pick(main, 2);
		waitFor(() -> news.newsItems.size() == 20);
		assertEquals("NoImage", news.newsItems.get(2).getImageUrl());
		assertTrue(news.newsItems.get(0).getDetailUrl().endsWith("/entry-1.html"));
		news.getView().findViewById(R.id.loadmore).performClick();
		// A second fetch adds 20 more, for 40 in all.
		waitFor(() -> news.newsItems.size() == 40);

		// A row tap starts DetailsActivity from the activity, carrying that row's item.
		shadowOf(news.listView).performItemClick(0);
		DetailsActivity details = next(main, DetailsActivity.class);
		NewsItem first = news.newsItems.get(0);
		assertEquals(first.getTitle(), ((TextView) details.findViewById(R.id.toolbarTitle)).getText().toString());
		assertEquals(first.getDetailUrl(), shadowOf(details.webView).getLastLoadedUrl());
	}

	@Test
	public void failedFeedFetchShowsTheStatusMessage() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		NewsFragment news = pick(main, 2);
		waitFor(() -> news.newsItems.size() == 20);
		// A task run by hand against a feed path the server doesn't have; its HTTP status text
		// shows as a toast, and the list keeps its 20 items.
		new FeedLoadTask(news, "http://www.news-blog.example/feeds/none").execute();
		waitFor(() -> "Not Found".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(20, news.newsItems.size());
	}
}
