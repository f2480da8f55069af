package tell.hu.gcuser.helpers

/**
 * selected and imageId have no defaults and must always be passed.
 */
data class ShortcutListItem(
    var selected: Boolean,
    val deviceName: String = "",
    var gateName: String = "",
    val simId: String = "",
    val gateIndex: String = "",
    var id: String? = "",
    var imageId: Int
)
