// A plain stand-in of Firebase Authentication: an account of the in-memory account store.
package com.google.firebase.auth;

import androidx.annotation.Nullable;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseUser {
    final FirebaseAuth auth;
    final String uid;
    final String email;
    final String displayName;
    String password;
    long lastSignInTimestamp;

    FirebaseUser(FirebaseAuth auth, String uid, String email, String displayName) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    @Nullable
    public FirebaseUserMetadata getMetadata() {
        return new FirebaseUserMetadata(lastSignInTimestamp);
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult(System.currentTimeMillis() / 1000 + 3600));
    }

    /** Succeeds when the credential names this account. */
    public Task<Void> reauthenticate(AuthCredential credential) {
        if (auth.find(credential) != this) {
            return Tasks.forException(new FirebaseException("The supplied credentials do not correspond to this user."));
        }
        return Tasks.forResult(null);
    }

    /** Removes the account; if it is signed in, it is signed out. */
    public Task<Void> delete() {
        auth.remove(this);
        return Tasks.forResult(null);
    }
}
