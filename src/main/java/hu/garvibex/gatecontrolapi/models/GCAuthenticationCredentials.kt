package hu.garvibex.gatecontrolapi.models

/**
 * Only userName has a default, so callers may omit it.
 */
data class GCAuthenticationCredentials(
    val hardwareId: String,
    val applicationId: String,
    val userName: String? = "",
    val deviceInfo: String
)
