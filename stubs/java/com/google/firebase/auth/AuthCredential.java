// A plain stand-in of Firebase Authentication (the real SDK is not served): what a sign-in presents.
package com.google.firebase.auth;

public class AuthCredential {
    final String provider;
    /** The email, or for a federated token without one the token itself. */
    final String subject;
    /** The password or the sign-in link. */
    final String secret;
    final String displayName;

    AuthCredential(String provider, String subject, String secret, String displayName) {
        this.provider = provider;
        this.subject = subject;
        this.secret = secret;
        this.displayName = displayName;
    }
}
