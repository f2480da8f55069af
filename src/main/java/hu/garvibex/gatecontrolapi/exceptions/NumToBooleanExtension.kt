/*
 * Maps an Int to Boolean: only exactly 1 gives true, so 0, 2 or -1 give false.
 */
package hu.garvibex.gatecontrolapi.exceptions

fun Int.toBoolean() = this == 1
