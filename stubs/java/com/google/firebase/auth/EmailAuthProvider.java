// A plain stand-in of Firebase Authentication: email credentials, by password or by a sign-in link.
package com.google.firebase.auth;

public class EmailAuthProvider {
    static final String PASSWORD = "password";
    static final String LINK = "emailLink";

    public static AuthCredential getCredential(String email, String password) {
        return new AuthCredential(PASSWORD, email, password, null);
    }

    public static AuthCredential getCredentialWithLink(String email, String emailLink) {
        return new AuthCredential(LINK, email, emailLink, null);
    }
}
