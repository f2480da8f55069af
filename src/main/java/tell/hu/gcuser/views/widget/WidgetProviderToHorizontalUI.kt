package tell.hu.gcuser.views.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import tell.hu.gcuser.enums.WidgetProviderEnum

/**
 * The widget with the gc_widget1 layout. Everything is done by WidgetProviderManager.
 */
class WidgetProviderToHorizontalUI : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        WidgetProviderManager.onUpdate(context, appWidgetManager, appWidgetIds, WidgetProviderEnum.HORIZONTAL_DISTRIBUTION)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        WidgetProviderManager.onDeleted(context, appWidgetIds)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // onReceive answers true when the intent is not a gate tap, so the usual update/delete handling runs.
        if (WidgetProviderManager.onReceive(context, intent)) super.onReceive(context, intent)
    }
}
