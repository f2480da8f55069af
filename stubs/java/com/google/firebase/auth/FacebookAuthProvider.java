// A plain stand-in of Firebase Authentication: a Facebook credential names the account by its token's email, or
// by the token itself when that carries none.
package com.google.firebase.auth;

public class FacebookAuthProvider {
    public static AuthCredential getCredential(String accessToken) {
        return FirebaseAuth.federated("facebook.com", accessToken);
    }
}
