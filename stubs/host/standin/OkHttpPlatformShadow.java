// Stands in for OkHttp 2.7.5's Android platform trust manager lookup, which finds none under Robolectric.
package standin;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Gives OkHttp the JVM's default X509TrustManager, so a client with a CertificatePinner can clean
 * its certificate chains instead of failing with a NullPointerException.
 */
@Implements(className = "com.squareup.okhttp.internal.Platform$Android", isInAndroidSdk = false)
public class OkHttpPlatformShadow {
	/**
	 * sslSocketFactory is ignored and the JVM default is always returned; OkHttp's Android
	 * platform reads the trust manager from that factory.
	 */
	@Implementation
	public X509TrustManager trustManager(SSLSocketFactory sslSocketFactory) {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
			throw new IllegalStateException("no X509TrustManager");
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
