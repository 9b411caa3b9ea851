// Stands in for the app's four web servers (property portal, push registration, ad server, news blog) in tests.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.*;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.*;
import static standin.StandInData.*;

/** HTTPS on 127.0.0.1:443 and HTTP on 127.0.0.1:80, one handler dispatching on the Host header. */
public class StandInServers {
	private static final char[] PASSWORD = "standin".toCharArray();
	/** Registrations from pusshy_id_add.php: android_id -> ids. */
	private static final Map<String, String> registrations = new ConcurrentHashMap<>();

	/** Starts both servers once per JVM, whichever class loader calls. */
	public static synchronized void start() {
		if (System.getProperties().putIfAbsent("standin.started", "true") != null) {
			return;
		}
		try {
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			ExecutorService pool = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "standin");
				t.setDaemon(true);
				return t;
			});
			for (HttpServer server : new HttpServer[] {https, http}) {
				server.createContext("/", StandInServers::handle);
				server.setExecutor(pool);
			}
			// The dispatcher threads take their daemon flag from the thread that starts them.
			Thread starter = new Thread(() -> {
				https.start();
				http.start();
			});
			starter.setDaemon(true);
			starter.start();
			starter.join();
		} catch (Exception e) {
			System.getProperties().remove("standin.started");
			throw new IllegalStateException("stand-in servers did not start", e);
		}
	}

	/**
	 * JDK TLS must first initialise without Robolectric's Conscrypt; later handshakes still take key pairs
	 * from Conscrypt, whose XDH (x25519) fails there, so the JDK is held to EC groups.
	 */
	private static SSLContext sslContext() throws Exception {
		if (System.getProperty("jdk.tls.namedGroups") == null) {
			System.setProperty("jdk.tls.namedGroups", "secp256r1,secp384r1");
		}
		Provider conscrypt = Security.getProvider("Conscrypt");
		if (conscrypt != null) {
			Security.removeProvider("Conscrypt");
		}
		try (InputStream in = new FileInputStream("server.p12")) {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(in, PASSWORD);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, PASSWORD);
			SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
			ctx.init(kmf.getKeyManagers(), null, null);
			ctx.createSSLEngine();
			return ctx;
		} finally {
			if (conscrypt != null) {
				Security.insertProviderAt(conscrypt, 1);
			}
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).toLowerCase().replaceFirst(":\\d*$", "");
			String raw = ex.getRequestURI().getRawPath();
			String path = host + URLDecoder.decode(raw, UTF_8);
			Map<String, String> query = new HashMap<>();
			for (String pair : Objects.toString(ex.getRequestURI().getRawQuery(), "").split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(URLDecoder.decode(kv[0], UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], UTF_8));
			}
			String title = PAGES.get(path);
			if (title != null) {
				title = xml(title);
				send(ex, 200, "text/html; charset=UTF-8", ("<!DOCTYPE html><meta charset=\"utf-8\"><title>" + title + "</title><h1>" + title + "</h1>\n").getBytes(UTF_8));
			} else if (THUMBS.contains(path)) {
				send(ex, 200, "image/png", png(48, 48, 0x3060c0 + (path.hashCode() & 0x3f3f3f), 0));
			} else if (path.equals(AD_IMAGE)) {
				send(ex, 200, "image/png", png(320, 480, 0xf0c020, 0x802020));
			} else if (path.equals(PORTAL + "/content_partner_property_news.php")) {
				json(ex, posts(NEWS, query));
			} else if (path.equals(PORTAL + "/content_partner_property_knowledge.php")) {
				json(ex, posts(KNOWLEDGE, query));
			} else if (path.equals(PUSH + "/apipusshy/pusshy_id_add.php")) {
				json(ex, register(ex));
			} else if (path.equals(ADS + "/apistable22596/pub_mobile_ad.php")) {
				String version = ex.getRequestHeaders().getFirst("app_version");
				json(ex, version == null || version.isBlank() ? error("Missing app_version header") : ad());
			} else if (path.startsWith(BLOG + "/feeds/posts/default/-/")) {
				String label = URLDecoder.decode(raw.substring(raw.lastIndexOf('/') + 1), UTF_8);
				int max = 25;
				try {
					max = Math.max(0, Integer.parseInt(query.get("max-results")));
				} catch (NumberFormatException e) {
					// missing or not a number: the usual default
				}
				send(ex, 200, "application/atom+xml; charset=UTF-8", feed(label, max).getBytes(UTF_8));
			} else {
				send(ex, 404, "text/plain; charset=UTF-8", "Not found\n".getBytes(UTF_8));
			}
		} finally {
			ex.close();
		}
	}

	/** Reads the multipart form of pusshy_id_add.php and keeps the registration when it is complete. */
	private static JsonObject register(HttpExchange ex) throws IOException {
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (!type.startsWith("multipart/form-data") || !b.find()) {
			return error("Expected a multipart/form-data POST");
		}
		// ISO-8859-1 keeps every byte as one char, so the parts can be cut as strings.
		String body = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1);
		Map<String, String> parts = new HashMap<>();
		Pattern name = Pattern.compile("(?i)content-disposition:[^\r\n]*\\bname=\"([^\"]*)\"");
		for (String part : body.split("--" + Pattern.quote(b.group(1)))) {
			int split = part.indexOf("\r\n\r\n");
			Matcher n = name.matcher(split < 0 ? "" : part.substring(0, split));
			if (n.find()) {
				String value = part.substring(split + 4).replaceFirst("\r\n$", "");
				parts.put(n.group(1), new String(value.getBytes(ISO_8859_1), UTF_8));
			}
		}
		StringJoiner missing = new StringJoiner(", ", "Missing ", "").setEmptyValue("");
		for (String key : new String[] {"ids", "version", "android_id", "api_type"}) {
			if (parts.getOrDefault(key, "").isEmpty()) {
				missing.add(key);
			}
		}
		if (missing.length() > 0) {
			return error(missing.toString());
		}
		registrations.put(parts.get("android_id"), parts.get("ids"));
		return reply("success", 1, "error", 0);
	}

	/** A w x h PNG in one colour, with a centred rectangle in a second one unless that is 0. */
	private static byte[] png(int w, int h, int rgb, int inner) throws IOException {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < w * h; i++) {
			int x = i % w, y = i / w;
			image.setRGB(x, y, inner != 0 && Math.abs(2 * x - w) < w / 2 && Math.abs(2 * y - h) < h / 2 ? inner : rgb);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void json(HttpExchange ex, JsonObject reply) throws IOException {
		send(ex, 200, "application/json; charset=UTF-8", reply.toString().getBytes(UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		ex.getResponseBody().write(body);
	}
}
