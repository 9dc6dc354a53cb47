/*
 * Checks that HurlStack.performRequest against a local HTTP server returns the server's status
 * code, a custom header, and the body with its length.
 */
package com.mopub.volley.toolbox;

import static org.junit.Assert.assertEquals;

import com.mopub.volley.NetworkResponse;
import com.mopub.volley.Request;
import com.mopub.volley.Response;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseHttpStackTest {

    @Test
    public void performRequestGivesStatusHeadersAndBody() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress() to
        // build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "hello".getBytes("UTF-8");
            exchange.getResponseHeaders().add("X-Answer", "42");
            // A length of 5 makes the server send Content-Length 5, which the entity's
            // getContentLength must report.
            exchange.sendResponseHeaders(201, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            // The anonymous subclass fills in Request's abstract parse and deliver methods with
            // empty bodies; the test checks only the raw HttpResponse.
            Request<String> request = new Request<String>(Request.Method.GET,
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/", null) {
                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    return null;
                }

                @Override
                protected void deliverResponse(String response) {
                }
            };
            HttpResponse response = new HurlStack().performRequest(request, Collections.<String, String>emptyMap());
            assertEquals(201, response.getStatusLine().getStatusCode());
            assertEquals("42", response.getFirstHeader("X-Answer").getValue());
            assertEquals(5, response.getEntity().getContentLength());
            assertEquals("hello", EntityUtils.toString(response.getEntity()));
        } finally {
            // Stopping with a delay of 0 in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
