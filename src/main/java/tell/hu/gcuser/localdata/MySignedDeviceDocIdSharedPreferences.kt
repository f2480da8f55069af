/*
 * Saves and reads one device document id string in a named SharedPreferences file.
 */
package tell.hu.gcuser.localdata

import android.content.Context
import android.content.SharedPreferences

class MySignedDeviceDocIdSharedPreferences(private val context: Context) {

    /**
     * A getter, so every access fetches the preferences from the Context again.
     */
    private val preferences: SharedPreferences
        get() = context.getSharedPreferences(
            MY_SIGNED_DEVICE_DOC_ID_PREFERENCES,
            Context.MODE_MULTI_PROCESS
        )
    companion object {
        const val MY_SIGNED_DEVICE_DOC_ID_PREFERENCES = "MY_SIGNED_DEVICE_DOC_ID_PREFERENCES"
        const val MY_SIGNED_DEVICE_DOC_ID = "MY_SIGNED_DEVICE_DOC_ID"
    }
    fun setMyDeviceSignedInDocId(docId: String) {
        preferences.edit().also {
            it.putString(MY_SIGNED_DEVICE_DOC_ID, docId)
            // apply writes asynchronously, so this returns before the value reaches disk.
            it.apply()
        }
    }

    fun getMyDeviceSignedInDocId(): String? {
        // Returns an empty string, not null, when no id has been saved.
        return preferences.getString(MY_SIGNED_DEVICE_DOC_ID, "")
    }
}
