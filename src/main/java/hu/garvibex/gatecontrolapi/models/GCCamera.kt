package hu.garvibex.gatecontrolapi.models

import hu.garvibex.gatecontrolapi.enums.GCCameraType

/**
 * GateControl camera list element
 */
data class GCCamera(var index: Int, var type: GCCameraType, var url: String)
