package hu.garvibex.gatecontrolapi.models

/**
 * This class models a gate of the device
 */
class GCGate(val index: Int,
             val isEnabled: Boolean,
             val isLimitSwitchAvailable: Boolean)
