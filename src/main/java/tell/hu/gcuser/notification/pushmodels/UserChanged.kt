/*
 * Carries one read-only simid string that defaults to empty.
 */
package tell.hu.gcuser.notification.pushmodels

data class UserChanged(val simid: String = "")
