// A plain stand-in of Firebase Authentication: a Google credential names the account by the email in its ID token.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return FirebaseAuth.federated("google.com", idToken != null ? idToken : accessToken);
    }
}
