package tell.hu.gcuser.utils.constans

import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * Class for constants
 */
object Constans {
    /** Maximum count of collected incoming notifications */
    const val MAX_INCOMING_NOTIFICATION_COUNT = 4

    /** name of the preferences data store */
    const val DATA_STORE_NAME = "GATE_CONTROL_DATASTORE"

    /** data store key of the camera link CER list version */
    val DATA_STORE_CAMERALINK_CER_LIST_CODE = stringPreferencesKey("DATA_STORE_CAMERA_LINKS_CER_CODE")

    /**
     * Same string as LogConstans.refCallsLogBOfProcessOpt, but a separate var, so either can
     * change without the other.
     */
    var RefCallsLogBOfProcessOpt = "RefCallsLogBOfProcessOpt"

    /** maximum allowed device count in the free version */
    const val MAXIMUM_DEVICE_COUNT_IN_FREE_VERSION = 100
}
