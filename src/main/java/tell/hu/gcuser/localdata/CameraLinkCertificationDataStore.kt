/*
 * Keeps a list of camera link certifications as one JSON string under a single preferences
 * DataStore key. Writes turn a list into JSON and replace the whole stored value, so each write
 * overwrites the previous list. Entries are matched by hardwareId, and lookups take the last
 * match, so with duplicate ids the latest entry wins. The remove path reads the current string
 * from cameraCertifications, parses it, drops an entry and writes the list back.
 */
package tell.hu.gcuser.localdata

import android.app.Application
import android.util.Log
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import tell.hu.gcuser.extensions.createCameraLinkCerItemsFromJsonString
import tell.hu.gcuser.extensions.createJsonStringFromCameraLinkCerItems
import tell.hu.gcuser.extensions.dataStore
import tell.hu.gcuser.extensions.update
import tell.hu.gcuser.localdata.models.CameraLinkCertification
import tell.hu.gcuser.utils.constans.Constans

class CameraLinkCertificationDataStore(
    private val app: Application
) {
    /**
     * Writes the JSON of an empty list instead of deleting the key, so readers get an empty list
     * rather than null; the result is always true.
     */
    suspend fun clearCertificationList(): Boolean{
        val json = arrayListOf<CameraLinkCertification>().createJsonStringFromCameraLinkCerItems()
        app.dataStore.edit { settings ->
            settings[Constans.DATA_STORE_CAMERALINK_CER_LIST_CODE] = json
        }
        return true
    }


    suspend fun setCameraCertificationByGateControl(
        cameraLinkCertificationsList: ArrayList<CameraLinkCertification>,
        certification: CameraLinkCertification,
        callback: (Boolean) -> Unit,
    ) {
        // The passed list is changed in place, so the caller's list also ends up holding the new
        // or updated entry.
        val contain = cameraLinkCertificationsList.findLast {
            it.hardwareId == certification.hardwareId
        }
        val cameraLinkCerListToJson =
            if (contain == null) {
                // ArrayList.add always returns true; let ignores that value and only serializes
                // the grown list.
                cameraLinkCertificationsList.add(certification).let {
                    cameraLinkCertificationsList.createJsonStringFromCameraLinkCerItems()
                }
            } else {
                cameraLinkCertificationsList.update(certification)
                    .createJsonStringFromCameraLinkCerItems()
            }

        app.dataStore.edit { settings ->
            settings[Constans.DATA_STORE_CAMERALINK_CER_LIST_CODE] = cameraLinkCerListToJson
            // The callback runs inside the edit transform block, not after edit has returned.
            callback(true)
        }
    }

    suspend fun removeCameraCertificationByGateControl(
        cameraLinkCertificationsListJson: String,
        deviceHardwerId: String
    ) {
        val cameraLinkCertificationsList =
            cameraLinkCertificationsListJson.createCameraLinkCerItemsFromJsonString()

            // Only the last entry with this id is removed and earlier duplicates stay; if nothing
            // matches, the unchanged list is still written back.
            cameraLinkCertificationsList.findLast {
                it.hardwareId == deviceHardwerId
            }?.let {
                cameraLinkCertificationsList.remove(it)
            }
        val cameraLinkCerListJson =
            cameraLinkCertificationsList.createJsonStringFromCameraLinkCerItems()
        Log.i(
            "datastore1",
            "cameraLinkCerList: <<|| ${cameraLinkCertificationsList.size} items ||>> in removeCameraCertificationByGateControl"
        )
        app.dataStore.edit { settings ->
            settings[Constans.DATA_STORE_CAMERALINK_CER_LIST_CODE] = cameraLinkCerListJson
        }
    }
    fun getCameraCertificationsByGateControl(
        cameraLinkCertificationsList: ArrayList<CameraLinkCertification>,
        hwID: String
    ): CameraLinkCertification? {
        // Returns null when no entry has hwID.
        return cameraLinkCertificationsList.findLast {
            it.hardwareId == hwID
        }
    }

    /**
     * Emits the raw JSON string, or null before anything has been stored; because this is a
     * getter, each access builds a new mapped flow.
     */
    val cameraCertifications get() =
        app.dataStore.data.map { settings ->
            settings[Constans.DATA_STORE_CAMERALINK_CER_LIST_CODE]
        }

    /**
     * Removes the certification of the device with this hardware id from the stored list.
     */
    suspend fun remove(hwId: String?) {
        // first() reads the current stored value; a null stored list or a null hwId returns early
        // without writing.
        removeCameraCertificationByGateControl(cameraCertifications.first() ?: return, hwId ?: return)
    }

    fun printCameraLinkCerList(cameraLinkCertificationsList: ArrayList<CameraLinkCertification>) {
        cameraLinkCertificationsList.forEach { certification ->
            Log.i(
                "datastore1",
                "${certification.hardwareId}, ${certification.username}, ***"
            )
            println("datastore1, ${certification.hardwareId}, ${certification.username}, ***")
        }
    }
}
