/*
 * Builds LoginCosOfDeviceLimitationViewModel from an Intent. create first checks the requested
 * class and the presence of the signed-in-devices extra. createParamObj then turns that extra into
 * DeviceLimitationActivityParams through its string form.
 */
package tell.hu.gcuser.ui.login

import android.app.Application
import android.content.Intent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import tell.hu.gcuser.enums.Messages
import tell.hu.gcuser.ui.login.models.DeviceLimitationActivityParams
import tell.hu.gcuser.ui.login.models.SignedInDevicesJsonToObject

class LoginCosOfDeviceLimitationViewModelFactory
    (val app: Application, val arguments: Intent): ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Both conditions must hold; a wrong class or an Intent without the extra throws
        // IllegalArgumentException.
        if (!modelClass.isAssignableFrom(LoginCosOfDeviceLimitationViewModel::class.java)
            || !arguments.hasExtra(Messages.PASS_SIGNED_IN_DEVICES.toString())) {
            throw IllegalArgumentException("Unable to construct viewmodel")
        }

        val deviceLimitationActivityParams = createParamObj(arguments)
        // The unchecked cast holds because the class check above passed.
        return LoginCosOfDeviceLimitationViewModel(app, deviceLimitationActivityParams) as T
    }

    fun createParamObj(arguments: Intent): DeviceLimitationActivityParams {
        val signedInDevicesObj = arguments.getSerializableExtra(Messages.PASS_SIGNED_IN_DEVICES.toString())
        // The extra's toString output is what gets parsed, so the stored value's string form must
        // be what SignedInDevicesJsonToObject reads.
        return SignedInDevicesJsonToObject.getObject(signedInDevicesObj.toString())

    }

}
