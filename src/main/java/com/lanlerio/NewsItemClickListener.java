/*
 * Opens DetailsActivity for a tapped list row and passes that row's NewsItem as a Serializable
 * extra under extra_news.
 */
package com.lanlerio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final NewsFragment fragment;

    NewsItemClickListener(NewsFragment newsFragment) {
        this.fragment = newsFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item through the list's own adapter, so position indexes the same newsItems
        // list that the loaders fill.
        NewsAdapter adapter = (NewsAdapter) fragment.listView.getAdapter();
        NewsItem newsItem = adapter.getItem(position);

        Intent detailIntent = new Intent(fragment.getActivity(), DetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_news", newsItem);

        detailIntent.putExtras(bundle);
        fragment.startActivity(detailIntent);
    }
}
