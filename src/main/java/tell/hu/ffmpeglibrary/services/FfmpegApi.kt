/*
 * Bridges Kotlin code to a native ffmpeg player library, which is loaded when the companion is
 * first initialized. openStream(activity, ...) runs a background thread that can wait for
 * isRanSetSurface. It then calls the native openStream on the UI thread and reports the mapped
 * FfmpegErrorCode to the handler. isRanSetSurface is shared between threads: setIsRanSetSurface
 * writes it from an Int, and finishedStream sets it to true after closing the stream.
 * resumePlayback calls play only when the native side reports that playback is stopped.
 */
package tell.hu.ffmpeglibrary.services

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.Surface
import tell.hu.ffmpeglibrary.enums.FfmpegErrorCode
import tell.hu.ffmpeglibrary.extensions.toBoolean
import tell.hu.ffmpeglibrary.interfaces.ApiMethodsInterface

class FfmpegApi{

    companion object : ApiMethodsInterface{
        /**
         * Runs on first access to the companion, so the external functions are bound before any
         * call reaches them.
         */
        init {
            System.loadLibrary("ffmpegBaseExtended");
        }
        /**
         * Volatile so that the spinning background thread sees writes made by other threads.
         */
        @Volatile var isRanSetSurface = false
        private lateinit var context : Context

        fun init(context: Context) {
            this.context = context
        }

        override external fun getVersion(): String

        external fun configuration(width: Int, height: Int)

        external fun openStream(url : String) : Int
        external fun play()
        external fun stop()
        external fun isStopped() : Boolean
        external fun closeStream()
        external fun setSurface(pSurface: Surface)
        external fun getVideoRes(): IntArray


        override fun openStream(
            activity: Activity,
            url: String,
            isPlayImmediatelyAfterLoadingActivity: Boolean,
            completionHandler: (ffmpegErrorCode: FfmpegErrorCode?) -> Unit
        ) {
            Thread {
                if(isPlayImmediatelyAfterLoadingActivity)
                {
                    // Busy-waits until another thread sets the flag to true.
                    while(!isRanSetSurface) {}
                }

                activity.runOnUiThread {
                    Log.i("ffmpeg_log", "url: $url")
                    val eCode = openStream(url)
                    Log.i("ffmpeg_log", "eCode value: $eCode")
                    // An unknown native code reaches the handler as null.
                    completionHandler(FfmpegErrorCode.fromInt(eCode))
                }

            }.start()
        }

        override fun resumePlayback() {
            Log.i("ffmpeg_log","isStopped() = ${isStopped()}")
          if(isStopped())
            {
                play()
            }
        }

        /**
         * Uses a non-empty error message of avformat_open_input as the text
         * of the unauthorized and could-not-open error codes.
         *
         * @param msg This is the error message of avformat_open_input.
         */
         override fun getAvformatOpenErrorMsg(msg: String) {
            if(msg.isNotEmpty()){
                FfmpegErrorCode.unAuthorized = msg
                FfmpegErrorCode.couldNotOpenStream = msg
            }
        }

        /**
         * Only 1 sets the flag; 0 or 2, for example, clear it.
         */
        fun setIsRanSetSurface(isRanSetSurface: Int) {
            this.isRanSetSurface = isRanSetSurface.toBoolean()
        }


        override fun isCreatedRtspNativeWindow(): Boolean = isRanSetSurface

        override fun finishedStream() {
            closeStream();
            isRanSetSurface = true;
        }
    }

}
