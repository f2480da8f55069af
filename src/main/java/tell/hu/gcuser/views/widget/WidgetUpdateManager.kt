/*
 * Refreshes home-screen widgets and pinned launcher shortcuts from a list of gate-control devices.
 * update() is the entry point. It checks a run-once flag held by WidgetProviderManager and
 * collects the ids of both horizontal and vertical widgets. It then takes devices from the caller
 * or fetches them through DeviceService, and passes them to updateAppWidgets and, on API 26 and
 * above, updateShortCut. updateAppWidgets matches each widget's stored WidgetListItem to a device
 * by hardware id, rebuilds the item and picks the layout from the provider class name.
 * updateShortCut first syncs stored gate names, then rebuilds the ShortcutInfo of each pinned
 * shortcut and may rewrite the stored shortcut list.
 */
package tell.hu.gcuser.views.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tell.hu.gcuser.enums.WidgetProviderEnum
import tell.hu.gcuser.firebase.database.DeviceService
import tell.hu.gcuser.helpers.ShortcutListItem
import tell.hu.gcuser.helpers.WidgetListItem
import tell.hu.gcuser.models.Camera
import tell.hu.gcuser.models.Gate
import tell.hu.gcuser.models.GateControl
import tell.hu.gcuser.views.shortcut.ServiceActivity
import tell.hu.gcuser.views.shortcut.ShortcutConfigureActivity

/**
 * The context is used for system services, intents, resource icons and loading and saving the
 * stored widget and shortcut lists.
 */
class WidgetUpdateManager(private val context: Context) {

    /**
     * Returns at once; the work is launched in GlobalScope on the main dispatcher, and the stored
     * widget models are read once for the whole batch.
     */
    fun updateAppWidgets(
        manager: AppWidgetManager,
        appWidgetIds: IntArray,
        deviceList: List<GateControl>
    ) {
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                val widgetModels = GcWidgetConfigureActivity.getWidgetList(context)
                // widgets are refreshed one after another
                for (appWidgetId in appWidgetIds.indices) {
                    async {
                        val item =
                            widgetModels.findLast { item -> item.id == appWidgetIds[appWidgetId] }
                        if (item == null) return@async
                        val hwId = item.simId
                        val gateIndex = item.gateIndex
                        Log.i("gc_user_widget", "hwId: $hwId, gateIndex: $gateIndex")
                        val device = deviceList.firstOrNull { d -> d.hardwareId == hwId }
                        // With no matching device, the widget is redrawn from its stored item
                        // unchanged, using the overload that takes no layout enum.
                        if (device == null) {
                            WidgetProviderManager.updateAppWidget(
                                context,
                                manager,
                                appWidgetIds[appWidgetId],
                                item
                            )
                            return@async
                        }
                        val gModel = getWidgetModel(device, appWidgetIds[appWidgetId], item)
                        val appWidgetProviderInfo: AppWidgetProviderInfo = manager.getAppWidgetInfo(
                            appWidgetIds[appWidgetId]
                        )
                        val provider: String = appWidgetProviderInfo.provider.shortClassName
                        val horizontalClass: String =
                            WidgetProviderToHorizontalUI::class.simpleName.toString()
                        val verticalClass: String =
                            WidgetProviderToVerticalUI::class.simpleName.toString()
                        var providerEnum: WidgetProviderEnum? = null
                        // Both checks run in turn, so a provider name containing both class names
                        // ends up vertical.
                        if (provider.contains(horizontalClass))
                            providerEnum = WidgetProviderEnum.HORIZONTAL_DISTRIBUTION
                        if (provider.contains(verticalClass))
                            providerEnum = WidgetProviderEnum.VERTICAL_DISTRIBUTION

                        // A widget whose provider matches neither class is not redrawn.
                        if (providerEnum != null)
                            WidgetProviderManager.updateAppWidget(
                                context,
                                manager,
                                appWidgetIds[appWidgetId],
                                gModel,
                                providerEnum
                            )
                    }.await()
                }

            }
        }
    }

    /**
     * Builds a fresh item from live device data and keeps only the widget id, sim id and gate
     * index from the stored model; isSelected is always reset to false.
     */
    private fun getWidgetModel(
        device: GateControl,
        appWidgetId: Int,
        model: WidgetListItem
    ): WidgetListItem {
        val hwId = model.simId
        val gateIndex = model.gateIndex
        // Gates and cameras are looked up by their index field, not by list position, so slot 1 is
        // the one whose index is 1.
        val gate1 = getGateByIndex(device.gates, 1)
        val gate2 = getGateByIndex(device.gates, 2)
        val camera1 = getCameraByIndex(device.cameras, 1)
        val camera2 = getCameraByIndex(device.cameras, 2)
        // A null enable counts as disabled, and a disabled gate's name becomes an empty string.
        val gate1Exist =
            if (gate1 != null && gate1.enable != null) gate1.enable!! == true else false
        val gate2Exist =
            if (gate2 != null && gate2.enable != null) gate2.enable!! == true else false
        return WidgetListItem(
            id = appWidgetId,
            isSelected = false,
            deviceName = device.name.toString(),
            gateName1 = if (gate1 != null && gate1Exist) gate1.name else "",
            gateName2 = if (gate2 != null && gate2Exist) gate2.name else "",
            cameraName1 = if (camera1 != null) camera1.name else "",
            camera1Url = if (camera1 != null) camera1.link else "",
            cameraName2 = if (camera2 != null) camera2.name else "",
            camera2Url = if (camera2 != null) camera2.link else "",
            simId = hwId,
            gateIndex = gateIndex
        )
    }

    /**
     * Linear scan returning the first item with a matching index; a null list or no match gives
     * null.
     */
    private fun getGateByIndex(gates: ArrayList<Gate>?, index: Int): Gate? {
        if (gates == null) return null
        for (item in gates) if (item.index == index) return item
        return null
    }

    private fun getCameraByIndex(cameras: ArrayList<Camera>?, index: Int): Camera? {
        if (cameras == null) return null
        for (item in cameras) if (item.index == index) return item
        return null
    }

    /**
     * A null isRanUpdate leaves the flag as it is, while passing false re-arms the update after an
     * earlier run.
     */
    fun update(gcList: ArrayList<GateControl>?, isRanUpdate: Boolean? = null) {
        isRanUpdate?.let {
            WidgetProviderManager.setIsRanUpdate(it)
        }
        Log.i("gc_user_widget", "update() in WidgetUpdateManager.kt")
        Log.i(
            "gc_user_widget",
            "GcWidget.isRanUpdate = " + WidgetProviderManager.getIsRanUpdate() + ". (WidgetUpdateManager.kt)"
        )
        // Once the flag is set, every later call does nothing until something sets it back to
        // false.
        if (WidgetProviderManager.getIsRanUpdate()) {
            Log.i("gc_user_widget", "return")
            return
        }
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val appWidgetIds1 =
            appWidgetManager.getAppWidgetIds(
                ComponentName(
                    context,
                    WidgetProviderToHorizontalUI::class.java
                )
            )
        val appWidgetIds2 =
            appWidgetManager.getAppWidgetIds(
                ComponentName(
                    context,
                    WidgetProviderToVerticalUI::class.java
                )
            )
        // Horizontal ids come first, then vertical ones: horizontal [4, 9] and vertical [7] give
        // [4, 9, 7].
        val appWidgetIds = IntArray(appWidgetIds1.size + appWidgetIds2.size)
        for (i in appWidgetIds.indices) {
            if (i < appWidgetIds1.size) {
                Log.i("gc_user_widget", "aW_1i$i")
                appWidgetIds[i] = appWidgetIds1[i]
            } else {
                Log.i("gc_user_widget", "aW_2i$i")
                appWidgetIds[i] = appWidgetIds2[i - appWidgetIds1.size]
            }
        }
        // With no widgets placed, the flag is set so later calls return early; the pinned
        // shortcuts are still refreshed below.
        if (appWidgetIds.isEmpty()) {
            Log.i(
                "gc_widget_update",
                " WidgetProviderCenter.IsRanUpdate(true); (because of 'appWidgetIds.Length == 0' ==> WidgetUpdateManager.cs)"
            )
            WidgetProviderManager.setIsRanUpdate(true)
        }
        // With no list given, devices are fetched and both refreshes run inside the callback; the
        // flag below is set without waiting for that callback.
        if (gcList == null) {
            DeviceService.getFbGateControls(context,"WidgetUpdateManager.kt-->update"){ fsDocs ->
                updateAppWidgets(appWidgetManager, appWidgetIds, fsDocs)
                // Pinned shortcuts are only handled from API 26 (O), where ShortcutManager
                // supports them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) updateShortCut(context,fsDocs)
            }
        } else {
            updateAppWidgets(appWidgetManager, appWidgetIds, gcList)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) updateShortCut(context,gcList)
        }

        // Set on every path that gets this far, so a full refresh runs at most once until the flag
        // is reset.
        WidgetProviderManager.setIsRanUpdate(true)
        Log.i(
            "gc_user_widget", "GcWidget.isRanUpdate = true. (WidgetUpdateManager.kt)"
        )

    }

    /**
     * Works in two passes: first it renames stored shortcut models whose gate name changed, then
     * it rebuilds the launcher data of every pinned shortcut.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    fun updateShortCut(context: Context, deviceList: List<GateControl>) {
        Log.i("gc_user_widget", "UpdateShortCut() in WidgetUpdateManager.cs")
        val shortcutModels = ShortcutConfigureActivity.getShortcutList(context)
        val shortcutManager = context.getSystemService(ShortcutManager::class.java)!!
        // With no stored models, it returns before touching any pinned shortcut.
        if (shortcutModels.size == 0) {
            Log.i(
                "gc_user_widget",
                "shortcutModels.Count == 0. (WidgetUpdateManager.cs)"
            )
            return
        }
        Log.i(
            "gc_user_widget",
            "size of shortcutModels = " + shortcutModels.size + ". (WidgetUpdateManager.cs)"
        )
        var isExistChanging = false
        for (shortcut in shortcutModels) {
            Log.i(
                "gc_user_widget",
                "shortcutModel.Id = " + shortcut.id + ". (WidgetUpdateManager.cs)"
            )
            // An empty device list leaves all names unchanged; if several devices share a hardware
            // id, the last one is used.
            if (deviceList.isNotEmpty()) {
                val device = deviceList.lastOrNull { d -> d.hardwareId == shortcut.simId }
                if (device != null && device.gates != null) {
                    // The stored gate index is matched against the gate's index field. For
                    // example, "2" reads the gate whose index is 2.
                    val newGateName =
                        getGateByIndex(device.gates, shortcut.gateIndex!!.toInt())?.name
                    // A gate missing from the device yields a null name, which leaves the stored
                    // name in place rather than clearing it.
                    if (newGateName != null && shortcut.gateName != newGateName) {
                        Log.i(
                            "gc_user_widget",
                            "shortcutModel.OldGateName = " + shortcut.gateName + ", " +
                                    "shortcutModel.NewGateName = " + newGateName +
                                    ". (WidgetUpdateManager.cs)"
                        )
                        shortcut.gateName = newGateName
                        isExistChanging = true
                    }
                }
            }
            Log.i("gc_user_widget", "UpdateAppWidget(context, appWidgetManager, shortcut)")
        }
        // The list is saved only when at least one name actually changed.
        if (isExistChanging) ShortcutConfigureActivity.saveShortcutList(
            context,
            shortcutModels
        )
        val pinnedShortcuts = shortcutManager.pinnedShortcuts
        val shortcutInfoList: MutableList<ShortcutInfo> = mutableListOf()
        val newShortcutModelList: ArrayList<ShortcutListItem> = arrayListOf()
        // A count mismatch between stored models and pinned shortcuts triggers rebuilding the
        // stored list from the models that still have a pinned shortcut.
        val isNeedUpdateShortcutModels = shortcutModels.size != pinnedShortcuts.size
        // pinned shortcut ids have the form "<simid>_<gateIndex>_<id>"
        for (shortcutInfo in pinnedShortcuts) {
            // An id of "abc_2_15" gives simid "abc", gateIndex "2" and id "15".
            val simid = shortcutInfo.id.split("_")[0]
            val gateIndex = shortcutInfo.id.split("_")[1]
            val id = shortcutInfo.id.split("_")[2]
            Log.i(
                "gc_user_widget",
                "simid = $simid, gateIndex = $gateIndex, id = $id. (UpdateShortCut(...))"
            )
            val device = deviceList.lastOrNull { d -> d.hardwareId == simid }
            // The model is matched by sim id and gate index. The last stored model that matches
            // supplies the icon.
            val shortcutModel =
                shortcutModels.lastOrNull { s -> s.simId == simid && s.gateIndex == gateIndex }
            // Only shortcuts with a known device that has gates and a matching model are rebuilt;
            // the rest are not passed to updateShortcuts and keep their current launcher data.
            if (isBuildShortcut(device, shortcutModel)) {
                val newDeviceName = device!!.name
                val newGateName =
                    getGateByIndex(device.gates, gateIndex.toInt())?.name ?: ""
                val serviceIntent = getServiceIntent(simid, gateIndex)
                Log.i(
                    "gc_user_widget",
                    "shortcutModels = $shortcutModels. (WidgetUpdateManager.kt)"
                )
                val deviceName = getDeviceName(newDeviceName)
                val gateName = getName(newGateName)
                val shortcutInfo2 = getInfo(
                    shortcutInfo.id,
                    deviceName ?: "GATE",
                    gateName,
                    shortcutModel!!.imageId!!,
                    serviceIntent
                )
                shortcutInfoList.add(shortcutInfo2)
            }
            if (isNeedUpdateShortcutModels) {
                // The model is kept when its id equals the third part of the pinned id.
                val item = shortcutModels.lastOrNull { s -> s.id == id }
                if (item != null) newShortcutModelList.add(item)
            }
        }
        // Saves when the counts differed and at least one model matched, or when nothing is
        // pinned; in that case the new list is empty, so the stored list is replaced by an empty
        // one.
        if (isNeedUpdateShortcuts(
                isNeedUpdateShortcutModels,
                newShortcutModelList,
                pinnedShortcuts
            )
        ) ShortcutConfigureActivity.saveShortcutList(
            context,
            newShortcutModelList
        )
        // Only the infos built above are sent, and each one updates the existing shortcut with the
        // same id.
        shortcutManager.updateShortcuts(shortcutInfoList)
    }

    /**
     * The sim id and gate index travel to ServiceActivity as the "gatekey" and "gateindex" extras.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun getServiceIntent(simid: String, gateIndex: String): Intent {
        val intent = Intent(context, ServiceActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        intent.putExtra("gatekey", simid)
        intent.putExtra("gateindex", gateIndex)
        intent.action = Intent.ACTION_VIEW
        return intent
    }

    /**
     * Names over seven characters are cut to seven and given "...": "Front Gate Main" becomes
     * "Front G...". A name of exactly seven characters is kept, and null passes through.
     */
    private fun getDeviceName(newDeviceName: String?): String? {
        var newDeviceName1 = newDeviceName
        if (newDeviceName1 != null && newDeviceName1.length > 7) {
            newDeviceName1 = newDeviceName1.substring(0, 7)
            newDeviceName1 += "..."
        }
        return newDeviceName1
    }

    /**
     * Applies the same seven-character rule to gate names, which are never null here.
     */
    private fun getName(newGateName: String): String {
        var newGateName1 = newGateName
        if (newGateName1.length > 7) {
            newGateName1 = newGateName1.substring(0, 7)
            newGateName1 += "..."
        }
        return newGateName1
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun getInfo(
        shortcutInfoId: String,
        deviceName: String,
        gateName: String,
        shortcutModelImageId: Int,
        serviceIntent: Intent
    ): ShortcutInfo {
        // The short label puts the device name and gate name on two lines, and the icon comes from
        // the model's stored drawable resource id.
        return ShortcutInfo.Builder(context, shortcutInfoId)
            .setShortLabel("$deviceName\n$gateName")
            .setIcon(
                Icon.createWithResource(
                    context,
                    shortcutModelImageId
                )
            )
            .setIntent(serviceIntent)
            .build()
    }

    private fun isBuildShortcut(item: GateControl?, shortcutModel: ShortcutListItem?): Boolean {
        return item != null && item.gates != null && shortcutModel != null
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun isNeedUpdateShortcuts(
        isExistChanging: Boolean,
        newShortcutModelList: ArrayList<ShortcutListItem>,
        shortcuts: List<ShortcutInfo>
    ): Boolean {
        // Because && binds tighter than ||, this reads (changed and non-empty) or no pinned
        // shortcuts.
        return isExistChanging && newShortcutModelList.size > 0 || shortcuts.isEmpty()
    }

}
