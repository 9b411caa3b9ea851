// Stands in for the content of the app's servers: portal posts, the one ad and the news blog's labelled feeds.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.*;

/** Fixed data for StandInServers. Keys of PAGES and THUMBS are host + decoded path. */
final class StandInData {
	static final String PORTAL = "www.property-portal.example", PUSH = "www.property-app.example";
	static final String ADS = "www.app-server.example", BLOG = "www.news-blog.example";
	static final String AD_IMAGE = ADS + "/apistable22596/ads/1.png";
	static final int PAGE_SIZE = 3;
	/** Tiny HTML pages: path -> title. */
	static final Map<String, String> PAGES = new HashMap<>();
	/** Paths served as small PNGs; every third post or entry has none. */
	static final Set<String> THUMBS = new HashSet<>();
	/** Portal posts, and blog entries per label, as {slug, title, page path}. */
	static final List<String[]> NEWS = new ArrayList<>(), KNOWLEDGE = new ArrayList<>();
	static final Map<String, List<String[]>> FEEDS = new HashMap<>();

	static {
		String burmese = "\u101e\u1010\u1004\u1039\u1038";
		List<String[]> entries = new ArrayList<>();
		FEEDS.put(burmese, entries);
		for (int i = 1; i <= 45; i++) {
			add(entries, BLOG, "entry-" + i, "Entry " + i + " " + burmese, i);
		}
		for (int i = 1; i <= 7; i++) {
			add(NEWS, PORTAL, "news-" + i, "Property news " + i, i);
		}
		for (int i = 1; i <= 5; i++) {
			add(KNOWLEDGE, PORTAL, "knowledge-" + i, "Property knowledge " + i, i);
		}
		PAGES.put(ADS + "/apistable22596/promo", "Stand-in ad 1");
	}

	/** Adds {slug, title, page path} with its page, and its thumbnail unless i is a multiple of 3. */
	private static void add(List<String[]> list, String host, String slug, String title, int i) {
		String page = host.equals(BLOG) ? String.format("/2017/%02d/%s.html", (i - 1) % 12 + 1, slug) : "/post/" + slug;
		list.add(new String[] {slug, title, page});
		PAGES.put(host + page, title);
		if (i % 3 != 0) {
			THUMBS.add(host + "/thumbs/" + slug + ".png");
		}
	}

	/** A JSON object of the given name, value pairs; values are numbers or strings. */
	static JsonObject reply(Object... pairs) {
		JsonObject reply = new JsonObject();
		for (int i = 0; i < pairs.length; i += 2) {
			if (pairs[i + 1] instanceof Number) {
				reply.addProperty((String) pairs[i], (Number) pairs[i + 1]);
			} else {
				reply.addProperty((String) pairs[i], (String) pairs[i + 1]);
			}
		}
		return reply;
	}

	static JsonObject error(String message) {
		return reply("success", 0, "error", 1, "error_msg", message);
	}

	/** Page N (from 1) of the posts. */
	static JsonObject posts(List<String[]> posts, Map<String, String> query) {
		int page;
		try {
			page = Integer.parseInt(query.get("page"));
		} catch (NumberFormatException e) {
			return error("Missing or invalid page");
		}
		if (query.getOrDefault("source", "").isEmpty()) {
			return error("Missing source");
		} else if (page < 1) {
			return error("Invalid page");
		} else if ((page - 1) * PAGE_SIZE >= posts.size()) {
			return error("No more posts");
		}
		JsonArray list = new JsonArray();
		for (String[] post : posts.subList((page - 1) * PAGE_SIZE, Math.min(page * PAGE_SIZE, posts.size()))) {
			boolean photo = THUMBS.contains(PORTAL + "/thumbs/" + post[0] + ".png");
			list.add(reply("post_has_photo", photo ? 1 : 0, "post_photo_thumbnail_path", photo ? "thumbs/" + post[0] + ".png" : "",
					"post_title", post[1], "post_url", "https://" + PORTAL + post[2]));
		}
		JsonObject reply = reply("success", 1);
		reply.add("posts", list);
		return reply;
	}

	/** The ad server's one current ad. */
	static JsonObject ad() {
		return reply("success", 1, "ads_id", "1", "ad_title", "Stand-in ad 1", "image_url", "https://" + AD_IMAGE,
				"ad_link", "https://" + ADS + "/apistable22596/promo", "ad_type", "image");
	}

	/** An Atom feed of the label's first max entries; an unknown label has none. No DOCTYPE. */
	static String feed(String label, int max) {
		String base = "http://" + BLOG;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
				.append("<feed xmlns=\"http://www.w3.org/2005/Atom\" xmlns:media=\"http://search.yahoo.com/mrss/\">\n")
				.append("<id>").append(base).append("/feeds/label</id><updated>2017-12-31T00:00:00Z</updated>\n")
				.append("<title>").append(xml(label)).append("</title><author><name>News blog</name></author>\n");
		List<String[]> entries = FEEDS.getOrDefault(label, List.of());
		for (String[] e : entries.subList(0, Math.min(max, entries.size()))) {
			xml.append("<entry><id>").append(base).append("/posts/").append(e[0]).append("</id><updated>2017-12-31T00:00:00Z</updated>\n")
					.append("<title type=\"text\">").append(xml(e[1])).append("</title>\n")
					.append("<link rel=\"replies\" type=\"text/html\" href=\"").append(base).append(e[2]).append("#comments\"/>\n")
					.append("<link rel=\"self\" type=\"application/atom+xml\" href=\"").append(base).append("/posts/").append(e[0]).append("\"/>\n")
					.append("<link rel=\"alternate\" type=\"text/html\" href=\"").append(base).append(e[2]).append("\"/>\n");
			if (THUMBS.contains(BLOG + "/thumbs/" + e[0] + ".png")) {
				xml.append("<media:thumbnail url=\"").append(base).append("/thumbs/").append(e[0]).append(".png\" width=\"72\" height=\"72\"/>\n");
			}
			xml.append("</entry>\n");
		}
		return xml.append("</feed>\n").toString();
	}

	static String xml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
