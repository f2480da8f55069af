/*
 * Handles "FIRMWARE_STATUS" broadcasts whose DATA_KEY extra is a JSON object, and stores whether a
 * firmware update is needed on the row matching its hwId. onReceive drops the broadcast while a
 * config download runs. It then parses currentVersion and maxVersion on the calling thread. A
 * coroutine on Dispatchers.IO looks the row up through getGCByHWID and writes needUpdate, computed
 * by FirmwareVersion.createVersionArrayFromResponse, back through updateGC.
 */
package tell.hu.gcuser.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.models.FirmwareVersion
import tell.hu.gcuser.utils.ConfigDownloadState

class FirmwareCheckReceiver(private val activity: MainActivity) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Log.e("downloadConfig_x", "before firmwareCheckReceiver")

        // While ConfigDownloadState reports a running config download, the broadcast is simply
        // dropped by this receiver, not deferred.
        if (ConfigDownloadState.isRunConfigDownload()) return
        Log.e("downloadConfig_x", "entry firmwareCheckReceiver")

        if (intent.action == "FIRMWARE_STATUS") {
                Log.e("FIRMWARE_STATUS", intent.getStringExtra("DATA_KEY")!!)

                // Parsing happens before the coroutine starts, so a payload that is not JSON, or
                // lacks currentVersion or maxVersion, throws a JSONException from onReceive
                // itself.
                val firmwareJSON = JSONObject(intent.getStringExtra("DATA_KEY"))
                val currentV = firmwareJSON.getString("currentVersion")
                val serverMax = firmwareJSON.getString("maxVersion")


                GlobalScope.launch {
                        withContext(Dispatchers.IO) {
                                val database = GCUserRoomDatabase.getDatabase(activity.applicationContext)
                                val dB = database.gcDao()

                                // hwId is read inside the coroutine, so a missing hwId fails on
                                // the IO thread rather than in onReceive.
                                val hwId = firmwareJSON.getString("hwId")
                                val gc = dB.getGCByHWID(hwId)

                                // With no matching row nothing is written, and only the logging
                                // below runs.
                                if (gc != null) {
                                        gc.needUpdate = FirmwareVersion.createVersionArrayFromResponse(
                                                currentV,
                                                serverMax
                                        )

                                        Log.e("downloadConfig_x", "firmwareCheckReceiver")
                                        database.gcDao().updateGC(gc)
                                }

                                Log.e(
                                        "need update: ",
                                        FirmwareVersion.createVersionArrayFromResponse(
                                                currentV,
                                                serverMax
                                        ).toString()
                                )
                                Log.e("need update: ", gc.toString())
                        }
                }
        }
    }
}
