/*
 * Builds GateViewModel instances for a ViewModelProvider, passing the application and the string
 * stored under Messages.PASS_HWID in the arguments Bundle, or an empty string when that key is
 * absent.
 */
package tell.hu.gcuser.ui.gateControl

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import tell.hu.gcuser.enums.Messages

class GateViewModelFactory(val app: Application, val arguments: Bundle) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(GateViewModel::class.java)) {
            if(arguments.containsKey(Messages.PASS_HWID.toString())){
                // The !! throws if the key is present but holds null or a non-String value.
                return GateViewModel(app,arguments.getString(Messages.PASS_HWID.toString())!!) as T
            }else{
                return GateViewModel(app,"") as T
            }

        }
        // Any other requested ViewModel class is rejected here.
        throw IllegalArgumentException("Unable to construct viewmodel")
    }
}
