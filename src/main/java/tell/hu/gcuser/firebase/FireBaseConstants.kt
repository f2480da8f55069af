/*
 * Firestore collection path segments shared by the database code, kept as compile-time constants.
 */
package tell.hu.gcuser.firebase

/**
 * Firestore collection names: USERS_TABLE/{uid}/SIGNED_IN_DEVICES/{docId} and
 * GATE_CONTROL_TABLE/{uid}/DEVICES_TABLE/{hwId}.
 */
object FireBaseConstants {
    const val USERS_TABLE = "users"
    const val SIGNED_IN_DEVICES = "signedInDevices"
    const val GATE_CONTROL_TABLE = "gateControls"
    const val DEVICES_TABLE = "devices"
}
