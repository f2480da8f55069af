// A plain stand-in of Firebase Authentication (the real SDK is not served): an in-memory account store per
// FirebaseApp. Accounts are kept by email (or, for a federated token without an email, by the token); password
// sign-in checks the password; email-link, Google and Facebook sign-ins sign in the account they name, making it
// on first use. Password-reset and sign-in-link mails are recorded in the outbox, not sent. A new account is
// handed to the server side's account trigger (the Functions stand-in), which makes its user document.
package com.google.firebase.auth;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import androidx.annotation.Nullable;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;
import com.google.firebase.functions.FirebaseFunctions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;

public class FirebaseAuth {
    private static final Map<String, FirebaseAuth> instances = new HashMap<>();

    private final FirebaseApp app;
    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private final Map<String, String> linkCodes = new HashMap<>();
    private final List<Mail> outbox = new CopyOnWriteArrayList<>();
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile FirebaseUser currentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    /** A mail the service would have sent: kind is "resetPassword" or "signIn". */
    public static final class Mail {
        public final String kind;
        public final String to;
        public final String link;

        Mail(String kind, String to, String link) {
            this.kind = kind;
            this.to = to;
            this.link = link;
        }
    }

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseAuth getInstance(FirebaseApp app) {
        FirebaseAuth auth = instances.get(app.getName());
        if (auth == null) {
            auth = new FirebaseAuth(app);
            instances.put(app.getName(), auth);
        }
        return auth;
    }

    @Nullable
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    @Nullable
    public String getUid() {
        FirebaseUser user = currentUser;
        return user == null ? null : user.uid;
    }

    public List<Mail> getOutbox() {
        return new ArrayList<>(outbox);
    }

    /**
     * Neither the email format nor the password strength is checked here; Firebase rejects a
     * malformed email or a weak password with its own exceptions.
     */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (accounts.containsKey(key(email))) {
            return Tasks.forException(new FirebaseAuthUserCollisionException(
                    "The email address is already in use by another account."));
        }
        FirebaseUser user = create(email, null);
        user.password = password;
        return signIn(user);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = accounts.get(key(email));
        // Failures here are plain FirebaseException; Firebase uses
        // FirebaseAuthInvalidUserException for an unknown email and
        // FirebaseAuthInvalidCredentialsException for a wrong password.
        if (user == null) return Tasks.forException(noUser());
        if (user.password == null || !user.password.equals(password)) {
            return Tasks.forException(new FirebaseException(
                    "The password is invalid or the user does not have a password."));
        }
        return signIn(user);
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        FirebaseUser user = find(credential);
        if (user == null && !credential.provider.equals(EmailAuthProvider.PASSWORD) && isValidLink(credential)) {
            user = create(credential.subject, credential.displayName);
        }
        return user == null ? Tasks.forException(new FirebaseException("The supplied auth credential is invalid."))
                : signIn(user);
    }

    public synchronized Task<AuthResult> signInWithEmailLink(String email, String emailLink) {
        return signInWithCredential(EmailAuthProvider.getCredentialWithLink(email, emailLink));
    }

    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (!accounts.containsKey(key(email))) return Tasks.forException(noUser());
        // The mail is only recorded in the outbox, which has no counterpart in Firebase; Firebase
        // sends it.
        outbox.add(new Mail("resetPassword", email, "https://auth.invalid/action?mode=resetPassword&oobCode=" + newId()));
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> sendSignInLinkToEmail(String email, ActionCodeSettings settings) {
        // Whether handleCodeInApp was set is not checked here; Firebase requires it to be true for
        // a sign-in link.
        String code = newId();
        linkCodes.put(code, key(email));
        String link = Uri.parse(settings.url).buildUpon()
                .appendQueryParameter("mode", "signIn").appendQueryParameter("oobCode", code).build().toString();
        outbox.add(new Mail("signIn", email, link));
        return Tasks.forResult(null);
    }

    /** A sign-in link carries mode=signIn and an oobCode, itself or in the "link" parameter of a deep link. */
    public boolean isSignInWithEmailLink(String link) {
        return oobCode(link) != null;
    }

    public void signOut() {
        setCurrentUser(null);
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        mainHandler.post(() -> {
            if (listeners.contains(listener)) listener.onAuthStateChanged(this);
        });
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    static AuthCredential federated(String provider, String token) {
        String email = null;
        String name = null;
        String[] parts = token == null ? new String[0] : token.split("\\.");
        if (parts.length == 3) {
            try {
                JSONObject claims = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE), "UTF-8"));
                email = claims.optString("email", null);
                name = claims.optString("name", null);
            } catch (Exception e) {
                // not a JWT: the token alone names the account
            }
        }
        return new AuthCredential(provider, email != null ? email : provider + ":" + token, null, name);
    }

    /** The account a credential names, or null when there is none or the credential does not prove it. */
    synchronized FirebaseUser find(AuthCredential credential) {
        FirebaseUser user = accounts.get(key(credential.subject));
        if (user == null) return null;
        switch (credential.provider) {
            case EmailAuthProvider.PASSWORD:
                return user.password != null && user.password.equals(credential.secret) ? user : null;
            case EmailAuthProvider.LINK:
                return isValidLink(credential) ? user : null;
            default:
                return user;
        }
    }

    synchronized void remove(FirebaseUser user) {
        accounts.values().remove(user);
        if (currentUser == user) setCurrentUser(null);
    }

    private boolean isValidLink(AuthCredential credential) {
        if (!credential.provider.equals(EmailAuthProvider.LINK)) return true;
        String code = oobCode(credential.secret);
        // Codes here never expire and can be used more than once; Firebase action codes work once
        // and only for a limited time.
        return code != null && key(credential.subject).equals(linkCodes.get(code));
    }

    private static String oobCode(String link) {
        if (link == null) return null;
        Uri uri = Uri.parse(link);
        if (!uri.isHierarchical()) return null;
        if ("signIn".equals(uri.getQueryParameter("mode")) && uri.getQueryParameter("oobCode") != null) {
            return uri.getQueryParameter("oobCode");
        }
        String inner = uri.getQueryParameter("link");
        return inner != null && !inner.equals(link) ? oobCode(inner) : null;
    }

    private FirebaseUser create(String subject, String displayName) {
        FirebaseUser user = new FirebaseUser(this, newId(), subject.contains("@") ? subject : null, displayName);
        accounts.put(key(subject), user);
        // The account trigger runs at once, in this process; with Firebase, the server runs it
        // after the account exists.
        FirebaseFunctions.onAccountCreated(app, user.uid);
        return user;
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        user.lastSignInTimestamp = System.currentTimeMillis();
        setCurrentUser(user);
        // Every task here is already complete when it is returned; Firebase tasks finish later,
        // once the service answers.
        return Tasks.forResult(new AuthResult(user));
    }

    private void setCurrentUser(FirebaseUser user) {
        FirebaseUser previous = currentUser;
        currentUser = user;
        if (previous != user) {
            for (AuthStateListener listener : listeners) {
                mainHandler.post(() -> {
                    if (listeners.contains(listener)) listener.onAuthStateChanged(this);
                });
            }
        }
    }

    private static FirebaseException noUser() {
        return new FirebaseException("There is no user record corresponding to this identifier.");
    }

    private static String key(String subject) {
        return subject.trim().toLowerCase(Locale.ROOT);
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    }
}
