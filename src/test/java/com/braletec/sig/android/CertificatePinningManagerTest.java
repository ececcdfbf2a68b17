/*
 * Checks that the pinned HTTPS client opens a TCP connection to the server before any certificate
 * or host check runs. A local socket that never answers the handshake makes the request fail, and
 * a later accept shows the connection was already queued.
 */
package com.braletec.sig.android;

import static org.junit.Assert.fail;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

/** The pinned Apache client: it reaches the server before the host and pins are checked. */
@RunWith(RobolectricTestRunner.class)
public class CertificatePinningManagerTest {

    @Test
    public void pinnedClientConnectsBeforeItChecksTheHost() throws Exception {
        Map<String, String[]> pins = new HashMap<String, String[]>();
        pins.put("CN=localhost", new String[] {"00"});
        DefaultHttpClient client = new CertificatePinningManager(pins).getPinnedHttpClient();
        // The 300 ms read timeout makes execute throw instead of waiting forever for a handshake
        // reply.
        HttpConnectionParams.setSoTimeout(client.getParams(), 300);
        // Port 0 picks a free port, and this socket listens but never speaks TLS.
        ServerSocket server = new ServerSocket(0);
        try {
            client.execute(new HttpGet("https://localhost:" + server.getLocalPort() + "/"));
            fail("no TLS server answers, so the request cannot succeed");
        } catch (IOException expected) {
            // A server that never answers the handshake leaves the host unverified.
        }
        // If the client never connected, accept times out after one second and the test fails.
        server.setSoTimeout(1000);
        server.accept().close();
        server.close();
    }
}
