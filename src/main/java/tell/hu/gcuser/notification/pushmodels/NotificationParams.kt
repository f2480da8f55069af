/*
 * Groups the values for one notification: id, JSON message, UI intent, context, text and warning
 * flag, all mutable with defaults.
 */
package tell.hu.gcuser.notification.pushmodels

import android.content.Context
import android.content.Intent
import org.json.JSONObject

data class NotificationParams(var notificationId: Int = 0, var messageObject: JSONObject? = null, var uiIntent: Intent? = null, var context: Context? = null, var msg: String? = null, var isWarningMsg: Boolean = false)
