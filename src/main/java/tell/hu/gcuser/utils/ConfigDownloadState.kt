/*
 * One shared mutable Boolean flag, exposed as a Java field and function.
 */
package tell.hu.gcuser.utils

object ConfigDownloadState{
    @JvmField var isRunConfigDownload: Boolean = false

    fun isRunConfigDownload() = isRunConfigDownload
}
