/*
 * Four mutable string labels; the first matches Constans.RefCallsLogBOfProcessOpt text.
 */
package tell.hu.gcuser.utils.constans

/** Class for LOG constants */
object LogConstans {
    var refCallsLogBOfProcessOpt = "RefCallsLogBOfProcessOpt"

    var apiErrorLog: String = "ApiErrorLog"

    var gcStatus: String = "gc_status"

    var exceptions: String = "gcuser_exception"
}
