package tell.hu.gcuser.extensions

import android.content.Context
import android.text.format.DateFormat
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

private const val DEFAULT_DATE_PATTERN = "yyyy.MM.dd HH:mm"

/**
 * Epoch milliseconds as text, shown in the user's date and time format; text that is no number
 * gives "".
 */
fun getDateTime(epoch: String, context: Context): String {
    val date = Date(epoch.toLongOrNull() ?: return "")
    return "${DateFormat.getDateFormat(context).format(date)} ${DateFormat.getTimeFormat(context).format(date)}"
}

fun LocalDateTime.toPushDateFormatString(): String =
    format(DateTimeFormatter.ofPattern(DEFAULT_DATE_PATTERN, Locale.getDefault()))

fun toStringDefault(date: Date): String =
    SimpleDateFormat(DEFAULT_DATE_PATTERN, Locale.getDefault()).format(date)
