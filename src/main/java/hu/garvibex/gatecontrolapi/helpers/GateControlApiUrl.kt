package hu.garvibex.gatecontrolapi.helpers

internal class GateControlApiUrl {
    companion object {
        private const val URL: String = "https://server.example:2030/gatecontrol/v1"
        /**
         * request is appended as-is, so "/x" yields ".../v1/x".
         */
        fun createURLWithRequests(request: String): String {
            return URL + request
        }
    }
}
