/*
 * Builds DeviceDetailsStatusViewModel from the Application and the hardware id in a Bundle.
 */
package tell.hu.gcuser.ui.deviceDetailsStatus

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import tell.hu.gcuser.enums.Messages

class DeviceDetailsStatusViewModelFactory(
    val app: Application,
    val arguments: Bundle
): ViewModelProvider.Factory {
    override fun <T: ViewModel> create(modelClass: Class<T>): T {

        if(modelClass.isAssignableFrom(DeviceDetailsStatusViewModel::class.java)) {

            // With no PASS_HWID key it passes "", which init reports as an unfound device.
            return if(arguments.containsKey(Messages.PASS_HWID.toString())) {
                DeviceDetailsStatusViewModel(app,
                    arguments.getString(Messages.PASS_HWID.toString())!!
                ) as T
            } else DeviceDetailsStatusViewModel(app, "") as T
        } else throw IllegalArgumentException("Unable to construct viewmodel")
    }
}
