package jp.almero.base.scines.util;

/**
 * This object represents an exception of an HTTP response whose status is 400 or more.
 * Thrown by HTTPClient.invoke before any body is read.
 *
 */
public class HTTPResponseException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Construct from a response code and a response message
     *
     * @param responseCode    An HTTP status code
     * @param responseMessage The message of the status line
     */
    public HTTPResponseException(int responseCode, String responseMessage) {
        super("HTTP response error: " + responseCode + " " + responseMessage);
    }
}
