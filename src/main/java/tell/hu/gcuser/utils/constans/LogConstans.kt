package tell.hu.gcuser.utils.constans

/** Class for LOG constants */
object LogConstans {
    /**
     * Duplicates Constans.RefCallsLogBOfProcessOpt; the two are independent vars.
     */
    var RefCallsLogBOfProcessOpt = "RefCallsLogBOfProcessOpt"

    var ApiErrorLog: String = "ApiErrorLog"

    var GcStatus: String = "gc_status"

    var Exceptions: String = "gcuser_exception"
}
