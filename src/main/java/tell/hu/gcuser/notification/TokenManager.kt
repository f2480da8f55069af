/*
 * Obtains the device's Firebase Cloud Messaging token, saves it in the default preferences under
 * FCM_TOKEN and registers it with the gate-control API. pushTokenRegistration starts the
 * asynchronous token request. Only when the request succeeds does the listener store the token and
 * call pushTokenRegistrationServiceCall, which sends the app ID, the token and the isExistUser
 * flag.
 */
package tell.hu.gcuser.notification

import android.content.Context
import android.widget.Toast

import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging

import hu.garvibex.gatecontrolapi.services.GCApiServices

import tell.hu.gcuser.firebase.FirebaseLoginManager
import tell.hu.gcuser.firebase.database.FirestoreDatabaseManager
import tell.hu.gcuser.managers.AndroidAppIDManager
import tell.hu.gcuser.managers.SharedPreferenceHelper

object TokenManager {

    fun pushTokenRegistration(context: Context) {
        // Gets the FCM registration token
        try {
            FirebaseApp.initializeApp(context);
            // The try block covers only starting the request; the listener runs later, so
            // exceptions thrown inside it are not caught here.
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    return@addOnCompleteListener;
                }

                if (task.isComplete) {
                    val token = task.result.toString();

                    val preferences = SharedPreferenceHelper.defaultPrefs(context);
                    // The token is saved before the API call, so it stays stored even if
                    // registration with the server reports errors.
                    preferences.edit().putString("FCM_TOKEN", token).apply();

                    pushTokenRegistrationServiceCall(context, token);
                }
            }
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    /**
     * Push üzenet regisztráció szerviz hívás.
     *
     * @param context Android context
     * @param refreshToken Push fogadó azonosító
     */
    private fun pushTokenRegistrationServiceCall(context: Context, refreshToken: String) {
        // isExistUser is checked at the moment the token is sent, and any non-empty error list is
        // shown once as a short toast with no retry.
        GCApiServices.pushTokenRegistration(AndroidAppIDManager.getAppID(context), refreshToken, isExistUser()) {
                errors ->
            if (errors != null && errors.size > 0) {
                Toast.makeText(context, errors.toString(), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Ellenőrizzük, hogy létezik e bejelentkezett felhasználó
     *
     * @return Bool
     */
    fun isExistUser(): Boolean {
        if (FirestoreDatabaseManager.getInstance().isExistAuth()) {
            val firebaseUserId = FirebaseLoginManager.auth.uid;
            // Both conditions must hold: FirestoreDatabaseManager must report an existing auth,
            // and the uid must be non-null and non-empty, so an empty uid string returns false.
            return (firebaseUserId != null && firebaseUserId?.length != 0);
        }

        return false;
    }
}
