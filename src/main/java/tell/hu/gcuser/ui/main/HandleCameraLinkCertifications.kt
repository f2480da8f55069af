/*
 * Parses a certification JSON string into the shared list on MainActivity, then logs that list
 * through the data store.
 */
package tell.hu.gcuser.ui.main

import android.util.Log
import tell.hu.gcuser.extensions.createCameraLinkCerItemsFromJsonString
import tell.hu.gcuser.localdata.CameraLinkCertificationDataStore

internal fun handleCameraLinkCertifications(
    dataStore: CameraLinkCertificationDataStore,
    cameraLinkCertificationsJSON: String?
) {
    // Null or empty input skips everything and leaves the previous shared list in place.
    if (cameraLinkCertificationsJSON?.length != 0 && cameraLinkCertificationsJSON != null) {
        MainActivity.cameraLinkCertificationsList =
            cameraLinkCertificationsJSON.createCameraLinkCerItemsFromJsonString()
        Log.i("datastore1", "<||||||||||||>")
        dataStore.printCameraLinkCerList(MainActivity.cameraLinkCertificationsList)
    }
}
