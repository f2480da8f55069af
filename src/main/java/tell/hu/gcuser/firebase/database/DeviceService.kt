/*
 * Keeps live Firestore data for the signed-in user in three process-wide StateFlows: the user's
 * gate-control documents, one gate-control document picked by hardware id, and the user's
 * signed-in devices. Each start method first removes its own earlier listener registration and
 * resets its flow to Loading. It then registers a snapshot listener that publishes Error or
 * Success on every update. Each registration is kept in a companion field until the matching
 * unsubscribe method removes it. A separate one-shot fetch hands gate controls to a callback,
 * reading from Firestore when an auth session exists and from the local Room database otherwise.
 */
package tell.hu.gcuser.firebase.database

import android.content.Context
import android.util.Log

import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.firebase.FireBaseConstants
import tell.hu.gcuser.firebase.FirebaseLoginManager
import tell.hu.gcuser.firebase.database.FirestoreDatabaseManager.Companion.TAG
import tell.hu.gcuser.firebase.models.FBGateControl
import tell.hu.gcuser.helpers.SignedInDevice
import tell.hu.gcuser.models.GateControl
import tell.hu.gcuser.ui.login.models.AuthDate
import tell.hu.gcuser.utils.constans.LogConstans

class DeviceService{
    companion object{
        /**
         * Every flow starts as Loading and carries Response<Any>, so collectors must cast the
         * payload: ArrayList<GateControl> here, a single GateControl for the gate flow and
         * ArrayList<SignedInDevice> for signed-in devices.
         */
        private val _getGatesResponseData = MutableStateFlow<Response<Any>>(Response.Loading())
        var getGatesResponseData : StateFlow<Response<Any>> = _getGatesResponseData.asStateFlow()
        private val _getGateResponseData = MutableStateFlow<Response<Any>>(Response.Loading())
        var getGateResponseData : StateFlow<Response<Any>> = _getGateResponseData.asStateFlow()
        private val _getSignedInDevicesResponseData = MutableStateFlow<Response<Any>>(Response.Loading())
        var getSignedInDevicesResponseData : StateFlow<Response<Any>> = _getSignedInDevicesResponseData.asStateFlow()

        /**
         * Holds the registration for the collection listener; because the start method removes the
         * previous one, at most one such listener is held at a time.
         */
        private var listenerGateControls: ListenerRegistration? = null
        fun startListeningFbGateControls(db: FirebaseFirestore, context: Context){
            // Without this, repeated calls would stack listeners that all write into the same
            // flow.
            unsubscribeDevicesListener()
            _getGatesResponseData.value = Response.Loading()
            // The path is gate-control table, then the user's uid, then devices; uid!! throws when
            // no user is signed in, so this must run after login.
            val query = db
                .collection(FireBaseConstants.GATE_CONTROL_TABLE)
                .document(FirebaseLoginManager.auth.uid!!)
                .collection(FireBaseConstants.DEVICES_TABLE)
            Log.i(FirebaseLoginManager.TAG,"===========> DEVICE_SERVICE||startListeningFBGateControls||UID: = ${FirebaseLoginManager.auth.uid!!}")
            // Firestore calls this once with the current state and again on every change, and each
            // call overwrites the flow's value.
            listenerGateControls = query.addSnapshotListener { value, e ->
                Log.i(LogConstans.refCallsLogBOfProcessOpt,"listenerGateControls >> ${javaClass.canonicalName}")
                // After an error only the message reaches collectors; the registration stays
                // stored until unsubscribeDevicesListener is called.
                if (e != null) {
                    Log.i(LogConstans.refCallsLogBOfProcessOpt,"listenerGateControls >> e's value = ${e}")
                    Log.i(TAG, "Listen failed.", e)
                    _getGatesResponseData.value = Response.Error(e.message.toString())
                    return@addSnapshotListener
                }

                if (value == null) {
                    Log.i(LogConstans.refCallsLogBOfProcessOpt,"listenerGateControls >> snapshot is null!")
                    Log.i(TAG, "Current data: null")
                    _getGatesResponseData.value = Response.Error("Current data: null")
                } else {
                    // This loop only logs; the list is built in the next loop.
                    for (document in value) {
                        Log.i(TAG, "${document.id} => ${document.data}" )
                    }

                    val gCList = ArrayList<GateControl>()
                    Log.i(TAG, " -------- << DeviceService.kt >> --------")
                    for (document in value) {
                        Log.i(TAG, "${document.id} => ${document.data}" )
                        val newDevice = document.toObject(FBGateControl::class.java)

                        gCList.add(FBGateControl().convertFBGcToGateControl(newDevice,context))

                    }
                    // Sorts ascending by sortIndex, so documents with indices 2, 0 and 1 are
                    // published in the order 0, 1, 2; an empty collection publishes Success with
                    // an empty list.
                    _getGatesResponseData.value = Response.Success(ArrayList(gCList.sortedBy { it.sortIndex }))
                }
            }
        }
        /**
         * Does nothing when no listener is held, so it can be called before any start method.
         */
        fun unsubscribeDevicesListener(){
            if(listenerGateControls != null) {
                Log.i(LogConstans.refCallsLogBOfProcessOpt,"unsubscribeDevicesListener is running: listenerGateControls != null")
                listenerGateControls?.remove()
                listenerGateControls = null
            }
        }
        /**
         * This is kept apart from the collection registration, so the single-gate and all-gates
         * listeners can run at the same time.
         */
        private var listenerGateControl: ListenerRegistration? = null
        fun startListeningFbGateControl(db: FirebaseFirestore, hwId: String, context: Context){
            unsubscribeDeviceListener()
            _getGateResponseData.value = Response.Loading()
            val query = db
                .collection(FireBaseConstants.GATE_CONTROL_TABLE)
                .document(FirebaseLoginManager.auth.uid!!)
                .collection(FireBaseConstants.DEVICES_TABLE)
                .document(hwId)
            listenerGateControl = query.addSnapshotListener { snapshot, e ->
                Log.i(LogConstans.refCallsLogBOfProcessOpt,"listenerGateControl >> ${javaClass.canonicalName}")
                if (e != null) {
                    Log.i(LogConstans.refCallsLogBOfProcessOpt,"listenerGateControls >> e's value = ${e}")
                    Log.i(TAG, "Listen failed.", e)
                    _getGateResponseData.value = Response.Error(e.message.toString())
                    return@addSnapshotListener
                }

                if (snapshot == null) {
                    Log.i(LogConstans.refCallsLogBOfProcessOpt,"listenerGateControls >> document is null!")
                    Log.i(TAG, "Current data: null")
                    _getGateResponseData.value = Response.Error("Current data: null")
                } else {
                    Log.i(TAG, "${snapshot.id} => ${snapshot.data}" )

                    Log.i(TAG, " -------- << DeviceService.kt >> --------")
                    Log.i(TAG, "${snapshot.id} => ${snapshot.data}" )

                    try {
                        // toObject returns null for a document that does not exist, and !! turns
                        // that into an exception caught below.
                        val device = snapshot.toObject(FBGateControl::class.java)!!
                        val gateControl = FBGateControl().convertFBGcToGateControl(device,context)
                        _getGateResponseData.value = Response.Success(gateControl)
                    }catch (e: Exception){
                        // A missing or unreadable document yields an empty gate control
                        val gateControl = GateControl()
                        // Success is published here rather than Error, so collectors see a default
                        // GateControl and cannot tell it apart from a real one.
                        _getGateResponseData.value = Response.Success(gateControl)
                    }
                }
            }
        }
        fun unsubscribeDeviceListener(){
            if(listenerGateControl != null) {
                Log.i(LogConstans.refCallsLogBOfProcessOpt,"unsubscribeDeviceListener is running: listenerGateControl != null")
                listenerGateControl?.remove()
                listenerGateControl = null
            }
        }
        private var listenerSignedInDevices: ListenerRegistration? = null
        fun startListeningSignedInDevices(db: FirebaseFirestore){
            unsubscribeSignedInUsersListener()
            _getSignedInDevicesResponseData.value = Response.Loading()
            // Uses currentUser!!.uid, which throws when no user is signed in.
            val query = db
                .collection(FireBaseConstants.USERS_TABLE)
                .document(FirebaseLoginManager.auth.currentUser!!.uid)
                .collection(FireBaseConstants.SIGNED_IN_DEVICES)

            listenerSignedInDevices = query.addSnapshotListener { value, e ->
                Log.i(LogConstans.refCallsLogBOfProcessOpt,"listenerSignedInUsers >> ${javaClass.canonicalName}")
                if (e != null) {
                    Log.i(LogConstans.refCallsLogBOfProcessOpt,"listenerSignedInDevices >> e's value = ${e}")
                    Log.i(TAG, "Listen failed.", e)
                    _getSignedInDevicesResponseData.value = Response.Error(e.message.toString())
                    return@addSnapshotListener
                }

                if (value == null) {
                    Log.i(LogConstans.refCallsLogBOfProcessOpt,"listenerSignedInDevices >> snapshot is null!")
                    Log.i(TAG, "Current data: null")
                    _getSignedInDevicesResponseData.value = Response.Error("Current data: null")
                } else {
                    for (document in value) {
                        Log.i(TAG, "${document.id} => ${document.data}" )
                    }

                    val signedInDevices = ArrayList<SignedInDevice>()
                    Log.i(TAG, " -------- << DeviceService.kt >> --------")
                    for (document in value) {
                        Log.i(TAG, "${document.id} => ${document.data}" )
                        // Each document becomes a SignedInDevice of auth date, document id and
                        // device name, kept in snapshot order without sorting.
                        val timeStamp = getAuthDate(document)
                        val deviceName = getDeviceName(document)
                        val docId = document.id
                        signedInDevices.add(SignedInDevice(timeStamp,docId,deviceName) )
                    }
                    _getSignedInDevicesResponseData.value = Response.Success(signedInDevices)
                }
            }
        }
        /**
         * Returns AuthDate with two empty strings when the field is absent. Otherwise it splits
         * the Timestamp into nanoseconds and seconds strings; for example, seconds 1700000000 and
         * nanoseconds 500 give AuthDate("500", "1700000000"). A null or non-Timestamp value makes
         * the cast throw.
         */
        fun getAuthDate(document: DocumentSnapshot): AuthDate {
            var timeStamp = AuthDate("","")
            if(document.data != null && document.data!!.containsKey( "authDate")){
                val date = document.data?.get("authDate") as Timestamp
                timeStamp = AuthDate(date.nanoseconds.toString(),date.seconds.toString())
            }
            return timeStamp
        }
        /**
         * Falls back to "-/-" when the field is absent; a null or non-string value makes the cast
         * throw.
         */
        fun getDeviceName(document: DocumentSnapshot): String {
            var deviceName = "-/-"
            if(document.data != null && document.data!!.containsKey( "deviceName")){
                deviceName = document.data?.get("deviceName") as String
            }
            return deviceName
        }

        /**
         * Despite its name, this removes the signed-in devices registration used by
         * startListeningSignedInDevices.
         */
        fun unsubscribeSignedInUsersListener(){
            if(listenerSignedInDevices != null) {
                Log.i(LogConstans.refCallsLogBOfProcessOpt,"unsubscribeSignedInUsersListener is running: listenerSignedInUsers != null")
                listenerSignedInDevices?.remove()
                listenerSignedInDevices = null
            }
        }
        private fun getLocalGateControlList(context: Context): ArrayList<GateControl> {
            // Reads every stored row and sorts it ascending by position before copying it into a
            // new list.
            return ArrayList(GCUserRoomDatabase.getDatabase(context).gcDao().getAllGC().sortedBy { it.position })
        }

        /**
         * A one-shot read that leaves the StateFlows untouched. With an auth session the callback
         * runs only from the success listener, so a failed read never calls it. Without one the
         * callback runs at once with the local list.
         */
        fun getFbGateControls(context: Context, placeOfCall: String, callback: (ArrayList<GateControl>) -> Unit) {
            if(FirestoreDatabaseManager.instance.isExistAuth()){
                val query = FirestoreDatabaseManager.instance
                    .getFirestoreDB(context)
                    .collection(FireBaseConstants.GATE_CONTROL_TABLE)
                    .document(FirebaseLoginManager.auth.uid!!)
                    .collection(FireBaseConstants.DEVICES_TABLE)
                    .get()
                // The remote list reaches the callback in snapshot order, while the local fallback
                // is sorted by position.
                query.addOnSuccessListener { snapshot ->
                    callback(processSnapshot(snapshot, context, placeOfCall))
                }
            }else{
                callback(getLocalGateControlList(context))
            }
        }

        /**
         * Maps every document to a GateControl in snapshot order without sorting; placeOfCall is
         * used only in the log line.
         */
        private fun processSnapshot(snapshot: QuerySnapshot, context: Context, placeOfCall: String): ArrayList<GateControl> {
            for (document in snapshot) {
                Log.i(TAG, "${document.id} => ${document.data}" )
            }

            val gcList = ArrayList<GateControl>()

            Log.i(TAG, "getFbGateControls_| -------- << ${placeOfCall} >> --------")
            for (document in snapshot) {
                Log.i(TAG, "${document.id} => ${document.data}" )
                val newDevice = document.toObject(FBGateControl::class.java)
                Log.i(TAG, "getFbGateControls_| hardwareId of device: ${newDevice.hardwareId}.")
                gcList.add(FBGateControl().convertFBGcToGateControl(newDevice,context))
            }
            Log.i(FirebaseLoginManager.TAG,"getFbGateControls_| O-O-O-O-O-O-O-O-O-O-O-O-O-O-O-O-O-O getFbGateControls()--> gcList.size = ${gcList.size}")

            // An empty snapshot returns an empty list.
            return gcList
        }
    }
}
