package tell.hu.gcuser.managers

import android.content.Context

import tell.hu.gcuser.utils.HashUtils

object FcmTokenManager {

    /**
     * Function returns with the sha1 conversion of the FCM Token. In case of empty result, function
     * returns with null.
     *
     * @param context Context
     * @return String?   Sha1 result or null
     */
    fun getFcmTokenHash(context: Context) : String? {
        // A missing token reads as empty and yields null, so callers can tell no token is stored.
        val fcmToken: String = SharedPreferenceHelper.defaultPrefs(context).getString("FCM_TOKEN", "") as String

        return if (fcmToken.isEmpty()) {
            null
        } else {
            HashUtils.sha1(fcmToken)
        }
    }
}
