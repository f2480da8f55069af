/*
 * Builds Intents that carry one of these action names and a string extra under DATA_KEY.
 */
package hu.garvibex.gatecontrolapi.manager

import android.content.Context
import android.content.Intent

object BroadcastReceiverDataManager {
    const val ACTION_NAME_FIRMWARE_STATUS = "FIRMWARE_STATUS"
    const val ACTION_NAME_NEW_API = "NEW_API"
    const val ACTION_NAME_DEPRECATED = "BAD_VERSION"
    const val DATA_KEY = "DATA_KEY"

    /**
     * The Intent is only returned and never sent, and a null data is stored as an empty string.
     */
    internal fun setIntentToReceiver(
        context: Context,
        actionName: String,
        data: String? = null
    ): Intent {
        return Intent().apply {
            action = actionName
            putExtra(DATA_KEY, data ?: "")
        }
    }
}
