/*
 * Carries only simid, which defaults to empty when not supplied.
 */
package tell.hu.gcuser.notification.pushmodels

data class Doorbell(
    val simid: String = "",
)
