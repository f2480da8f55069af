/*
 * Three string fields with empty defaults, constructible with any subset named.
 */
package tell.hu.gcuser.notification.pushmodels

data class DeniedUser(
    val simid: String = "",
    val name: String = "",
    val msg: String = ""
)
