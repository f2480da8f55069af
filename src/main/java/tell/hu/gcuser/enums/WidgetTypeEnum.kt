/*
 * Five widget targets: a plain gate, two numbered gates and two cameras.
 */
package tell.hu.gcuser.enums

enum class WidgetTypeEnum {
    GATE,
    GATE1,
    GATE2,
    CAMERA1,
    CAMERA2,
}
