package tell.hu.gcuser.helpers

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import tell.hu.gcuser.BuildConfig

object OpenSelfInPlaystore {
    /** Opens this app's store page (its application id) in the Play Store app, or in the browser without it. */
    fun openInPlayStore(context: Context) {
        val id = BuildConfig.APPLICATION_ID
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$id")))
        }
    }
}
