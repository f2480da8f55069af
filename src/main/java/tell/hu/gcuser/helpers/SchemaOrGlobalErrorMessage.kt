/*
 * Turns a comma-separated push error code into a localized message. The first part selects the
 * string resource, and the second part, when not empty, is appended in parentheses.
 */
package tell.hu.gcuser.helpers

import android.content.Context
import java.util.Locale
import tell.hu.gcuser.R

/**
 * schema-me type: SCH,<schema-name> => schéma engedély hibaűzenet
 * global-me type: GLB,<rulename> => globális szabály hibaüzenet
 * unknown error type: UDEN,<error text> => nem ismerem az error okát
 */

class SchemaOrGlobalErrorMessage {

    companion object {
        fun getFormattedMessage(context: Context, msg: String?): String {
            var result = ""

            // Null or empty input gives an empty string, not the unknown-error text.
            if (msg == null || msg.isEmpty()) return ""

            val parts = msg.split(",")

            // Exactly two parts are needed. "SCH,a,b" or a message with no comma falls back to the
            // plain unknown-error text.
            if (parts.size == 2) {
                // The prefix match ignores case, so "sch,Main" gives the access template plus
                // "(Main)". "SCH," gives the template with no suffix.
                if (parts[0].uppercase(Locale.getDefault()) == "SCH") {
                    val schemaName = if (parts[1].isNotEmpty()) "(${parts[1]})" else ""
                    result = context.getString(R.string.push_open_failed_access_tamplate) + schemaName
                } else if (parts[0].uppercase(Locale.getDefault()) == "GLB") {
                    val rulename = if (parts[1].isNotEmpty()) "(${parts[1]})" else ""
                    result = context.getString(R.string.push_open_failed_global_rule) + rulename
                } else if (parts[0].uppercase(Locale.getDefault()) == "UDEN") {
                    val text = if (parts[1].isNotEmpty()) "(${parts[1]})" else ""
                    result = context.getString(R.string.push_open_failed_unknow_error) + text
                } else result = context.getString(R.string.push_open_failed_unknow_error)
            } else result = context.getString(R.string.push_open_failed_unknow_error)

            return result
        }
    }
}
