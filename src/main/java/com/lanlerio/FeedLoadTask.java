/*
 * Loads a list of NewsItem objects from a feed address on a worker thread and puts them into the
 * owning NewsFragment's list. onPreExecute shows a LoadingDialog, doInBackground passes through
 * fetchFeed to fragment.loadFeed, and onPostExecute hands the result to showResult on the UI
 * thread. A null result means the load failed; the fragment's connection field, set by its last
 * loadFeed call, then supplies the message for a toast.
 */
package com.lanlerio;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;

class FeedLoadTask extends AsyncTask<Void, Void, List<NewsItem>>{
    final NewsFragment fragment;
    private LoadingDialog dialog;
    private String url;

    public FeedLoadTask(NewsFragment fragment, String url) {
        this.fragment = fragment;
        // The dialog is built from the fragment's activity at construction, so the task has to be
        // created while the fragment is attached.
        this.dialog = new LoadingDialog(fragment.getActivity());
        this.url = url;
    }

    protected List<NewsItem> fetchFeed(Void... params) {
        return fragment.loadFeed(url);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog.setMessage(fragment.getString(R.string.progress_txt));
        if(!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    protected List<NewsItem> doInBackground(Void... params) {
        return fetchFeed(params);
    }

    @Override
    protected void onPostExecute(List<NewsItem> newsItemList) {
        showResult(newsItemList);
    }

    /**
     * Replaces the list rather than appending: it clears the old items first. This suits load-more
     * on feed categories, because that request asks for a larger max-results and gets the whole
     * longer list back.
     */
    protected void showResult(List<NewsItem> newsItemList) {
        super.onPostExecute(newsItemList);

        if(dialog !=null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if(newsItemList != null) {
            fragment.newsItems.clear();
            fragment.newsItems.addAll(newsItemList);
            fragment.adapter.notifyDataSetChanged();
        } else {
            try {
                // For a non-200 status, loadFeed returns null after the response has arrived, so
                // this shows the server's status message. If reading that message throws
                // IOException, the exception text is shown instead.
                Toast.makeText(fragment.getActivity(), fragment.connection.getResponseMessage(), Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(fragment.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
