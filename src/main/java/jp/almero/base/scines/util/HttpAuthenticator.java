package jp.almero.base.scines.util;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * An authenticator that answers the server's authentication request with a fixed user name and
 * password.
 *
 */
public class HttpAuthenticator extends Authenticator {
    /** user name */
    private String userName;
    /** password */
    private String password;

    /**
     * Construct from a user name and a password
     *
     * @param userName A user name
     * @param password A password
     */
    public HttpAuthenticator(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    /**
     * Called when the server asks for credentials.
     *
     * @return the user name and password given at construction
     */
    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(this.userName, this.password.toCharArray());
    }
}
