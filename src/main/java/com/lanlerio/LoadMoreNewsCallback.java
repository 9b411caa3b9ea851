/*
 * Retrofit callback for a later page of the property-news listing, created by NewsFragment.onClick
 * after page has been advanced. success casts the raw body to a JsonObject and passes it to
 * handleResponse. failure only closes the LoadingDialog that onClick opened. Posts are added to
 * the end of the fragment's newsItems, so the list grows by one server page per click.
 */
package com.lanlerio;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class LoadMoreNewsCallback implements Callback {
    final NewsFragment fragment;
    final LoadingDialog dialog;

    LoadMoreNewsCallback(NewsFragment fragment, LoadingDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    /**
     * The dialog is closed first, so it goes away even when the body is null or reports an error.
     */
    public void handleResponse(JsonObject responses, Response response) {
        dialog.dismiss();
        if(responses != null) {
            if (responses.get("success").getAsInt() == 1) {
                JsonArray posts = responses.get("posts").getAsJsonArray();
                for (int i = 0; i < posts.size(); i++) {
                    NewsItem item = new NewsItem();
                    int hasphotoResponse = posts.get(i).getAsJsonObject().get("post_has_photo").getAsInt();
                    if (hasphotoResponse == 1) {
                        // A post_has_photo value of 1 means the thumbnail path is relative to the
                        // portal base. Any other value stores the NoImage marker in place of an
                        // address.
                        item.setImageUrl("https://www.property-portal.example/" + posts.get(i).getAsJsonObject().get("post_photo_thumbnail_path").getAsString());
                    } else {
                        item.setImageUrl("NoImage");
                    }
                    item.setTitle(posts.get(i).getAsJsonObject().get("post_title").getAsString());
                    item.setDetailUrl(posts.get(i).getAsJsonObject().get("post_url").getAsString());
                    // Appending keeps the earlier pages. The adapter wraps this same list, so
                    // notifyDataSetChanged is enough to show the new rows.
                    fragment.newsItems.add(item);
                }
                fragment.adapter.notifyDataSetChanged();

            } else if (responses.get("error").getAsInt() == 1) {
                // Used only when the server sets error to 1; error_msg supplies the text shown in
                // the toast.
                fragment.errorDialog = new ZawgyiToast(fragment.getActivity());
                fragment.errorDialog.resetPadding();
                fragment.errorDialog.setMessage(responses.get("error_msg").getAsString());
                fragment.errorDialog.show();
            }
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
