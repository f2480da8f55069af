/*
 * Names five device-info fields: manufacturer, model, brand, Android version and SDK level.
 */
package tell.hu.gcuser.enums

enum class AppInfoParams {
    MANUFACTURE,
    MODEL,
    BRAND,
    ANDROID_VERSION,
    SDK_INT
}
