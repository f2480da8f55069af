package hu.garvibex.gatecontrolapi.models

/**
 * This class models a user registered to a GC-device
 */
data class GCRegisteredUser(val userName: String,
                            val fname: String,
                            val phoneNumber: String?,
                            val gcUser: GCUser)
