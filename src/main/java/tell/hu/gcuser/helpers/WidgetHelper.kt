/*
 * Puts the given pairs as extras on the caller's own intent and wraps that intent in a broadcast
 * PendingIntent.
 */
package tell.hu.gcuser.helpers

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

class WidgetHelper {

    companion object {

        fun getPendingSelfIntent(
            intent: Intent,
            context: Context,
            requestCode: Int,
            keyValuePairs: HashMap<String, String>
        ): PendingIntent {

            for (item in keyValuePairs)
                intent.putExtra(item.key, item.value)

            // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
            // request code and matching intent, because extras are not compared.
            return PendingIntent.getBroadcast(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
        }
    }
}
