/*
 * Names which field changeData writes: description, name or reopen timeout.
 */
package tell.hu.gcuser.ui.gateControlEditActivity

enum class PropertyNameEnum{
    DESC,NAME,
    RE_OPEN_TIMEOUT,
}
