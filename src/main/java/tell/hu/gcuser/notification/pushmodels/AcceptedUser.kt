/*
 * Four string fields, all defaulting to empty, so a no-argument instance exists.
 */
package tell.hu.gcuser.notification.pushmodels

data class AcceptedUser(
    val name : String = "",
    val ip: String = "",
    val port: String = "",
    val simid: String = ""
)
