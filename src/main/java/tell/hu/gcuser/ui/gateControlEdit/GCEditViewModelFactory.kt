/*
 * Builds a GCEditViewModel from fragment arguments, passing the PASS_HWID string when that key
 * exists and an empty id otherwise, which makes init report its missing-device error.
 */
package tell.hu.gcuser.ui.gateControlEdit

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import tell.hu.gcuser.enums.Messages

class GCEditViewModelFactory(val app: Application, val arguments : Bundle
): ViewModelProvider.Factory{
    override fun <T: ViewModel> create(modelClass: Class<T>): T{
        if(modelClass.isAssignableFrom(GCEditViewModel::class.java)){
            return if(arguments.containsKey(Messages.PASS_HWID.toString())){
                GCEditViewModel(app, arguments.getString(Messages.PASS_HWID.toString())!!) as T
            }else{
                GCEditViewModel(app, "") as T
            }
        }
        // Any requested class other than GCEditViewModel or its supertypes reaches this exception.
        throw IllegalArgumentException("Unable to construct viewmodel")
    }
}
