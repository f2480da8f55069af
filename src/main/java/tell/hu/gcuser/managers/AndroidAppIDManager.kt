/*
 * Keeps one random identifier in the default shared preferences under APP_ID and gives callers a
 * value derived from it through HashUtils.sha1. getAppID reads what is stored and, on first use,
 * falls back to setAppID to create and save it. Passing a timestamp to setAppID forces a fresh
 * identifier that overwrites the stored one.
 */
package tell.hu.gcuser.managers

import android.content.Context
import android.util.Log
import java.util.UUID

import tell.hu.gcuser.utils.HashUtils

object AndroidAppIDManager {

    fun getAppID(context: Context): String {
        return if (hasAppID(context)) {
            val preference: String = SharedPreferenceHelper.defaultPrefs(context).getString("APP_ID", "") as String
            val firebaseAppId: String = SharedPreferenceHelper.defaultPrefs(context).getString("FIREBASE_APP_ID", "") as String

            // A non-empty FIREBASE_APP_ID takes priority and is returned as is, without hashing.
            return if (firebaseAppId.isEmpty()) {
                HashUtils.sha1(preference)
            } else {
                firebaseAppId
            }
        } else {
            Log.i("appid_", "setAppId")
            setAppID(context)
        }
    }

    fun setAppID(context: Context, currentTimeMillis: Long? = null): String {
        val prefs = SharedPreferenceHelper.defaultPrefs(context)
        // Without a timestamp an existing value is reused, so repeated calls return the same
        // result.
        val uuid: String = if (currentTimeMillis == null && hasAppID(context)) {
            prefs.getString("APP_ID", "") as String
        } else {
            generateUUID(currentTimeMillis)
        }

        Log.i("appid_", "uuid = $uuid (in setAppId)")

        // Written only when nothing is stored yet or a timestamp forces a new value.
        if (!hasAppID(context) || currentTimeMillis != null) {
            val editor = prefs.edit()
            editor.putString("APP_ID", uuid)
            editor.apply()
        }

        val sha1: String = HashUtils.sha1(uuid)
        Log.i("appid_", "sha1 = $sha1 (in setAppId)")

        return sha1
    }

    private fun hasAppID(context: Context): Boolean {
        val prefs = SharedPreferenceHelper.defaultPrefs(context)
        val preference: String = prefs.getString("APP_ID", "") as String

        return (preference != "")
    }

    /**
     * With 42, the result is a random UUID string followed directly by 42.
     */
    fun generateUUID(currentTimeMillis: Long? = null): String {
        return if (currentTimeMillis == null) {
            UUID.randomUUID().toString()
        } else {
            "${UUID.randomUUID()}$currentTimeMillis"
        }
    }
}
