package tell.hu.gcuser.ui.main

import tell.hu.gcuser.extensions.createJsonStringFromCameraLinkCerItems
import tell.hu.gcuser.localdata.CameraLinkCertificationDataStore
import tell.hu.gcuser.localdata.models.CameraLinkCertification

/**
 * Debug exercise of the camera link store: saves each item (a repeated hardwareId updates), removes
 * the first, then clears the list. The observer started beside it logs every state.
 */
internal suspend fun dataStoreOperationTestBody(
    dataStore: CameraLinkCertificationDataStore,
    vararg items: CameraLinkCertification
) {
    val list = arrayListOf<CameraLinkCertification>()
    items.forEach { dataStore.setCameraCertificationByGateControl(list, it) {} }
    dataStore.removeCameraCertificationByGateControl(list.createJsonStringFromCameraLinkCerItems(), items.first().hardwareId)
    dataStore.clearCertificationList()
}
