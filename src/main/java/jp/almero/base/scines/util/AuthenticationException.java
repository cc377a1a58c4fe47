package jp.almero.base.scines.util;

/**
 * This object represents a exception of authentication of a client.
 *
 */
public class AuthenticationException extends Exception {
    /**
     * Thrown by HTTPClient.invoke when installing the default authenticator fails; it carries no
     * message.
     */
    private static final long serialVersionUID = 1L;

}
