/*
 * Enumerates five language codes as uppercase two-letter constants.
 */
package tell.hu.gcuser.enums

enum class LanguageCodes {
    HU,
    EN,
    DE,
    CZ,
    RU
}
