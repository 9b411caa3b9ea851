/*
 * Retrofit interface for the app's server. Each method is asynchronous and delivers a JsonObject
 * to its Callback. sendPushyRegID posts a multipart form with ids, version, android_id and
 * api_type. The GET methods fetch ads, news and knowledge pages.
 */
package com.lanlerio;

import com.google.gson.JsonObject;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;

public interface SyncPostService {
	/**
	 * The registration callers pass 2 as api_type.
	 */
	@Multipart
	@POST("/pusshy_id_add.php")
	void sendPushyRegID(@Part("ids") String pushyID, @Part(
			"version") String version, @Part("android_id") String uuid, @Part("api_type") int apiType, Callback<JsonObject> response);

	/**
	 * These fixed headers are sent with every ad request.
	 */
	@GET("/pub_mobile_ad.php")
	@Headers({
			"app_version: 1801",
			"API_HEADER_NAME_1: API_HEADER_VALUE_1",
			"API_HEADER_NAME_2:API_HEADER_VALUE_2",
	})
	void getMobileAd(Callback<JsonObject> response);

	/**
	 * page and source become query parameters, for example ?page=1&source=x.
	 */
	@GET("/content_partner_property_news.php")
	void getPropertyNews(@Query("page") int page, @Query("source") String source, Callback<JsonObject> response);

	@GET("/content_partner_property_knowledge.php")
	void getPropertyKnowledge(@Query("page") int page, @Query("source") String source, Callback<JsonObject> response);

}
