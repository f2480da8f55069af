/*
 * Pairs a push id with a nullable hwid, both defaulting to empty.
 */
package tell.hu.gcuser.notification.pushmodels

data class RegistrationPush(var pushId: String = "", var hwid: String? = "")
