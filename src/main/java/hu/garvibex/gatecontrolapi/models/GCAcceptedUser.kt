package hu.garvibex.gatecontrolapi.models

import hu.garvibex.gatecontrolapi.enums.GCPermission
import java.util.ArrayList

/**
 * The index lists are mutable, and equals compares them by content.
 */
data class GCAcceptedUser(
    var name: String,
    var phoneNumber: String,
    var permission: GCPermission,
    var authorizedGateIndexes: ArrayList<Int>,
    var authorizedCameraIndexes: ArrayList<Int>,
    var appId: String,
    var phoneHardwareName: String
)
