package tell.hu.ffmpeglibrary.interfaces

import android.app.Activity
import tell.hu.ffmpeglibrary.enums.FfmpegErrorCode

/**
 * Implemented by the FfmpegApi companion object, so all callers share one player and one surface
 * flag. The openStream completion handler receives null when the native code has no matching
 * FfmpegErrorCode.
 */
interface ApiMethodsInterface {

    fun getVersion(): String

    /**
     * Starts a thread and opens the stream on the UI thread of the given activity.
     *
     * @param activity The activity on whose UI thread the stream is opened.
     * @param url The url of the stream.
     * @param isPlayImmediatelyAfterLoadingActivity If true, waits until the native surface has been set before opening the stream.
     * @param completionHandler Called with the error code of the native openStream() call.
     *
     */
    fun openStream(
        activity: Activity,
        url: String,
        isPlayImmediatelyAfterLoadingActivity: Boolean,
        completionHandler: (ffmpegErrorCode: FfmpegErrorCode?) -> Unit
    )

    /**
     * Starts the playback if it is stopped.
     *
     */
    fun resumePlayback()

    /**
     * Changes the unauthorized and could-not-open error messages if msg is not empty.
     *
     */
    fun getAvformatOpenErrorMsg(msg: String)

    /**
     * Tells whether the native surface has been set.
     * The flag is set by setIsRanSetSurface(Int).
     *
     */
    fun isCreatedRtspNativeWindow(): Boolean

    /**
     * Closes the stream.
     */
    fun finishedStream()
}
