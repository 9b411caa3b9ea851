/*
 * A plain bean set through its setters and shown by NewsAdapter. Being Serializable lets
 * DetailsActivity receive it whole through an intent extra.
 */
package com.lanlerio;

import java.io.Serializable;

/**
 * One news row: its title, its thumbnail url ("NoImage" when it has none) and its detail page.
 */
public class NewsItem implements Serializable {
	/**
	 * A fixed version id for the serialized form that travels in intents.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String imageUrl;
	private String detailUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}
}
