package jp.almero.base.scines.util;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.is;
import static org.junit.Assert.assertThat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * {@link HTTPClient} against a small server on a free loopback port
 *
 */
public class HTTPClientTest {
    private static HttpServer server;
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page", exchange -> answer(exchange, 200, "hello"));
        server.createContext("/moved", exchange -> {
            // Reading base here is safe because the handler runs only on a request, and base is
            // assigned before any test sends one.
            exchange.getResponseHeaders().set("Location", base + "/page");
            answer(exchange, 302, "");
        });
        server.createContext("/secret", exchange -> answer(exchange, 200, "for members"))
                .setAuthenticator(new BasicAuthenticator("members") {
                    @Override
                    public boolean checkCredentials(String user, String password) {
                        // Only user/secret is accepted; any other credentials get a 401 from the
                        // authenticator.
                        return "user".equals(user) && "secret".equals(password);
                    }
                });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        // A length of -1 tells HttpServer there is no body, which is what the redirect sends; 0
        // would mean chunked transfer instead.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }

    @Test
    public void testInvokeReturnsBodyAndFollowsRedirect() throws Exception {
        assertThat(new String(HTTPClient.invoke(new URL(base + "/page"), null, null), "UTF-8"), is("hello"));
        assertThat(new String(HTTPClient.invoke(new URL(base + "/moved"), null, null), "UTF-8"), is("hello"));
    }

    @Test
    public void testMainWithContentTypeAndAccount() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            // The arguments are the URL, the expected content type, the user name and the
            // password.
            HTTPClient.main(new String[]{base + "/secret", "text/plain", "user", "secret"});
        } finally {
            System.setOut(out);
        }
        assertThat(printed.toString("UTF-8"), containsString("for members"));
    }

    @Test(expected = HTTPResponseException.class)
    public void testErrorStatusThrows() throws Exception {
        // No context matches /missing, so the server answers 404 and invoke throws.
        HTTPClient.invoke(new URL(base + "/missing"), null, null);
    }

    @Test(expected = ContentTypeException.class)
    public void testOtherContentTypeThrows() throws Exception {
        // The page is served as text/plain, so asking for text/html must fail.
        HTTPClient.invoke(new URL(base + "/page"), "text/html", null);
    }
}
