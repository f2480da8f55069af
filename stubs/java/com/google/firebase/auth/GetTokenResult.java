// A plain stand-in of Firebase Authentication: when a fresh ID token expires (seconds since the epoch).
package com.google.firebase.auth;

public class GetTokenResult {
    private final long expirationTimestamp;

    GetTokenResult(long expirationTimestamp) {
        this.expirationTimestamp = expirationTimestamp;
    }

    public long getExpirationTimestamp() {
        return expirationTimestamp;
    }
}
