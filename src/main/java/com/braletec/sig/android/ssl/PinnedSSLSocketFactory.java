/*
 * Supplies Apache HTTP client sockets whose TLS trust decision comes from a
 * PinnedCertificateTrustManager built from a map of pins, with host name checks using the strict
 * verifier. The constructor builds one TLS context and keeps its socket factory, and the socket
 * methods draw their sockets from it. connectSocket binds, connects with the timeouts from the
 * params, then verifies the host before returning, closing the socket if verification fails.
 */
package com.braletec.sig.android.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class PinnedSSLSocketFactory extends SSLSocketFactory {

    private final javax.net.ssl.SSLSocketFactory pinningSocketFactory;

    public PinnedSSLSocketFactory(Map<String, String[]> pins) throws KeyManagementException,
        KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        super((KeyStore) null);
        // An empty map is rejected; a null map fails with a NullPointerException at size().
        if (pins.size() > 0) {
            SSLContext sslcontext = SSLContext.getInstance("TLS");
            // Only the pinned trust manager decides whether a server chain is accepted by sockets
            // from this context.
            sslcontext.init(null,
                new TrustManager[] { new PinnedCertificateTrustManager(pins) }, null);

            this.pinningSocketFactory = sslcontext.getSocketFactory();
        } else {
            // sneakyThrow lets the checked CertificateException escape although the constructor
            // does not declare it.
            throw sneakyThrow(new CertificateException("Pin List May Not Be Empty"));
        }

    }

    /*** {@inheritDoc} */
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket, which connectSocket later casts to SSLSocket.
        return pinningSocketFactory.createSocket();
    }

    /*** {@inheritDoc} */
    @Override
    public Socket createSocket(final Socket socket, final String hostname, final int port,
        final boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) pinningSocketFactory.createSocket(socket, hostname, 443,
            autoClose);
        getHostnameVerifier().verify(hostname, sslSocket);
        return sslSocket;
    }

    /***
     * {@inheritDoc}
     */
    // Same as the base class method, except that the host name is checked with
    // getHostnameVerifier.
    @Override
    public Socket connectSocket(final Socket socket, final String host, final int port,
        final InetAddress localAddress, int localPort, final HttpParams params) throws IOException {
        // A socket passed in must already be an SSLSocket, or the cast throws ClassCastException.
        SSLSocket sslsock = (SSLSocket) (socket != null ? socket : createSocket());

        if (localAddress != null || localPort > 0) {
            // we need to bind explicitly
            if (localPort < 0) {
                // For example, a given localAddress with localPort -1 binds to port 0 and lets the
                // system pick one.
                localPort = 0; // indicates "any"
            }
            InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
            sslsock.bind(isa);
        }

        int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
        int soTimeout = HttpConnectionParams.getSoTimeout(params);

        InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
        sslsock.connect(remoteAddress, connTimeout);

        // The read timeout is set only after connecting, so the connect itself is limited by
        // connTimeout alone.
        sslsock.setSoTimeout(soTimeout);

        try {
            getHostnameVerifier().verify(host, sslsock);
        } catch (IOException iox) {
            // close the socket before re-throwing the exception
            try {
                // Close errors are dropped so the caller sees the verification failure.
                sslsock.close();
            } catch (Exception x) { /* ignore */
            }
            throw iox;
        }
        return sslsock;
    }

    @Override
    public X509HostnameVerifier getHostnameVerifier() {
        return STRICT_HOSTNAME_VERIFIER;
    }

    @Override
    public void setHostnameVerifier(X509HostnameVerifier hostnameVerifier) {
        // Rejecting replacement keeps the strict verifier returned by getHostnameVerifier in
        // force.
        throw new IllegalArgumentException("Not Allowed");
    }

    /**
     * Throws a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged; the
        // RuntimeException return type lets callers write throw.
        throw (T) thrown;
    }

}
