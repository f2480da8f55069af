package tell.hu.gcuser.utils

/**
 * Process-wide mutable flag; it keeps its value only while the process lives.
 */
object ConfigDownloadState{
    var isRunConfigDownload: Boolean = false
}
