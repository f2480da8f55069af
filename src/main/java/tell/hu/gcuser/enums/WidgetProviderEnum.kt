/*
 * Two widget layout directions: horizontal or vertical distribution.
 */
package tell.hu.gcuser.enums

enum class WidgetProviderEnum {
    HORIZONTAL_DISTRIBUTION,
    VERTICAL_DISTRIBUTION
}
