package hu.garvibex.gatecontrolapi.util

import android.util.Log
import hu.garvibex.gatecontrolapi.enums.LogTypeEnum
import hu.garvibex.gatecontrolapi.helpers.GateControlApiUrl

class LogUtils {
    companion object {
        var isLogging = false

        const val MAX_LOG_LENGTH = 3000


        /**
         * Null messages are dropped silently; when logging is off, a fixed notice is logged
         * instead of the message.
         */
        fun showLog(message: String?, tag: LogTypeEnum = LogTypeEnum.DEFAULT_GC_API_LOG) {
            if (message != null) {

                if (isLogging) {
                    val classType = GateControlApiUrl.createURLWithRequests("")
                    printFullLog("(${classType}) ==> ${message}", tag)
                } else {
                    printFullLog("The log is not enabled.", LogTypeEnum.DEFAULT_GC_API_LOG)
                }

            }
        }

        /**
         * Stack traces are printed only while isLogging is true.
         */
        fun Exception.showLog() {
            if (this@Companion.isLogging) {
                printStackTrace()
            }
        }

        fun Throwable.showLog() {
            if (this@Companion.isLogging) {
                printStackTrace()
            }
        }

        /**
         * Logcat truncates long entries, so the text is logged in chunks of at most MAX_LOG_LENGTH
         * characters, e.g. 7000 characters log as 3000, 3000, 1000.
         */
        private fun printFullLog(message: String, tag: LogTypeEnum) {
            // If the message length is bigger then the maximum log length.
            if (message.length > MAX_LOG_LENGTH) {
                Log.i(
                    tag.stringKey,
                    message.substring(0, MAX_LOG_LENGTH)
                ) // Print max length then process the remaining text.
                printFullLog(message.substring(MAX_LOG_LENGTH), tag) // Recursive
            } else { // If the rest of the message to print.
                Log.i(tag.stringKey, message) // Print rest of text.
            }
        }
    }

}
