/*
 * Checks two parts of JSONClient: the request path it builds, seen through a loopback HttpServer
 * that echoes each request URI back as JSON, and how getJSONObjectList reads a "list" member. The
 * server takes a free port, and it is stopped in finally so the port is released even when an
 * assertion fails.
 */
package jp.almero.base.scines.JSON;

import static org.hamcrest.CoreMatchers.is;
import static org.hamcrest.CoreMatchers.nullValue;
import static org.junit.Assert.assertThat;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import net.sf.json.JSONObject;

/**
 * The URL that {@link JSONClient} forms and the list it reads
 *
 */
public class JSONClientTest {

    @Test
    public void testInvokeFormsURL() throws Exception {
        // answers each request with the path and query it was sent
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path under the root reaches this handler, so whatever path the client builds comes
        // back unchanged in the uri member.
        server.createContext("/", exchange -> {
            byte[] body = JSONObject.fromObject("{}").element("uri", exchange.getRequestURI().toString()).toString().getBytes("UTF-8");
            // The content length must be sent before the body is written.
            exchange.sendResponseHeaders(200, body.length);
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        });
        server.start();
        try {
            JSONClient client = new JSONClient("http://127.0.0.1:" + server.getAddress().getPort());
            // The expected path is /json/<command>/<language>/<id>, and a null option array adds
            // no query string.
            assertThat(client.invoke("name", "en", "rib158i", null).getString("uri"), is("/json/name/en/rib158i"));
            // An empty language drops its path segment, a full item URL is cut to its last
            // segment, and the options are joined with & after a ?.
            assertThat(client.invoke("dna", "", "http://semantic-json.org/item/cria197s8ria197s1i",
                    new String[]{"start=4", "end=12", "strand=minus"}).getString("uri"),
                    is("/json/dna/cria197s8ria197s1i?start=4&end=12&strand=minus"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void testGetJSONObjectList() throws Exception {
        // No request is sent in this test, so nothing needs to answer at this address.
        JSONClient client = new JSONClient("http://127.0.0.1");
        JSONObject[] list = client.getJSONObjectList(JSONObject.fromObject("{\"list\": [{\"ID\": \"a\"}, {\"ID\": \"b\"}]}"));
        assertThat(list.length, is(2));
        assertThat(list[1].getString("ID"), is("b"));
        // A single object in place of an array still gives a one-element array.
        list = client.getJSONObjectList(JSONObject.fromObject("{\"list\": {\"ID\": \"a\"}}"));
        assertThat(list.length, is(1));
        assertThat(list[0].getString("ID"), is("a"));
        // A JSON object with no list member gives null, not an empty array.
        assertThat(client.getJSONObjectList(JSONObject.fromObject("{\"name\": \"a\"}")), is(nullValue()));
    }
}
