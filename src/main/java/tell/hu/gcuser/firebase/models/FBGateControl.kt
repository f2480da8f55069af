/*
 * Converts a gate-control record between the app's local GateControl, Gate and Camera models and
 * the Firestore-mapped FBGateControl, FBGates and FBCameras shape, in both directions. The
 * conversion methods never read the receiver's own fields; each builds a fresh object from its
 * argument, so any instance can do the work. Locally the icon is a drawable resource id, while in
 * Firestore it is a name string: the outbound path maps ids to names, and the inbound path
 * resolves names back to ids with getIdentifier. The outbound path also stamps this device's
 * signed-in document id and resets sortIndex to 0. The inbound path fills defaults for missing
 * values and derives needUpdate from the firmware versions.
 */
package tell.hu.gcuser.firebase.models

import android.content.Context

import com.google.firebase.firestore.PropertyName

import java.util.ArrayList

import tell.hu.gcuser.R
import tell.hu.gcuser.localdata.MySignedDeviceDocIdSharedPreferences
import tell.hu.gcuser.models.Camera
import tell.hu.gcuser.models.FirmwareVersion
import tell.hu.gcuser.models.Gate
import tell.hu.gcuser.models.GateControl

/**
 * Every constructor parameter has a default, so Kotlin generates the no-argument constructor that
 * Firestore needs for deserialization. The getter annotation on isActive keeps the stored key as
 * "isActive", because bean naming would otherwise strip the "is" prefix.
 */
data class FBGateControl(
    var cameras: ArrayList<FBCameras>? = null,
    var controlMode: Int? = null,
    var currentFirmwareVersion: String? = null,
    var description: String? = null,
    var devicePhoneNumber: String? = null,
    var gates: ArrayList<FBGates>? = null,
    var hardwareId: String = "",
    var icon: String? = null,
    @get:PropertyName("isActive")
    var isActive: Boolean? = null,
    var lastChangedAuthDocumentId: String? = null,
    var maxFirmwareVersion: String? = null,
    var minFirmwareVersion: String? = null,
    var name: String? = null,
    var pendingUpdate: Boolean? = null,
    var permission: String? = null,
    var sortIndex: Int? = null,
    var userName: String? = null,
    var userPhoneNumber: String? = null
) {
    /*
    Convert datastore gate control data  to firestore equal
     */
    fun convertGcToFBGateControl(gc: GateControl, context: Context): FBGateControl {
        // The result's lists are never null: getGates and getCameras return empty lists when the
        // source has none.
        return FBGateControl().apply {
            this.controlMode = gc.controlMode
            this.devicePhoneNumber = gc.devicePhoneNumber
            gates = getGates(gc)
            cameras = getCameras(gc)
            icon = makeIconName(gc, context)
            isActive = gc.isActive
            name = gc.name
            permission = gc.permission
            description = gc.description
            currentFirmwareVersion = gc.currentFirmwareVersion
            minFirmwareVersion = gc.minFirmwareVersion
            maxFirmwareVersion = gc.maxFirmwareVersion
            // A null or empty hardwareId becomes "", since the Firestore field is non-null.
            hardwareId = if (gc.hardwareId.isNullOrEmpty()) "" else gc.hardwareId.toString()
            // This value comes from this device's shared preferences, not from gc, so every upload
            // records which signed-in device wrote it.
            lastChangedAuthDocumentId = MySignedDeviceDocIdSharedPreferences(context).getMyDeviceSignedInDocId()
            pendingUpdate = gc.pendingUpdate
            // sortIndex is always written as 0, whatever gc holds.
            sortIndex = 0
            userName = gc.userName
            userPhoneNumber = gc.phoneNumber
        }
    }

    /*
    fetch all cameras in list and convert them
    */
    private fun getCameras(gc: GateControl): ArrayList<FBCameras> {
        // A null or empty gc.cameras yields an empty list. Otherwise each camera becomes one
        // FBCameras in the same order, with addWidget forced to false.
        val cs = ArrayList<FBCameras>()
        if (gc.cameras != null) {
            if (gc.cameras?.size!! > 0) {
                for (c in gc.cameras!!) {
                    FBCameras().apply {
                        addWidget = false
                        description = c.desc
                        index = c.index
                        name = c.name
                        url = c.link
                        urlType = c.cameraType
                        cs.add(this)
                    }
                }
            }
        }
        return cs
    }

    /**
     * Mirrors getCameras: reOpenTimeout is stored as controlProtectionTime, enable as isEnabled,
     * and addWidget is always false.
     */
    private fun getGates(gc: GateControl): ArrayList<FBGates> {
        val gs = ArrayList<FBGates>()
        if (gc.gates != null) {
            if (gc.gates?.size!! > 0) {
                for (g in gc.gates!!) {
                    FBGates().apply {
                        addWidget = false
                        controlProtectionTime = g.reOpenTimeout
                        description = g.desc
                        index = g.index
                        isEnabled = g.enable
                        isLimitSwitchEnabled = g.isLimitSwitchAvailable
                        name = g.name
                        gs.add(this)
                    }
                }
            }
        }
        return gs
    }

    private fun makeIconName(gc: GateControl, context: Context): String {
        // A null or 0 icon yields "icon23". A listed drawable id yields its fixed name, and the
        // first matching branch wins. Any other id falls back to the resource's entry name, which
        // getResourceEntryName throws for if no such resource exists.
        return if (gc.icon == null || gc.icon == 0) {
            "icon23"
        } else {
            when (gc.icon) {
                R.drawable.common_google_signin_btn_icon_light -> "icon21"
                R.drawable.common_google_signin_btn_icon_light_focused -> "icon22"
                R.drawable.common_google_signin_btn_icon_light_normal -> "icon26"
                R.drawable.common_google_signin_btn_icon_light_normal_background -> "icon27"
                R.drawable.common_google_signin_btn_text_light -> "icon16"
                R.drawable.common_google_signin_btn_text_light_focused -> "icon29"
                R.drawable.common_google_signin_btn_text_light_normal -> "icon28"
                R.drawable.common_google_signin_btn_text_light_normal_background -> "icon24"
                R.drawable.common_google_signin_btn_text_disabled -> "icon18"
                R.drawable.czech -> "icon25"
                R.drawable.design_fab_background -> "icon17"
                R.drawable.ic_m3_chip_close -> "icon21"
                R.drawable.common_google_signin_btn_text_dark -> "icon15"
                R.drawable.common_google_signin_btn_text_dark_focused -> "icon19"
                R.drawable.common_google_signin_btn_text_dark_normal -> "icon20"
                R.drawable.common_google_signin_btn_text_dark_normal_background -> "icon23"
                else -> context.resources.getResourceEntryName(gc.icon!!)
            }
        }
    }

    /**
     * The reverse of convertGcToFBGateControl. Missing nested values get defaults here, while
     * top-level nullable fields are copied as they are.
     */
    fun convertFBGcToGateControl(fbGc: FBGateControl, context: Context): GateControl {
        return GateControl().apply {
            cameras = getCameras(fbGc)
            controlMode = fbGc.controlMode
            description = fbGc.description
            devicePhoneNumber = fbGc.devicePhoneNumber
            gates = getGates(fbGc)
            hardwareId = if (fbGc.hardwareId.isNullOrEmpty()) "" else fbGc.hardwareId
            icon = makeIconName(fbGc, context)
            isActive = fbGc.isActive
            lastChangedAuthDocumentId = fbGc.lastChangedAuthDocumentId
            minFirmwareVersion = fbGc.minFirmwareVersion
            currentFirmwareVersion = fbGc.currentFirmwareVersion
            maxFirmwareVersion = fbGc.maxFirmwareVersion
            name = fbGc.name
            pendingUpdate = fbGc.pendingUpdate
            permission = fbGc.permission
            // A null sortIndex becomes 0. For example, a document without the field gets sortIndex
            // 0.
            sortIndex = if (fbGc.sortIndex == null) 0 else fbGc.sortIndex!!
            userName = fbGc.userName
            phoneNumber = fbGc.userPhoneNumber
            // needUpdate is computed from the current and max firmware strings rather than read
            // from the document.
            needUpdate = FirmwareVersion.createVersionArrayFromResponse(fbGc.currentFirmwareVersion, fbGc.maxFirmwareVersion)
        }
    }

    /**
     * Null camera fields become "" or 0. A non-null urlType is turned into its string form, so
     * cameraType is never null.
     */
    private fun getCameras(fbGc: FBGateControl): ArrayList<Camera> {
        val cs = ArrayList<Camera>()
        if (fbGc.cameras != null) {
            if (fbGc.cameras?.size!! > 0) {
                for (c in fbGc.cameras!!) {
                    Camera().apply {
                        desc = c.description ?: ""
                        index = c.index ?: 0
                        name = c.name ?: ""
                        link = c.url ?: ""
                        cameraType = c.urlType?.toString() ?: ""
                        cs.add(this)
                    }
                }
            }
        }
        return cs
    }

    /**
     * Null timeout, description, index and name become 0 or "". The enable and limit-switch flags
     * are copied without defaults.
     */
    private fun getGates(fbGc: FBGateControl): ArrayList<Gate> {
        val gs = ArrayList<Gate>()
        if (fbGc.gates != null) {
            if (fbGc.gates?.size!! > 0) {
                for (g in fbGc.gates!!) {
                    Gate().apply {
                        reOpenTimeout = g.controlProtectionTime ?: 0
                        desc = g.description ?: ""
                        index = g.index ?: 0
                        enable = g.isEnabled
                        isLimitSwitchAvailable = g.isLimitSwitchEnabled
                        name = g.name ?: ""
                        gs.add(this)
                    }
                }
            }
        }
        return gs
    }

    /**
     * The elvis return makes a null icon give 0 without a lookup. Otherwise the name is looked up
     * among drawables in the app's own package, and getIdentifier returns 0 when nothing matches.
     * For example, a document whose icon is "icon23" gets that drawable's id, or 0 if the app has
     * no drawable by that name.
     */
    private fun makeIconName(fbGc: FBGateControl, context: Context): Int {
        return context.resources.getIdentifier(fbGc.icon ?: return 0, "drawable", context.packageName)
    }
}
