/*
 * Plain data holder for one widget list row; every field except isSelected has a default, so only
 * that argument is required.
 */
package tell.hu.gcuser.helpers

data class WidgetListItem (
    var id: Int = 0,
    var isSelected: Boolean,
    val deviceName: String = "",
    var gateName1: String = "",
    var gateName2: String = "",
    var cameraName1: String = "",
    var camera1Url: String = "",
    var cameraName2: String = "",
    var camera2Url: String = "",
    val simId: String = "",
    var gateIndex: String = ""
)
