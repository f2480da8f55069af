/*
 * Mutable data class that ties a user's contact details and permission to lists of gate and camera
 * indexes.
 */
package hu.garvibex.gatecontrolapi.models

import hu.garvibex.gatecontrolapi.enums.GCPermission
import java.util.ArrayList

data class GCAcceptedUser(
    var name: String,
    var phone: String,
    var permission: GCPermission,
    var gateIndexes: ArrayList<Int>,
    var cameraIndexes: ArrayList<Int>,
    var appId: String,
    var hwName: String
)
