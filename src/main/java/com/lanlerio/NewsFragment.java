/*
 * Shows one category of posts in a list with a load-more button, choosing the data source from the
 * category string passed in at creation. Two fixed category strings are served through a Retrofit
 * SyncPostService over an OkHttp client, using PropertyNewsCallback or PropertyKnowledgeCallback
 * for the first page and the LoadMore callbacks for later pages. Any other category is fetched as
 * an XML feed by FeedLoadTask, which calls back into loadFeed on a worker thread. Every path
 * writes into the shared newsItems list and refreshes the adapter. onCreate must run before
 * onCreateView, because setUpViews needs the typeface, list and HTTP client that onCreate builds.
 */
package com.lanlerio;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.squareup.okhttp.CertificatePinner;
import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class NewsFragment extends Fragment implements View.OnClickListener {
    Typeface typeface;
    String category;
    /**
     * Set by loadFeed on the worker thread and read by FeedLoadTask.showResult on the UI thread to
     * report a failed load.
     */
    HttpURLConnection connection;
    SyncPostService postService;
    OkHttpClient httpClient;
    ZawgyiToast errorDialog;
    /**
     * Holds the thumbnail of the entry being parsed in loadFeed; afterwards it keeps the last
     * entry's value.
     */
    String imageUrl;
    ListView listView;
    /**
     * Static, so every NewsFragment instance shares it. Each setUpViews call replaces it with an
     * adapter over that fragment's own list, and the callbacks reach it through fragment.adapter.
     */
    public static NewsAdapter adapter;
    private Button loadMoreButton;
    private URL url;
    private URLConnection urlConnection;
    List<NewsItem> newsItems;
    /**
     * Number of feed entries to request. It starts at 20 and grows by 20 per load-more click, so
     * the second feed request asks for max-results=40.
     */
    private int pageSize = 20;
    /**
     * Server page for the two service categories. setUpViews loads page 1 and each click
     * pre-increments, so the first click requests page 2.
     */
    int page = 1;

    /**
     * Stores the category in the arguments bundle under catStr, where onCreateView reads it back.
     */
    public static NewsFragment newInstance(String catStr) {
        NewsFragment fragment = new NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("catStr", catStr);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the REST client, wires up the list and the button, then starts the first load for the
     * category. Each of the three branches starts exactly one request.
     */
    private void setUpViews(View rootView) {
        // Certificate Pinning
        CertificatePinner certificatePinner = new CertificatePinner.Builder()
                .add("https://www.property-portal.example/")
                .build();
        httpClient.setCertificatePinner(certificatePinner);
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("https://www.property-portal.example/").setLogLevel(RestAdapter.LogLevel.NONE)
                .setClient(new OkClient(httpClient))
                .build();

        postService = restAdapter.create(SyncPostService.class);

        listView = (ListView) rootView.findViewById(R.id.lstview);
        adapter = new NewsAdapter(getActivity(), 0, newsItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new NewsItemClickListener(this));

        loadMoreButton = (Button) rootView.findViewById(R.id.loadmore);
        loadMoreButton.setOnClickListener(this);
        loadMoreButton.setTypeface(typeface);

        // The first-page callbacks also append to newsItems. This works because onCreate gives the
        // fragment an empty list.
        if (category.equals("\u1021\u102d\u1019\u1039\u107f\u1001\u1036\u1031\u103b\u1019\u101e\u1010\u1004\u1039\u1038")) {
            LoadingDialog dialog = new LoadingDialog(getActivity());
            dialog.setMessage(getString(R.string.progress_txt));
            dialog.show();
            postService.getPropertyNews(1, "YOUR_APP_KEY", new PropertyNewsCallback(this,dialog));
        } else if (category.equals("\u1021\u102d\u1019\u1039\u107f\u1001\u1036\u1031\u103b\u1019\u1017\u101f\u102f\u101e\u102f\u1010")) {
            LoadingDialog dialog = new LoadingDialog(getActivity());
            dialog.setMessage(getString(R.string.progress_txt));
            dialog.show();
            postService.getPropertyKnowledge(1, "YOUR_APP_KEY", new PropertyKnowledgeCallback(this,dialog));
        } else {
            try {
                // The category is URL-encoded as UTF-8 so that non-ASCII text forms a valid path
                // segment. Java always supports UTF-8, so the catch below is not reached in
                // practice, and the fixed 20 matches pageSize's starting value.
                String URL_WITH_CATEGORY = "http://www.news-blog.example/feeds/posts/default/-/" + URLEncoder.encode(category, "utf-8") + "?max-results=20";
                System.out.println("URL_With_Category=" + URL_WITH_CATEGORY);
                FeedLoadTask loadTask = new FeedLoadTask(this,URL_WITH_CATEGORY);
                loadTask.execute();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on FeedLoadTask's worker thread. It returns null for a non-200 status, a null stream,
     * or any caught exception. Otherwise it returns a list, possibly empty, with one NewsItem per
     * entry element in document order.
     */
    final List<NewsItem> loadFeed(String url) {
        List<NewsItem> items = new ArrayList<NewsItem>();

        try {
            this.url = new URL(url);
            urlConnection = this.url.openConnection();
            connection = (HttpURLConnection) urlConnection;

            // getResponseCode sends the request. The connection is already stored when this
            // returns null, so showResult can read its message.
            if(connection.getResponseCode() != 200) {
                return null;
            }

            InputStream inputStream = connection.getInputStream();

            if(inputStream != null) {
                DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                try {
                    // Refuse DOCTYPE declarations so no external entities get resolved
                    documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException e) {
                    // Parser does not know the feature; go on with its defaults
                }
                DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                Document document;
                try {
                    document = documentBuilder.parse(inputStream);
                } finally {
                    inputStream.close();
                }
                Element elementRoot = document.getDocumentElement();

                NodeList nodelist_entry = elementRoot.getElementsByTagName("entry");
                for (int i = 0; i < nodelist_entry.getLength(); i++) {
                    Element element_entry = (Element) nodelist_entry.item(i);
                    Element element_title = (Element) element_entry.getElementsByTagName("title").item(0);

                    // Uses the third link element of each entry (index 2) as the detail address.
                    // The choice is by position, not by the link's rel attribute.
                    Element element_link = (Element) element_entry.getElementsByTagName("link").item(2);
                    String urlTxtDetail = element_link.getAttribute("href");

                    // Matched by the literal prefixed tag name, because a DocumentBuilderFactory
                    // is not namespace-aware by default.
                    Element element_image = (Element) element_entry.getElementsByTagName("media:thumbnail").item(0);

                    if (element_image == null) {
                        imageUrl = "NoImage";
                    } else {
                        imageUrl = element_image.getAttribute("url");
                    }

                    NewsItem itemObj = new NewsItem();
                    itemObj.setImageUrl(imageUrl);
                    itemObj.setTitle(element_title.getTextContent());
                    itemObj.setDetailUrl(urlTxtDetail);

                    items.add(itemObj);
                }
                return items;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        // Reached after a caught exception or when the stream was null.
        return null;
    }

    /**
     * Loads more posts for the current category. The service categories append the next page
     * through the LoadMore callbacks. Feed categories request the feed again with a larger
     * max-results, and FeedLoadTask replaces the whole list.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loadmore:
                if (category.equals("\u1021\u102d\u1019\u1039\u107f\u1001\u1036\u1031\u103b\u1019\u101e\u1010\u1004\u1039\u1038")) {
                    LoadingDialog dialog = new LoadingDialog(getActivity());
                    dialog.setMessage(getString(R.string.progress_txt));
                    dialog.show();
                    // page is incremented before the call and is not rolled back if the request
                    // fails, so the next click asks for the page after it.
                    postService.getPropertyNews(++page, "YOUR_APP_KEY", new LoadMoreNewsCallback(this,dialog));
                } else if (category.equals("\u1021\u102d\u1019\u1039\u107f\u1001\u1036\u1031\u103b\u1019\u1017\u101f\u102f\u101e\u102f\u1010")) {
                    LoadingDialog dialog = new LoadingDialog(getActivity());
                    dialog.setMessage(getString(R.string.progress_txt));
                    dialog.show();
                    postService.getPropertyKnowledge(++page, "YOUR_APP_KEY", new LoadMoreKnowledgeCallback(this,dialog));
                } else {
                    // Raised before the request is built, so a failed load still leaves the larger
                    // size for the next click.
                    pageSize += 20;
                    try {
                        String URL_WITH_CATEGORY = "http://www.news-blog.example/feeds/posts/default/-/" + URLEncoder.encode( category, "utf-8") + "?max-results=" + pageSize;
                        FeedLoadTask loadTask = new FeedLoadTask(this,URL_WITH_CATEGORY);
                        loadTask.execute();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Creates the state setUpViews depends on: the button font, the empty list the adapter wraps,
     * and the client that receives the certificate pinner.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ZawgyiOne2008.ttf");
        newsItems = new ArrayList<NewsItem>();
        httpClient = new OkHttpClient();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_news, container, false);
        // The category must be read before setUpViews, because setUpViews branches on it.
        category = getArguments().getString("catStr");
        setUpViews(rootView);
        return rootView;
    }
}
