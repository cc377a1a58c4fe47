package jp.almero.base.scines.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * A common class for HTTPClient that can get a resource from internal-use URL with authentication.
 *
 */
public class HTTPClient {
    /** logging */
    protected static Logger log = Logger.getLogger(HTTPClient.class);

    /**
     * Main method to invoke from command line.
     *
     * @param args Program arguments, args[0]=URL, args[1]=Content-Type(ex:text/html),
     *             args[2]=UserName, args[3]=Password equal to PassID
     * @throws Exception when has faild
     */
    public static void main(String[] args) throws Exception {
        AuthenticationAccount account = null;
        String contentType = null;
        // With four arguments the Content-Type is checked and credentials are used. With three,
        // only credentials are used. With one or two, neither is used.
        if (args.length == 4) {
            contentType = args[1];
            account = new AuthenticationAccount(args[2], args[3]);
        }
        if (args.length == 3) {
            account = new AuthenticationAccount(args[1], args[2]);
        }

        System.out.println(new String(invoke(new URL(args[0]), contentType, account)));
    }

    /**
     * Invoke HTTPGET method
     *
     * @param url                   Access url
     * @param contentType           A type of content
     * @param authenticationAccount Account of BA
     * @return A byte array of page data
     * @throws MalformedURLException   when URL is invalid
     * @throws ProtocolException       when has exception over Protocol
     * @throws IOException             when IO exception
     * @throws ContentTypeException    when ContentType exception
     * @throws HTTPResponseException   when HTTP response exception
     * @throws AuthenticationException when Authentication exception
     */
    public static byte[] invoke(URL url, String contentType, AuthenticationAccount authenticationAccount)
            throws MalformedURLException, ProtocolException, IOException, ContentTypeException, HTTPResponseException, AuthenticationException {
        if (authenticationAccount != null) {
            try {
                HttpAuthenticator http_authenticator = new HttpAuthenticator(authenticationAccount.getUserName(),
                        authenticationAccount.getPassword());
                // Authenticator.setDefault is process-wide, so these credentials stay in force for
                // every later connection in the JVM, including the redirect call below that passes
                // a null account.
                Authenticator.setDefault(http_authenticator);
            } catch (Exception ex) {
                throw new AuthenticationException();
            }
        }

        HttpURLConnection urlconn = (HttpURLConnection) url.openConnection();
        urlconn.setRequestMethod("GET");
        urlconn.setInstanceFollowRedirects(true);

        urlconn.connect();

        // HttpURLConnection reports the status line under a null key, which is why each check
        // below tests key != null first.
        Map<String, List<String>> headers = urlconn.getHeaderFields();
        Iterator<String> it = headers.keySet().iterator();

        int responseCode = urlconn.getResponseCode();
        String location = null;

        while (it.hasNext()) {
            String key = it.next();
            // The Content-Type check runs only for responses below 300 and only when a type was
            // requested. The match is whole-string, so "text/html; charset=UTF-8" does not equal
            // "text/html".
            if (key != null && responseCode < 300 && contentType != null && key.equalsIgnoreCase("Content-Type")) {
                List<String> vals = headers.get(key);
                boolean matchFlag = false;
                for (String val : vals) {
                    if (contentType.equals(val)) {
                        matchFlag = true;
                        break;
                    }
                }
                if (!matchFlag) {
                    throw new ContentTypeException("Content-Type conflict: " + headers.get(key));
                }
            }
            if (key != null && key.equals("Location")) {
                location = headers.get(key).get(0);
            }
            log.debug("  " + key + ": " + headers.get(key));
        }
        log.debug("ResponseCode(" + responseCode + "): " + "ResponseMessage(" + urlconn.getResponseMessage() + ")");

        // Error statuses throw here, before any body is read.
        if (responseCode >= 400) {
            throw new HTTPResponseException(responseCode, urlconn.getResponseMessage());
        }
        // A 3xx reaches here only when the connection did not follow it itself, since
        // same-protocol redirects are followed automatically. A 3xx with no Location falls through
        // and its body is returned.
        if (responseCode >= 300 && location != null) {
            urlconn.disconnect();
            log.debug("Redirect to: " + location);
            System.out.println("Redirect to: " + location);

            return HTTPClient.invoke(new URL(location), contentType, null);
        }

        InputStream is = urlconn.getInputStream();
        ByteArrayOutputStream ba = new ByteArrayOutputStream();
        byte[] buf = new byte[256];
        int n;
        // read returns -1 only at end of stream; n may be less than the buffer size, so only n
        // bytes are copied.
        while ((n = is.read(buf, 0, buf.length)) != -1) {
            ba.write(buf, 0, n);
        }
        buf = ba.toByteArray();
        ba.close();
        is.close();
        urlconn.disconnect();

        return buf;
    }
}
