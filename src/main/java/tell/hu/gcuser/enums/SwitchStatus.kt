/*
 * Maps the two switch states to booleans: OPEN is true, CLOSE is false.
 */
package tell.hu.gcuser.enums

enum class SwitchStatus(val value: Boolean) {
    OPEN(true),
    CLOSE(false)
}
