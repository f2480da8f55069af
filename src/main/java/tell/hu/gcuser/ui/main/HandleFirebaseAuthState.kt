/*
 * Runs the automatic logout check only when a Firebase user is signed in; a null auth does
 * nothing.
 */
package tell.hu.gcuser.ui.main

import com.google.firebase.auth.FirebaseAuth
import tell.hu.gcuser.firebase.FirebaseLoginManager

internal fun MainActivity.handleFirebaseAuthState(auth: FirebaseAuth?) {
    // account login manager
    if (auth != null) {
        if (auth.currentUser != null) FirebaseLoginManager.logoutFromOwnAccountIfNeed(
            activity = this,
            isAutoLogout = true
        )
    }
}
