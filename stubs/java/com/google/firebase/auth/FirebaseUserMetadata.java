// A plain stand-in of Firebase Authentication: when an account last signed in (milliseconds since the epoch).
package com.google.firebase.auth;

public class FirebaseUserMetadata {
    private final long lastSignInTimestamp;

    FirebaseUserMetadata(long lastSignInTimestamp) {
        this.lastSignInTimestamp = lastSignInTimestamp;
    }

    public long getLastSignInTimestamp() {
        return lastSignInTimestamp;
    }
}
