/*
 * Holds read-only title, body and name strings, each defaulting to empty.
 */
package tell.hu.gcuser.notification.pushmodels

data class TitleBody(val title: String = "", val body: String = "", val name: String = "")
