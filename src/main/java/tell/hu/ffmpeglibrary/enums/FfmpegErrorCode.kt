/*
 * Maps the integer results of native stream calls to enum entries, each with a readable message
 * from toString. The companion builds an error-code-to-entry map from all entries, so fromInt
 * turns a native return code into an entry, or null for an unknown code. UNAUTHORIZED and
 * COULD_NOT_OPEN_STREAM read their text from mutable companion fields on each toString call, so
 * changing those fields changes their messages afterwards.
 */
package tell.hu.ffmpeglibrary.enums

enum class FfmpegErrorCode(val errorCode: Int) {
    /**
     * 401 lies outside the 0 to 9 range that the other entries use.
     */
    UNAUTHORIZED(401) {
        override fun toString(): String = unAuthorized
    },

    SUCCESS(0) {
        override fun toString(): String = "Successful playback!"
    },

    COULD_NOT_OPEN_STREAM(1) {
        override fun toString(): String = couldNotOpenStream
    },

    COULD_NOT_GET_STREAM_INFO(2) {
        override fun toString(): String = "Couldn't get the stream info!"
    },

    UNSUPPORTED_CODEC_ERROR(3) {
        override fun toString(): String = "Unsupported codec error!"
    },

    URL_NOT_CONTAIN_VIDEO_STREAM(4) {
        override fun toString(): String = "Url does not contain a video stream!"
    },

    FAILED_TO_ALLOCATED_MEMORY(5) {
        override fun toString(): String = "Failed to allocated memory for AVCodecContext!"
    },

    FAILED_TO_COPY_CODEC_PARAMS_TO_CODEC_CONTEXT(6) {
        override fun toString(): String = "Failed to copy codec params to codec context!"
    },

    FAILED_TO_OPEN_CODEC_THROUGH_AVCODEC_OPEN2(7) {
        override fun toString(): String = "Failed to open codec through avcodec_open2!"
    },

    FAILED_TO_ALLOCATED_MEMORY_FOR_AVFRAME(8) {
        override fun toString(): String = "Failed to allocated memory for AVFrame!"
    },

    FAILED_TO_ALLOCATED_MEMORY_FOR_AVPACKER(9) {
        override fun toString(): String = "Failed to allocated memory for AVPacket!"
    };


    var keyName: String = name

    companion object : EnumCompanion<Int, FfmpegErrorCode>(
        FfmpegErrorCode.values().associateBy { it.errorCode }
    ) {
        // Mutable so that FfmpegApi.getAvformatOpenErrorMsg can replace the default text with a
        // native error message.
        var unAuthorized: String = "Unauthorized!"
        var couldNotOpenStream: String = "Couldn't open file!"
    }
}
