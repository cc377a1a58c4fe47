package jp.almero.base.scines.util;

/**
 * This object represents an exception of a Content-Type
 * Thrown by HTTPClient.invoke when none of the response's Content-Type values equals the
 * requested type exactly.
 *
 */
public class ContentTypeException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Default Constructor
     */
    public ContentTypeException() {
        super();
    }

    /**
     * Construct from a message string
     *
     * @param message A message string
     */
    public ContentTypeException(String message) {
        super(message);
    }
}
