package hu.garvibex.gatecontrolapi.helpers

internal class GateControlApiUrl {
    companion object {
        private const val URL: String = "https://server.example:2030/gatecontrol/v1"
        /**
         * request is appended as-is, so "/x" yields ".../v1/x". The system property
         * "gatecontrol.url" replaces URL, e.g. with a server on this machine.
         */
        fun createURLWithRequests(request: String): String {
            return System.getProperty("gatecontrol.url", URL) + request
        }
    }
}
