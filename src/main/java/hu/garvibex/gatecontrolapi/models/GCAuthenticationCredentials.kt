package hu.garvibex.gatecontrolapi.models

/**
 * Only name has a default, so callers may omit it.
 */
data class GCAuthenticationCredentials(
    val hwId: String,
    val appId: String,
    val name: String = "",
    val phoneHardwareName: String
)
