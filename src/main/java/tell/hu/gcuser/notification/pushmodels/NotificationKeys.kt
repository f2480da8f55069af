/*
 * Holds compile-time string key constants for notification fields, reachable through the companion
 * without creating an instance.
 */
package tell.hu.gcuser.notification.pushmodels

class NotificationKeys {

    companion object {
        const val TITLE_KEY = "title"
        const val BODY_KEY = "body"
        const val VIEW_KEY = "viewPage"
        const val SIMID_KEY = "simid"
        const val NAME_KEY = "name"
        const val FWVERSION_KEY = "fwVersion"
        const val TYPE_KEY = "type"
        const val PUSHID_KEY = "pushIdKey"
        const val DATA_KEY = "dataKey"
    }

}
