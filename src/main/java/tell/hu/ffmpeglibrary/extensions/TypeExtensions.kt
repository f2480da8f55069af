/*
 * Treats exactly 1 as true; every other Int, including 2, is false.
 */
package tell.hu.ffmpeglibrary.extensions

fun Int.toBoolean(): Boolean = this == 1
