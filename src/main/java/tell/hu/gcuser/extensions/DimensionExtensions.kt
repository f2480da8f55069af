package tell.hu.gcuser.extensions

import android.content.Context
import android.content.res.Resources

/**
 * dp to pixels with the context's display density, e.g. 7 on a 3.0 density screen gives 21.
 */
fun Int.toDp(context: Context): Int = (this * context.resources.displayMetrics.density).toInt()

@JvmName("toDpOf")
fun toDp(value: Int, context: Context): Int = value.toDp(context)

/**
 * dp to pixels with the system density, as a Float for setTextSize.
 */
fun Int.toDP(): Float = this * Resources.getSystem().displayMetrics.density

/**
 * dp to whole pixels with the system density, for LayoutParams sizes.
 */
fun Int.toPX(): Int = toDP().toInt()
