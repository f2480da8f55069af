/*
 * Same single-field shape as Doorbell: simid, defaulting to empty.
 */
package tell.hu.gcuser.notification.pushmodels

data class GateError(
    val simid: String = "",
)
