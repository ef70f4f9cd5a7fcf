/*
 * Posts a JSON body with an Authorization header through HttpClientImpl and checks which callback
 * fires. A local HttpServer answers 201 or 404, and a closed port stands in for a connection
 * failure. The fields capture what the server received and the response each callback got. The
 * assertions run right after post returns, so they rely on the callbacks having run by then.
 */
package com.ixtaza.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * HttpClientImpl posts through HttpTask and picks the callback from the outcome.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClientImplTest {
    private HttpResponse success;
    private HttpResponse failure;
    private String received;

    /**
     * The success callback stores its response in success and the failure callback stores its
     * response in failure.
     */
    private void post(String url) {
        new HttpClientImpl().post(url, "{\"latitude\":59.3}", Collections.singletonMap("Authorization", "Bearer t"),
                (request, response) -> success = response, (request, response) -> failure = response);
    }

    @Test
    public void statusPicksTheCallback() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                int b;
                while ((b = in.read()) != -1) {
                    body.write(b);
                }
                received = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Authorization")
                        + " " + body.toString(StandardCharsets.UTF_8.name());
            }
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(201, -1);
            exchange.close();
        });
        server.createContext("/missing", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            post(base + "/ok");
            assertEquals("POST Bearer t {\"latitude\":59.3}", received);
            assertEquals(201, success.getStatusCode());
            assertNull(failure);

            // success is cleared so that only the second post's outcome is checked; failure is
            // still null from the first request.
            success = null;
            post(base + "/missing");
            assertNull(success);
            assertEquals(404, failure.getStatusCode());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void connectionFailureIsReportedAs500() throws Exception {
        int port;
        // The socket is opened only to find a free port and is closed at once, so nothing listens
        // there and the post fails to connect. That failure reaches the failure callback as status
        // 500.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }

        post("http://127.0.0.1:" + port + "/ok");
        assertNull(success);
        assertEquals(500, failure.getStatusCode());
    }
}
