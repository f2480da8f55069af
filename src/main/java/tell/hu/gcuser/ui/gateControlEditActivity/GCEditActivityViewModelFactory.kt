/*
 * Builds GCEditActivityViewModel from an Intent. create accepts only that class, and only when the
 * item extra is present; createParamObj then copies the gate control, item, gate index list and
 * position into EditActivityParams.
 */
package tell.hu.gcuser.ui.gateControlEditActivity

import android.app.Application
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import tell.hu.gcuser.enums.Messages
import tell.hu.gcuser.models.GateControl

class GCEditActivityViewModelFactory (
    val app: Application, val arguments:Intent) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
       if(modelClass.isAssignableFrom(GCEditActivityViewModel::class.java)&& arguments.hasExtra(Messages.PASS_ITEM_OBJ.toString()) ) {

              val paramObj=createParamObj(arguments)

           return GCEditActivityViewModel(app,paramObj) as T

       }
        // Reached for any other class, or when the item extra is missing.
        throw IllegalArgumentException("Unable to construct viewmodel")
    }

    fun createParamObj(arguments: Intent): EditActivityParams {
        // create checks only the item extra, so a missing gate control or gate index extra throws
        // here.
        val currenGateControl=arguments.getSerializableExtra(Messages.PASS_CURRENT_GC.toString())!! as GateControl
         val obj=arguments.getSerializableExtra(Messages.PASS_ITEM_OBJ.toString())!!
        val gateIndexes=arguments.getStringExtra(Messages.PASS_GATES_INDEX.toString())!!.split(",")
        // Defaults to 0 when the extra is absent.
        val postiton=arguments.getIntExtra(Messages.PASS_POSITION.toString(),0)
        val gateIndexArray=ArrayList<Int>()
        for (id in gateIndexes) {
            // "1,2" becomes 1 and 2; a piece that is not an integer throws NumberFormatException.
            gateIndexArray.add(id.toInt())
        }
        val data=EditActivityParams(currenGateControl,obj, gateIndexArray,postiton)
        return data
    }
}
