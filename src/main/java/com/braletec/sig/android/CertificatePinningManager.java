package com.braletec.sig.android;

import com.braletec.sig.android.ssl.PinnedCertificateTrustManager;
import com.braletec.sig.android.ssl.PinnedSSLSocketFactory;

import java.io.IOException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;

/**
 * Initialize certificate and host verification pinning against the Java
 * standard {@link TrustManager}.
 *
 */
public class CertificatePinningManager {

    public static final String HTTPS = "https";
    /**
     * Keys are host names. The map is held by reference and handed to the trust manager and to
     * each Apache socket factory.
     */
    private final Map<String, String[]> pins;
    private PinnedCertificateTrustManager pinTrustManager;
    private SSLSocketFactory pinnedSSLSocketFactory;
    private SSLContext sslContext;

    /**
     * Creates a certificate pinning manager
     *
     * @param pins keys = host names
     *             values = certificate public key certificate pins
     */
    public CertificatePinningManager(final Map<String, String[]> pins) {
        this.pins = pins;
    }

    /**
     * gets a HTTPS Url Connection with a pinned TrustManager and Strict Host Name Verifier
     *
     * @param urlStr the HTTPS URL to open
     * @return HttpsURLConnection with all these characteristic
     * @throws IOException
     * @throws KeyManagementException
     * @throws NoSuchAlgorithmException
     */
    public HttpsURLConnection getPinnedHttpsUrlConnection(final String urlStr)
            throws IOException, KeyManagementException, NoSuchAlgorithmException {
        // A malformed string throws MalformedURLException, which is an IOException, before the
        // scheme check.
        final URL url = new URL(urlStr);

        // The scheme check ignores case. Any other scheme throws IllegalArgumentException before a
        // connection is opened.
        if (!HTTPS.equalsIgnoreCase(url.getProtocol())) {
            throw new IllegalArgumentException("URL was not HTTPS");
        }

        HttpsURLConnection urlConnection = null;
        try {
            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setSSLSocketFactory(getPinnedSocketFactory());
            // Host names are also checked by Apache's strict verifier, on top of the pinned trust
            // manager.
            urlConnection.setHostnameVerifier(org.apache.http.conn.ssl.SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        } catch (Throwable thrown) {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            throw sneakyThrow(thrown);
        }

        return urlConnection;
    }

    /**
     * Return a Java {@link SSLSocketFactory} with pinning properties set for
     * all certificate and host verification operations.
     *
     * @return an {@link SSLSocketFactory} which is a container for
     * the {@link PinnedCertificateTrustManager} used to verify connections.
     * @throws NoSuchAlgorithmException
     * @throws KeyManagementException
     */
    public SSLSocketFactory getPinnedSocketFactory()
            throws KeyManagementException, NoSuchAlgorithmException {
        // The factory is built once from the cached SSLContext, and every later call returns the
        // same instance.
        if (pinnedSSLSocketFactory != null) {
            return pinnedSSLSocketFactory;

        } else {
            pinnedSSLSocketFactory = getPinnedSSLContext().getSocketFactory();
            return pinnedSSLSocketFactory;
        }
    }

    /**
     * Returns an Apache SSLSocketFactory that provides you a connection managed by the pinning trust
     * manager
     */
    public org.apache.http.conn.ssl.SSLSocketFactory getPinnedApacheSocketFactory() {
        // A new factory is created on every call, unlike the cached Java factory. Checked failures
        // reach the caller unwrapped through sneakyThrow.
        try {
            return new PinnedSSLSocketFactory(pins);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Retrieves the PinnedCertificateTrustManager.
     *
     * @return the pinned trust manager of this manager.
     */
    public PinnedCertificateTrustManager getPinnedTrustManager() {
        // The trust manager is created lazily once and then shared by the SSLContext built below.
        if (pinTrustManager != null) {
            return pinTrustManager;

        } else {
            pinTrustManager = new PinnedCertificateTrustManager(pins);
            return pinTrustManager;
        }
    }

    /**
     * Retrieve a {@link org.apache.http.client.HttpClient} which is configured
     * with a pinned {@link PinnedSSLSocketFactory}.
     */
    public DefaultHttpClient getPinnedHttpClient() {
        try {
            final SchemeRegistry schemeRegistry = new SchemeRegistry();
            // Plain http on port 80 gets no pinning. Only https on port 443 uses the pinned
            // factory.
            schemeRegistry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            schemeRegistry.register(new Scheme(HTTPS,
                    new PinnedSSLSocketFactory(pins), 443));

            final BasicHttpParams params = new BasicHttpParams();
            // A thread-safe connection manager lets the returned client serve concurrent requests.
            final ThreadSafeClientConnManager connMgr = new ThreadSafeClientConnManager(
                    params, schemeRegistry);

            return new DefaultHttpClient(connMgr, params);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Obtain an {@link SSLContext} with the
     * {@link PinnedCertificateTrustManager} initialized for
     * {@link TrustManager} methods.
     */
    public SSLContext getPinnedSSLContext() throws KeyManagementException,
            NoSuchAlgorithmException {
        if (sslContext != null) {
            return sslContext;

        } else {
            // The single pinned trust manager replaces the platform default. Null key managers
            // mean no client certificate, and a null SecureRandom means the default source.
            final TrustManager[] trustManagers = {getPinnedTrustManager()};
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, null);
            return sslContext;
        }
    }

    /**
     * Rethrows any throwable, checked or not, without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable propagates unchanged. The RuntimeException
        // return type lets callers write "throw sneakyThrow(t)", but the method never returns.
        throw (T) thrown;
    }
}
