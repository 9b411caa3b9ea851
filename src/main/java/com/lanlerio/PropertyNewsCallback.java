/*
 * Retrofit callback for the first page of the property-news listing, started from
 * NewsFragment.setUpViews with page 1. success casts the response to a JsonObject and hands it to
 * handleResponse, which always closes the dialog first. When success is 1, it turns each post into
 * a NewsItem, appends it to the fragment's list, and refreshes the adapter once. A transport
 * failure only closes the dialog, and the list stays as it was.
 */
package com.lanlerio;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PropertyNewsCallback implements Callback {
    final NewsFragment fragment;
    final LoadingDialog dialog;

    PropertyNewsCallback(NewsFragment fragment, LoadingDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public void handleResponse(JsonObject responses, Response response) {
        dialog.dismiss();
        if (responses.get("success").getAsInt() == 1) {
                JsonArray posts = responses.get("posts").getAsJsonArray();
                for (int i = 0; i < posts.size(); i++) {
                    NewsItem item = new NewsItem();
                    int hasphotoResponse = posts.get(i).getAsJsonObject().get("post_has_photo").getAsInt();
                    if(hasphotoResponse ==1) {
                        // Photo posts get the base address joined to their relative thumbnail
                        // path. Other posts get NoImage, which the feed path also uses for missing
                        // images.
                        item.setImageUrl("https://www.property-portal.example/"+posts.get(i).getAsJsonObject().get("post_photo_thumbnail_path").getAsString());
                    } else {
                        item.setImageUrl("NoImage");
                    }
                    item.setTitle(posts.get(i).getAsJsonObject().get("post_title").getAsString());
                    item.setDetailUrl(posts.get(i).getAsJsonObject().get("post_url").getAsString());
                    fragment.newsItems.add(item);
                }
                // A single refresh after all posts are added, so the list redraws once per
                // response.
                fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void failure(RetrofitError e) {
        dialog.dismiss();
    }

    @Override
    public void success(Object o, Response response) {
        JsonObject results = (JsonObject) o;
        handleResponse(results, response);
    }
}
