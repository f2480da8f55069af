/*
 * Refreshes every placed GcWidget with device and gate names stored in the Room database, and does
 * nothing while the shared GcWidget.isRanUpdate flag is true. update() collects the widget ids,
 * then a coroutine looks up each widget's saved hardware id and gate index, loads the matching
 * record and picks the gate with getGateByIndex. Depending on what is found, the widget is redrawn
 * with both names, only the device name, or neither.
 */
package tell.hu.gcuser.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.models.Gate
import java.util.ArrayList

class WidgetUpdateManager(private val context: Context) {
    fun update() {
        Log.i("gc_user_widget", "update() in WidgetUpdateManager.kt")
        Log.i("gc_user_widget", "GcWidget.isRanUpdate = ${GcWidget.isRanUpdate}. (WidgetUpdateManager.kt)")
        // The flag lives on GcWidget, so it is shared by every manager instance; later calls
        // return here while it stays true.
        if (GcWidget.isRanUpdate) {
            Log.i("gc_user_widget", "return")
            return
        }
        val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
        val appWidgetIds: IntArray = appWidgetManager.getAppWidgetIds(ComponentName(context, GcWidget::class.java))
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                val db = GCUserRoomDatabase.getDatabase(context)
                for (i in appWidgetIds.indices) {
                    // Each async is awaited at once, so the widgets are handled one after another
                    // in id order, not in parallel.
                    async {
                        val hwId = GcWidgetConfigureActivity.getHwId(context, appWidgetIds[i])
                        val gateIndex = GcWidgetConfigureActivity.getGateIndex(context, appWidgetIds[i])
                        Log.i("gc_user_widget", "hwId: $hwId, gateIndex: $gateIndex")
                        val gcData = db.gcDao().getGCByHWID(hwId)
                        if (gcData != null) {
                            // A missing gate index is treated as 0; a stored value that is not a
                            // number makes toInt throw NumberFormatException.
                            val gate = getGateByIndex(gcData.gates, (gateIndex ?: "0").toInt())
                            if (gate != null) {
                                GcWidget.updateAppWidget(context, appWidgetManager, appWidgetIds[i], gcData.name, gate.name)
                            } else {
                                GcWidget.updateAppWidget(context, appWidgetManager, appWidgetIds[i], gcData.name)
                            }
                        } else {
                            GcWidget.updateAppWidget(context, appWidgetManager, appWidgetIds[i])
                        }
                    }.await()
                }
            }
        }
        // The flag is set right after the coroutine is launched, before its work finishes, so a
        // second call during the refresh already returns early.
        GcWidget.isRanUpdate = true
        Log.i("gc_user_widget", "GcWidget.isRanUpdate = true. (WidgetUpdateManager.kt)")
    }

    @Suppress("SameParameterValue")
    private fun getGateByIndex(gates: ArrayList<Gate>?, index: Int): Gate? {
        if (gates != null) {
            for (gate in gates) {
                if (gate.index == index) {
                    return gate
                }
            }
        }
        return null
    }
}
