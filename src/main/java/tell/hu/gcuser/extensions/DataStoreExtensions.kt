/*
 * Helpers for the camera link certification list kept in the preferences data store. The list
 * round-trips as JSON through Gson, and update swaps in a changed entry by hardwareId before it is
 * written back.
 */
package tell.hu.gcuser.extensions

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import tell.hu.gcuser.localdata.models.CameraLinkCertification
import tell.hu.gcuser.utils.constans.Constans

/** The app's one preferences data store. */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = Constans.DATA_STORE_NAME)

/**
 * Replaces every entry of the item's hardwareId with the item, and returns this list.
 */
fun ArrayList<CameraLinkCertification>.update(item: CameraLinkCertification): ArrayList<CameraLinkCertification> {
    // Entries with other hardwareIds stay in place, and a list with no match is left unchanged, so
    // update never appends.
    replaceAll { if (it.hardwareId == item.hardwareId) item else it }
    return this
}

fun String.createCameraLinkCerItemsFromJsonString(): ArrayList<CameraLinkCertification> =
    Gson().fromJson(this, object : TypeToken<ArrayList<CameraLinkCertification>>() {}.type)

fun ArrayList<CameraLinkCertification>.createJsonStringFromCameraLinkCerItems(): String =
    Gson().toJson(this)
