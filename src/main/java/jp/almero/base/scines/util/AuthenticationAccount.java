package jp.almero.base.scines.util;

/**
 * This object represents an account of basic authentication.
 *
 */
public class AuthenticationAccount {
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
    public AuthenticationAccount(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    /**
     * @return the user name
     */
    public String getUserName() {
        return this.userName;
    }

    /**
     * @return the password
     */
    public String getPassword() {
        return this.password;
    }
}
