/*
 * Receives Firebase Cloud Messaging pushes, folds the optional notification title and body into
 * the data payload as one JSON object, and routes it by push type. Status changes go out only as
 * an in-process "SILENT" broadcast. Other types become a system notification, a local broadcast of
 * an activity intent, or a config download, depending on whether the app process is in the
 * foreground. Notification ids come from the currently active notifications: the highest id plus
 * one, skipping the reserved warning id. When too many notifications are active, the oldest is
 * cancelled and a summary warning is posted. The two message fields are reset and filled by
 * notificationHandleByType before createNotification reads them through setBody, and notiManager
 * must be assigned in onMessageReceived before any of this runs.
 */
package tell.hu.gcuser.notification

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.Log

import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson

import java.time.LocalDateTime
import java.util.ArrayList
import java.util.Collections

import org.json.JSONObject

import tell.hu.gcuser.R
import tell.hu.gcuser.enums.Messages
import tell.hu.gcuser.enums.PushType
import tell.hu.gcuser.extensions.toPushDateFormatString
import tell.hu.gcuser.managers.NotificationTypeManager
import tell.hu.gcuser.models.FirmwareVersion
import tell.hu.gcuser.notification.pushmodels.NotificationParams
import tell.hu.gcuser.services.ConfigDownloadService
import tell.hu.gcuser.services.UnknowGateControlParams
import tell.hu.gcuser.ui.acceptDenied.AcceptDeniedActivity
import tell.hu.gcuser.ui.main.MainActivity
import tell.hu.gcuser.utils.constans.Constans
import tell.hu.gcuser.utils.constans.LogConstans

class FCMNotificationService : FirebaseMessagingService() {
    val tag = "fcm_noti_service"
    /**
     * Assigned at the start of onMessageReceived; the id helpers and createNotification
     * dereference it, so reaching them first would throw UninitializedPropertyAccessException.
     */
    lateinit var notiManager: NotificationManager
    /**
     * Holds the text after the first "! " of the localized denied-user string; setBody appends it
     * to the body only for firmware below 9000.
     */
    private var deniedUserMsg: String = ""
    /**
     * When non-empty, setBody uses it in place of the body, and createNotification builds the
     * title from the simid instead of reading "title".
     */
    private var gateErrorInOpenOrCloseMsg: String = ""

    /**
     * The refreshed token is only logged here and is not passed on.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.e(tag, "token refreshed (FCMNotificationService.kt")
    }

    /**
     * All handling runs through notificationHandleByType with the application context, so the
     * context there is not null on this path.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.i(LogConstans.gcStatus, remoteMessage.data.toString())
        val gson = Gson()
        notiManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Gson turns the data map into a JSON object whose values are all strings, which the later
        // getString calls read.
        val jsonString: String = gson.toJson(remoteMessage.data)
        val jsonObject = JSONObject(jsonString)
        // put replaces any data key of the same name, so the notification title and body take
        // precedence over "title" and "body" sent in the data payload.
        if (remoteMessage.notification?.title != null) {
            jsonObject.put("title", remoteMessage.notification?.title)
        }
        if (remoteMessage.notification?.body != null) {
            jsonObject.put("body", remoteMessage.notification?.body)
        }

        Log.e("fcm message", jsonString.toString())
        Log.e("fcm message", JSONObject(jsonString).toString())
        notificationHandleByType(jsonObject, applicationContext)
    }

    private fun notificationHandleByType(messageObject: JSONObject?, context: Context? = null) {
        // The service instance can handle several messages in turn, so stale denied or gate-error
        // text would otherwise leak into the next notification's body.
        deniedUserMsg = ""
        gateErrorInOpenOrCloseMsg = ""
        // Computed before the type is known; the same number serves as the notification id, the
        // PendingIntent request code and the "pushIdKey" extra.
        val id = getMaxIdAccordingToActiveNotifications(notiManager)

        // org.json getString throws JSONException when "type" is absent, which ends handling of
        // that message.
        val classToOpen: Class<*> =
            if (NotificationTypeManager.getNotificationType(messageObject?.getString("type")) == PushType.NEW_REGISTRATION)
                AcceptDeniedActivity::class.java
            else
                MainActivity::class.java

        // The same intent is the PendingIntent target of a posted notification and the payload of
        // the local broadcast in showAlertDialog.
        val currentActivityIntent: Intent = Intent(context!!, classToOpen)
        currentActivityIntent.setAction(Messages.DISPLAY_ALERT_DIALOG_FROM_FCM_KEY.toString())
        currentActivityIntent.putExtra("pushIdKey", id)
        val type = messageObject?.getString("type")
        // A missing "fwVersion" becomes an empty string, while a missing "name" is stored as a
        // null extra.
        val fwVersion = if (messageObject!!.has("fwVersion")) messageObject.getString("fwVersion") else ""
        val name = if (messageObject.has("name")) messageObject.getString("name") else null
        currentActivityIntent.putExtra("dataKey", messageObject.toString())
        currentActivityIntent.putExtra("type", type)
        currentActivityIntent.putExtra("fwVersion", fwVersion)
        currentActivityIntent.putExtra("name", name)

        val params: NotificationParams = NotificationParams(id, messageObject, currentActivityIntent, context, isWarningMsg = false)

        // Status changes post nothing visible; only receivers registered with
        // LocalBroadcastManager in this process get the full JSON under "data".
        if (NotificationTypeManager.getNotificationType(type) == PushType.STATUS_CHANGES) {
            Log.e("silentpush", messageObject.toString())
            val broadcastIntent = Intent().apply {
                action = "SILENT"
                putExtra("data", messageObject.toString())
            }

            LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent)
        } else if (NotificationTypeManager.getNotificationType(type) == PushType.USER_CHANGE) {
            // A background app gets a system notification, while a foreground app gets the intent
            // as a local broadcast instead.
            if (isInBackground()) {
                createNotification(params)
            } else {
                showAlertDialog(currentActivityIntent)
            }
        } else if (NotificationTypeManager.getNotificationType(type) == PushType.ACCEPTED_USER) {
            if (isInBackground()) {
                createNotification(params)
            } else {
                // In the foreground no notification is posted; the config for this simid is
                // downloaded with the accept key and the JSON attached, and the completion
                // callback does nothing.
                val simId = messageObject.getString("simid") ?: ""
                ConfigDownloadService(context, simId).downloadConfig(
                    null,
                    UnknowGateControlParams(simId, Messages.USER_ACCEPT_KEY.toString(), "data", messageObject.toString())) {
                    }
            }
        } else if (NotificationTypeManager.getNotificationType(type) == PushType.DENIED_USER) {
            // Only the part after the first "! " is kept: a formatted text "A! B! C" yields "B",
            // and text without "! " leaves the field empty.
            val body = if (messageObject.has("msg")) messageObject.getString("msg") else ""
            val deniedUserBody = context.getString(R.string.push_denied_user, body)
            if (deniedUserBody.contains("! ")) {
                if (deniedUserBody.split("! ").isNotEmpty()) {
                    deniedUserMsg = deniedUserBody.split("! ")[1]
                }
            }

            if (isInBackground()) {
                createNotification(params)
            } else {
                showAlertDialog(currentActivityIntent)
            }
        } else if (NotificationTypeManager.getNotificationType(type) == PushType.GATE_ERROR_IN_OPEN_OR_CLOSE) {
            // The whole formatted string is stored, with "-" standing in for an empty body.
            var body = if (messageObject.has("body")) messageObject.getString("body") else ""
            val pushOpenErrorBody = context.getString(R.string.push_open_error, body.ifEmpty { "-" })
            gateErrorInOpenOrCloseMsg = pushOpenErrorBody
            if (isInBackground()) {
                createNotification(params)
            } else {
                showAlertDialog(currentActivityIntent)
            }
        } else {
            // Unlisted types get both a notification and the broadcast; the broadcast still goes
            // out only if the app is in the foreground with notifications enabled.
            createNotification(params)
            showAlertDialog(currentActivityIntent)
        }
    }

    /**
     * Links this notification id to the simid for the five registration types, so that trimming in
     * createNotification can later drop the link by id; a missing simid is only logged.
     */
    private fun saveRegPushId(pushId: Int, messageObject: JSONObject?) {
        if (isRegistrationType(messageObject)) {
            try {
                val simId = messageObject?.getString("simid")
                RegistrationPushNotificationManager.addRegRegistrationPush(
                    applicationContext, pushId.toString(), simId
                )
            } catch (e: Exception) {
                Log.e("fcm notification", "Notification doesnt contain 'simid' key!")
            }
        }
    }

    /**
     * getString throws here too if "type" is absent; the check is true for five
     * registration-related push types.
     */
    private fun isRegistrationType(messageObject: JSONObject?): Boolean {
        val type = messageObject?.getString("type")
        return NotificationTypeManager.getNotificationType(type) == PushType.ACCEPTED_USER
                || NotificationTypeManager.getNotificationType(type) == PushType.DENIED_USER
                || NotificationTypeManager.getNotificationType(type) == PushType.ACCEPTED_USER_FOR_ADMINS
                || NotificationTypeManager.getNotificationType(type) == PushType.DENIED_USER_FOR_ADMINS
                || NotificationTypeManager.getNotificationType(type) == PushType.NEW_REGISTRATION
    }

    /**
     * Example: firmware below 9000, body "User denied", deniedUserMsg "Contact admin", name "Gate"
     * gives "User denied. Contact admin - Gate"; a gate-error text replaces everything before the
     * name suffix.
     */
    private fun setBody(messageObject: JSONObject): String {
        var fwVersion = if (messageObject.has("fwVersion")) messageObject.getString("fwVersion") else ""
        var name = if (messageObject.has("name")) messageObject.getString("name") else null
        Log.i("setBodyAndCNotification", "pushFwVersion = $fwVersion")
        val isMinimumFwVersionV9 = FirmwareVersion(fwVersion) >= FirmwareVersion(9000)

        // the denied-user detail is only appended below firmware 9000
        val isDeniedMsg = !isMinimumFwVersionV9
        // An absent "body" is read as an empty string.
        var pushMessage = if (messageObject.has("body")) messageObject.getString("body") else ""
        pushMessage = if (isDeniedMsg) "$pushMessage${if (deniedUserMsg.isNotEmpty()) ". $deniedUserMsg" else ""}" else pushMessage
        pushMessage = if (gateErrorInOpenOrCloseMsg.isNotEmpty()) gateErrorInOpenOrCloseMsg else pushMessage
        // The safe call compared with false is true only for a name that is neither null nor
        // empty.
        pushMessage = pushMessage + "${if (name?.isNullOrEmpty() == false) " - $name" else ""}"

        return pushMessage;
    }

    /**
     * Runs in two modes: a normal push whose id comes from the params, or the summary warning,
     * which this method posts for itself after trimming.
     */
    private fun createNotification(notificationParams: NotificationParams) {
        var notificationId = notificationParams.notificationId
        val messageObject = notificationParams.messageObject
        var uiIntent: Intent = notificationParams.uiIntent!!
        val context: Context = notificationParams.context!!

        var contentTitle: String = ""
        var bigText: String = ""
        if (notificationParams.isWarningMsg) {
            // The fixed id makes each new warning replace the previous one; its text reports the
            // active count minus two.
            notificationId = WARNING_MSG_CODE
            contentTitle = notificationParams.context!!.resources.getString(R.string.important_message)
            bigText = notificationParams.context!!.resources.getString(R.string.more_than_5_unread_notification, (notiManager.activeNotifications.size - 2))
            uiIntent = Intent(context, MainActivity::class.java)
        } else {
            saveRegPushId(notificationId, messageObject)
            // Example: simid "12:34:56" loses its colons to "123456" and keeps the last four
            // characters, giving the title "GC PRO 3456".
            contentTitle = if (gateErrorInOpenOrCloseMsg.isNotEmpty() && messageObject!!.has("simid")) {
                var simId = messageObject.getString("simid").replace(":", "")
                if (simId.length > 4) simId = simId.substring(simId.length - 4)

                "GC PRO $simId"
            } else {
                // A normal push without "title" (from data or notification) makes getString throw.
                messageObject?.getString("title")!!
            }
            bigText = setBody(messageObject!!)

        }

        Log.i(tag, "notiManager.getActiveNotifications().length = ${notiManager.activeNotifications.size}")

        val time = LocalDateTime.now()
        val stringDateAndTime = " (${time.toPushDateFormatString()})"
        contentTitle += stringDateAndTime

        // bold date suffix
        var spannableString = SpannableString(contentTitle)
        // The span starts at the " (" of the date suffix and ends one character before the end, so
        // the closing parenthesis is not bold.
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            ((contentTitle.length - stringDateAndTime.length).toInt()), contentTitle.length - 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // more than 4 active notifications: drop the oldest one and show a summary warning afterwards
        val shouldOrdered = notiManager.activeNotifications.size > Constans.MAX_INCOMING_NOTIFICATION_COUNT
        // The old warning is cancelled first so that the warning posted at the end replaces it;
        // only one non-warning notification is dropped per incoming push.
        if (shouldOrdered && !notificationParams.isWarningMsg) {
            notiManager.cancel(WARNING_MSG_CODE)
            Log.i(tag, "notiManager.getActiveNotifications()[0].getId() = ${notiManager.activeNotifications[0].id}")
            // The smallest id is the oldest, because new ids are always the highest active id plus
            // one.
            val oldestid = getOldestId(notiManager)

            notiManager.cancel(oldestid)
            // The stored simid link of the cancelled id is removed only when the incoming push is
            // itself a registration type.
            if (isRegistrationType(messageObject)) {
                RegistrationPushNotificationManager.removeRegistrationPushByNotificationId(context, oldestid.toString())
            }
        }

        // The notification's id is its request code, so each notification keeps its own
        // PendingIntent and extras; a new warning replaces the previous warning's.
        val pendingIntent = PendingIntent.getActivity(this,
            notificationId,
            uiIntent,
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT);

        // Re-creating an existing channel id leaves the sound, vibration, lights and importance it
        // was first created with; only the name can change.
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(NOTIFICATION_CHANNEL_ID, CHANNEL_NAME, CHANNEL_IMPORTANCE)
            notificationChannel.enableVibration(true)
            notificationChannel.vibrationPattern = longArrayOf(500, 500, 500, 500)
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.RED
            notificationChannel.setSound(defaultSoundUri,
                AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build())

            val notification = Notification.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setTicker(contentTitle)
                .setChannelId(NOTIFICATION_CHANNEL_ID)
                .setContentTitle(spannableString)
                .setContentText(bigText)
                .setSmallIcon(R.drawable.app_icon)
                .setWhen(System.currentTimeMillis())
                .setStyle(Notification.BigTextStyle().bigText(bigText))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();

            notificationManager.createNotificationChannel(notificationChannel)
            notificationManager.notify(notificationId, notification)

            // A foreground app also plays the default notification sound directly, besides the
            // channel sound.
            if (!isInBackground() && notificationManager.areNotificationsEnabled()) {
                val r = RingtoneManager.getRingtone(context.applicationContext, defaultSoundUri)
                r.play()
            }
        } else {
            // Before Android O there are no channels, so vibration, sound, lights and priority are
            // set on each notification.
            val notification = Notification.Builder(context)
                .setTicker(contentTitle)
                .setContentTitle(spannableString)
                .setContentText(bigText)
                .setSmallIcon(R.drawable.app_icon)
                .setWhen(System.currentTimeMillis())
                .setStyle(Notification.BigTextStyle().bigText(bigText))
                .setAutoCancel(true)
                .setVibrate(longArrayOf(500, 500, 500, 500))
                .setContentIntent(pendingIntent)
                .setSound(defaultSoundUri)
                .setLights(Color.RED, 3000, 3000)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .build()

            notificationManager.notify(notificationId, notification)
        }

        // The recursive call passes isWarningMsg = true, which skips both the trimming and this
        // call, so it recurses only once.
        if (shouldOrdered && !notificationParams.isWarningMsg && notiManager.activeNotifications.size > 0) {
            createNotification(NotificationParams(notificationId, messageObject, uiIntent, context, isWarningMsg = true))
        }
    }

    /**
     * getMyMemoryState fills in this process's importance; any level other than
     * IMPORTANCE_FOREGROUND, including visible, counts as background.
     */
    private fun isInBackground(): Boolean {
        val appProcessInfo = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(appProcessInfo)
        return appProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }

    /**
     * Sends the activity intent as a local broadcast only while notifications are enabled and the
     * app is in the foreground.
     */
    private fun showAlertDialog(intent: Intent) {
        Log.e("fcm service", "1")

        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        var importance = NotificationManager.IMPORTANCE_HIGH
        var isShow = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            isShow = notificationManager.areNotificationsEnabled() && !isInBackground()

            if (notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) != null) {
                importance = notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID).importance
            }
        } else {
            isShow = NotificationManagerCompat.from(this).areNotificationsEnabled() && !isInBackground()
        }

        if (isShow) {
            Log.e("fcm serviceis show", "1")

            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
        }
    }

    /**
     * Example: active ids {3, 7, 104} give {3, 7}, so the new id is 8; with none active it is 1,
     * and a result of 104 is bumped to 105.
     */
    private fun getMaxIdAccordingToActiveNotifications(notificationManager: NotificationManager): Int {
        val maxId = if (getActiveNotificationIds(notificationManager).size != 0) 1 + Collections.max(getActiveNotificationIds(notificationManager)) else 1
        return if (maxId == WARNING_MSG_CODE) maxId + 1 else maxId
    }

    /**
     * Collections.min throws NoSuchElementException when only the warning or no notification is
     * active.
     */
    private fun getOldestId(notificationManager: NotificationManager): Int {
        return Collections.min(getActiveNotificationIds(notificationManager))
    }

    /**
     * Leaves out the warning id and one Int.MAX_VALUE entry, so neither takes part in the max or
     * min id.
     */
    private fun getActiveNotificationIds(notificationManager: NotificationManager): ArrayList<Int> {
        val ids = ArrayList<Int>()

        for (notification in notificationManager.activeNotifications) {
            if (notification.id != WARNING_MSG_CODE)
                ids.add(notification.id)
        }
        ids.remove(Int.MAX_VALUE)
        logoutIds(ids)
        return ids
    }

    /**
     * Example: ids [3, 7] are logged as "3,7", with the trailing comma removed.
     */
    private fun logoutIds(ids: ArrayList<Int>) {
        val stringBuilder = StringBuilder()
        for (id in ids) {
            stringBuilder.append(id).append(",")
        }
        if (stringBuilder.isNotEmpty()) {
            stringBuilder.deleteCharAt(stringBuilder.length - 1);
        }
        Log.i(tag, "findTheOldestId.ids: $stringBuilder");
    }

    /**
     * The channel values are used only when the channel is created; WARNING_MSG_CODE is the one id
     * left out of id allocation and ordering.
     */
    companion object {
        const val NOTIFICATION_CHANNEL_ID: String = "1199"
        const val CHANNEL_NAME: String = "GC_USER"
        const val CHANNEL_IMPORTANCE: Int = NotificationManager.IMPORTANCE_DEFAULT
        val WARNING_MSG_CODE: Int = 104
    }
}
