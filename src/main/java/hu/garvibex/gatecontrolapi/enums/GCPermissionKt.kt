/*
 * Turns a one-letter code back into GCPermission, matching the stringKey values; for example "M"
 * gives ADMIN, while lowercase "m" falls through to UNKNOWN.
 */
@file:JvmName("GCPermissionKt")

package hu.garvibex.gatecontrolapi.enums

fun String.getGCPermission(): GCPermission =
    when(this) {
        "U" -> GCPermission.USER
        "M" -> GCPermission.ADMIN
        "A" -> GCPermission.SUPER_ADMIN
        "P" -> GCPermission.NOT_ACCEPTED
        else -> GCPermission.UNKNOWN
    }
