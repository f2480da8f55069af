/*
 * Three-state rule: NONE, or an explicit ACCEPTED or DENIED outcome.
 */
package tell.hu.gcuser.enums

enum class SpecificRule{
    NONE,
    ACCEPTED,
    DENIED
}
