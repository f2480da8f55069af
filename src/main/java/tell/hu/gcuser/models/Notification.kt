/*
 * Holds a notification's integer id together with its title.
 */
package tell.hu.gcuser.models

data class Notification(
    val id: Int,
    val title: String
)
