/*
 * Holds a denied user's name, app id and an optional reason.
 */
package hu.garvibex.gatecontrolapi.models

data class GCDeniedUser(
    var name : String,
    var appId : String,
    var reason : String?
)
