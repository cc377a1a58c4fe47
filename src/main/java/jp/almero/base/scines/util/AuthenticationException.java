package jp.almero.base.scines.util;

/**
 * This object represents a exception of authentication of a client.
 * Thrown by HTTPClient.invoke when installing the default authenticator fails; it carries no
 * message.
 *
 */
public class AuthenticationException extends Exception {
    private static final long serialVersionUID = 1L;

}
