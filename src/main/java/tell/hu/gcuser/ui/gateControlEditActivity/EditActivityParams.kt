/*
 * Bundles the gate control, selected item, gate indexes and position an edit screen starts from.
 */
package tell.hu.gcuser.ui.gateControlEditActivity

import tell.hu.gcuser.models.GateControl

data class EditActivityParams (
    val currentGateControl:GateControl=GateControl(),
    val item: Any?=null,
    val gateIndexes:ArrayList<Int> = arrayListOf(),
    val position:Int=0
    )
