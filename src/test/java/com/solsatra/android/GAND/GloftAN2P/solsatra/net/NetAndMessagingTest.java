/*
 * Tests the network and messaging helpers against real local endpoints. A JDK HttpServer on a free
 * loopback port serves StreamConnectionImpl, a plain ServerSocket lets TlsSocketFactory connect,
 * and SimpleMessage's address handling is checked on its own.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.fail;

import com.solsatra.android.GAND.GloftAN2P.solsatra.messaging.SimpleMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLSocket;

@RunWith(RobolectricTestRunner.class)
public class NetAndMessagingTest {

    @Test
    public void streamConnectionReadsTheBodyOfAGetAndOpensNothingElse() throws Exception {
        // Port 0 picks a free port, and a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/level", exchange -> {
            // The handler echoes the request method, so the body proves that the connection sent a
            // GET.
            byte[] body = ("method=" + exchange.getRequestMethod()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            StreamConnectionImpl connection = new StreamConnectionImpl("http://127.0.0.1:" + server.getAddress().getPort() + "/level");
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.openInputStream()) {
                in.transferTo(body);
            }
            assertEquals("method=GET", body.toString("UTF-8"));
            // No context matches /missing, so the server answers 404. openInputStream must turn
            // that into an IOException.
            assertThrows(IOException.class, new StreamConnectionImpl("http://127.0.0.1:" + server.getAddress().getPort() + "/missing")::openInputStream);

            // Each of the other three openers must throw IOException, because the connection only
            // supports reading through openInputStream.
            for (int opener = 0; opener < 3; opener++) {
                try {
                    if (opener == 0) connection.openDataInputStream();
                    else if (opener == 1) connection.openOutputStream();
                    else connection.openDataOutputStream();
                    fail("IOException expected");
                } catch (IOException expected) {
                }
            }
            connection.close();
            // A second close must not throw.
            connection.close();
        } finally {
            // stop(0) shuts the server down at once, without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void aMalformedUrlGivesAnIOExceptionAndNoStream() {
        // A malformed URL must fail with an IOException when the stream is opened, not with
        // another exception type.
        assertThrows(IOException.class, new StreamConnectionImpl("not a url")::openInputStream);
    }

    @Test
    public void tlsSocketsEnableTls12Alone() throws Exception {
        // The listener never accepts, but the backlog completes the TCP connect. Reading the
        // enabled protocols starts no handshake, so no TLS server is needed.
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
                SSLSocket socket = (SSLSocket) new TlsSocketFactory().createSocket(InetAddress.getLoopbackAddress(), listener.getLocalPort())) {
            // TLSv1.2 must be the one and only enabled protocol.
            assertArrayEquals(new String[] {"TLSv1.2"}, socket.getEnabledProtocols());
        }
    }

    @Test
    public void simpleMessageKeepsTheTextAfterTheLastSlash() {
        SimpleMessage message = new SimpleMessage();
        message.setAddress("sms://+5550100/inbox/42");
        assertEquals("42", message.getAddress());
        message.setAddress("5550100");
        assertEquals("5550100", message.getAddress());
    }
}
