/*
 * Resolves the current theme's baseTextColor attribute, following references, and returns its raw
 * data as a color int.
 */
package tell.hu.gcuser.helpers

import android.content.Context
import android.util.TypedValue
import tell.hu.gcuser.R

class BaseColorHelper {
    companion object {
        fun getBaseTextColor(context: Context): Int {
            val typedValue = TypedValue()
            val theme = context.theme
            theme.resolveAttribute(R.attr.baseTextColor, typedValue, true)
            return typedValue.data
        }
    }
}
