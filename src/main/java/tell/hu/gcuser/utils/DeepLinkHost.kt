/*
 * Holds the deep-link host name as a mutable, process-wide string.
 */
package tell.hu.gcuser.utils

object DeepLinkHost {
    var DEEP_LINK_HOST: String = "deeplink.example"
}
