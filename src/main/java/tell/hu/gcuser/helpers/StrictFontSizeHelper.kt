package tell.hu.gcuser.helpers

import android.app.Activity
import android.content.Context
import android.content.res.Configuration

object StrictFontSizeHelper {
    /**
     * Applies a fixed font scale to the activity, so the system font size setting
     * does not break the app design.
     */
    fun setStrictScaleFontSize(activity: Activity, context: Context, scale: Float = 1.0f) {
        // Copies the current configuration so only fontScale changes. Apply it before the
        // activity's resources are first used.
        val configOverride = Configuration(context.resources?.configuration)
        configOverride.fontScale = scale
        activity.applyOverrideConfiguration(configOverride)
    }
}
