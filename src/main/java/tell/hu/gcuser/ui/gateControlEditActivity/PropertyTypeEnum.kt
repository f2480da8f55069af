/*
 * Selects whether changeData edits a camera or a gate entry.
 */
package tell.hu.gcuser.ui.gateControlEditActivity

enum class PropertyTypeEnum{
    CAMERA, GATE;
}
