/*
 * Reads, writes and deletes a GateControl record in one of two stores. It uses the local Room
 * database when FirestoreDatabaseManager.isExistAuth() returns false, and otherwise the Firestore
 * document at GATE_CONTROL_TABLE, current user uid, DEVICES_TABLE, hardware ID. Each method
 * reports through a callback rather than a return value: Room branches call it directly on the
 * calling thread, and Firestore branches call it from task listeners. The constructor's hwId is
 * used only by getGateControl, while save and delete take the hardware ID from the GateControl
 * passed in.
 */
package tell.hu.gcuser.services

import android.content.Context
import android.util.Log
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.firebase.FireBaseConstants
import tell.hu.gcuser.firebase.FirebaseLoginManager
import tell.hu.gcuser.firebase.database.FirestoreDatabaseManager
import tell.hu.gcuser.firebase.models.FBGateControl
import tell.hu.gcuser.models.GateControl

class GateControlService(
    val context: Context,
    private val hwId: String? = null
) {
    private var TAG: String = "GateControlService"

    /**
     * A null hwId is looked up as the empty string. Room returns whatever getGCByHWID yields, and
     * Firestore gives null for a document without data or a failed read.
     */
    internal fun getGateControl(callback: (GateControl?) -> Unit) {
        if (!FirestoreDatabaseManager.getInstance().isExistAuth()) {
            val statusDao = GCUserRoomDatabase.getDatabase(context).gcDao()
            callback(statusDao.getGCByHWID(hwId ?: ""))
        } else {
            // uid!! throws if FirebaseLoginManager.auth has no uid.
            val docRef = FirestoreDatabaseManager.getInstance().getFirestoreDB(context)
                .collection(FireBaseConstants.GATE_CONTROL_TABLE)
                    .document(FirebaseLoginManager.auth.uid!!)
                        .collection(FireBaseConstants.DEVICES_TABLE)
                            .document(hwId ?: "")
            val getDevice = docRef.get()
            getDevice.addOnSuccessListener { devicesData ->
                if (devicesData.data == null) {
                    callback(null)
                    return@addOnSuccessListener
                } else {
                    // The !! on the mapped object depends on the data null check above.
                    val fbgateControl = devicesData.toObject(FBGateControl::class.java)
                    val gateControl =
                        FBGateControl().convertFBGcToGateControl(fbgateControl!!, context)
                    callback(gateControl)
                }
            }.addOnFailureListener { e ->
                Log.e(TAG, "error in getGateControl(): ${e.message}")
                callback(null)
            }
        }
    }

    /**
     * In the Room branch, updateGC and then addNewGC run with the same record, and an exception
     * from either reports false. In the Firestore branch, the document is keyed by the converted
     * hardwareId and set() overwrites it.
     */
    internal fun saveGateControl(gateControl: GateControl, callback: (Boolean) -> Unit) {
        if (!FirestoreDatabaseManager.getInstance().isExistAuth()) {
            val db = GCUserRoomDatabase.getDatabase(context)
            try {
                db.gcDao().updateGC(gateControl)
                db.gcDao().addNewGC(gateControl)
                callback(true)
            } catch (e: Exception) {
                Log.e(TAG, "error_ in saveGateControl(): ${e.message}")
                callback(false)
            }
        } else {
            val db = FirestoreDatabaseManager.getInstance().getFirestoreDB(context)
            val fbGateControl =  FBGateControl().convertGcToFBGateControl(gateControl, context)
            val docRef = db.collection(FireBaseConstants.GATE_CONTROL_TABLE)
                .document(FirebaseLoginManager.auth.uid!!)
                    .collection(FireBaseConstants.DEVICES_TABLE)
                        .document(fbGateControl.hardwareId)
            docRef.set(fbGateControl)
            // Reported right after set() is issued, without waiting on its task, so true means the
            // write was started.
            callback(true)
        }
    }

    /**
     * Reports the number of devices left and a hardware ID, which is filled in only when exactly
     * one device remains; -1 with null signals an error. For example, deleting one of three
     * devices gives 2 and null, and deleting one of two gives 1 and the survivor's ID.
     */
    internal fun deleteGateControl(gateControl: GateControl, callback: (Int, String?) -> Unit) {
        if (!FirestoreDatabaseManager.getInstance().isExistAuth()) {

            val db = GCUserRoomDatabase.getDatabase(context)
            try {
                db.gcDao().delete(gateControl)
                val remainHWIDs = db.gcDao().getAllGC()
                // getFirstGC is queried only when getAllGC returned exactly one record.
                callback(remainHWIDs.size, if (remainHWIDs.size == 1) db.gcDao().getFirstGC()[0].hardwareId else null)
            } catch (e: Exception) {
                Log.e(TAG, "error in deleteGateControl(): ${e.message}")
                callback(-1, null)
            }

        } else {
            val db = FirestoreDatabaseManager.getInstance().getFirestoreDB(context)
            val fbGateControl =  FBGateControl().convertGcToFBGateControl(gateControl, context)
            db.collection(FireBaseConstants.GATE_CONTROL_TABLE)
                .document(FirebaseLoginManager.auth.uid!!)
                    .collection(FireBaseConstants.DEVICES_TABLE)
                        .document(fbGateControl.hardwareId)
                            .delete()
                        .addOnSuccessListener {
                            Log.i(TAG, "DocumentSnapshot successfully deleted!")

                            // Devices are counted only after the delete succeeds, so the deleted
                            // document is not in the count.
                            db.collection(FireBaseConstants.GATE_CONTROL_TABLE)
                                .document(FirebaseLoginManager.auth.uid!!)
                                    .collection(FireBaseConstants.DEVICES_TABLE)
                                        .get()
                                    .addOnSuccessListener { devices ->
                                        if (devices.size() == 1) {
                                            // Breaks after the first element, taking the single
                                            // remaining document's hardwareId.
                                            for (i in devices) {
                                                val remainFbGateControl = i.toObject(FBGateControl::class.java)
                                                callback(devices.size(), remainFbGateControl.hardwareId)
                                                break
                                            }
                                        } else {
                                            callback(devices.size(), null)
                                        }
                                    }.addOnFailureListener {
                                        Log.i(TAG, "Error getting documents: ${it.message}")
                                        callback(-1, null)
                                    }
                        }.addOnFailureListener { e ->
                            Log.i(TAG, "Error deleting document: ${e.message}")
                            // A failed delete skips the recount and reports -1.
                            callback(-1, null)
                        }
        }
    }
}
