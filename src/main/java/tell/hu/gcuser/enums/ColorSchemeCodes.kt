/*
 * Enumerates four two-color schemes, each named by its pair of colors.
 */
package tell.hu.gcuser.enums

enum class ColorSchemeCodes {
    RedWhite,
    BlackWhite,
    BlueWhite,
    RedYellow
}
