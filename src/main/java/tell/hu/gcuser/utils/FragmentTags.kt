/*
 * Two mutable string tags, each initialized to its own property name.
 */
package tell.hu.gcuser.utils

object FragmentTags{
    var LOGIN_FROM_MENU: String = "LOGIN_FROM_MENU"
    var LOGIN_AFTER_START: String = "LOGIN_AFTER_START"
}
