/*
 * Retrofit callback for the first page of the property-knowledge listing, started from
 * NewsFragment.setUpViews. success casts the body to a JsonObject for handleResponse.
 * handleResponse dismisses the loading dialog and, when success is 1, adds one NewsItem per post
 * to the fragment's list and refreshes the adapter. failure only dismisses the dialog. It has no
 * error-flag branch, so when success is not 1 the only effect is closing the dialog.
 */
package com.lanlerio;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PropertyKnowledgeCallback implements Callback {
    final NewsFragment fragment;
    final LoadingDialog dialog;

    PropertyKnowledgeCallback(NewsFragment fragment, LoadingDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public void handleResponse(JsonObject responses, Response response) {
        dialog.dismiss();
            if (responses.get("success").getAsInt() ==1) {
                JsonArray posts = responses.get("posts").getAsJsonArray();
                for (int i = 0; i < posts.size(); i++) {
                    NewsItem item = new NewsItem();
                    int hasphotoResponse = posts.get(i).getAsJsonObject().get("post_has_photo").getAsInt();
                    if(hasphotoResponse ==1) {
                        // A relative thumbnail path is prefixed with the portal base; without a
                        // photo, the NoImage marker is stored.
                        item.setImageUrl("https://www.property-portal.example/"+posts.get(i).getAsJsonObject().get("post_photo_thumbnail_path").getAsString());
                    } else  {
                        item.setImageUrl("NoImage");
                    }
                    item.setTitle(posts.get(i).getAsJsonObject().get("post_title").getAsString());
                    item.setDetailUrl(posts.get(i).getAsJsonObject().get("post_url").getAsString());
                    // Appended to the list created empty in onCreate, so after this call the list
                    // holds exactly page 1.
                    fragment.newsItems.add(item);
                }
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
