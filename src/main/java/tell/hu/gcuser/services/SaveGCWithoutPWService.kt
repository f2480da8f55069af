/*
 * Registers a gate control device with the remote API using the stored user details, then copies
 * the returned device's gates, cameras, permission, phone number, control mode and firmware header
 * onto the shared GateControl and saves it through GateControlService. Both entry points
 * initialise GCApiServices, then run registration inside a coroutine on the main dispatcher. The
 * caller's callback fires from inside the registration or save callbacks. The second entry point
 * also hands back the device and still saves when the API returns neither a device nor errors.
 */
package tell.hu.gcuser.services

import android.content.Context
import android.util.Log

import hu.garvibex.gatecontrolapi.models.GCAuthenticationCredentials
import hu.garvibex.gatecontrolapi.models.GCDevice
import hu.garvibex.gatecontrolapi.models.GCError
import hu.garvibex.gatecontrolapi.models.GCRegisteredUser
import hu.garvibex.gatecontrolapi.models.GCUser
import hu.garvibex.gatecontrolapi.services.GCApiServices

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import tell.hu.gcuser.R
import tell.hu.gcuser.models.Camera
import tell.hu.gcuser.models.Gate
import tell.hu.gcuser.models.GateControl

/**
 * Holds the context, the GateControl that both save methods change in place, and the credentials
 * passed to every registration request.
 */
class SaveGCWithoutPWService(
    val context:Context,
    val gateControl: GateControl,
    val credential: GCAuthenticationCredentials
) {

    /**
     * Calls back with null after registration and a successful save, an empty list when the save
     * fails, or the API's errors, which may be null, when no device comes back.
     */
    internal fun SaveGCWithoutPW(
        fname: String = "",
        callback: (errors: ArrayList<GCError>?) -> Unit
    ) {

        // GCApiServices is initialised here, before deviceRegistrationWithRequest is called inside
        // the coroutine.
        GCApiServices.init(context, true)

        GlobalScope.launch {
            withContext(Dispatchers.Main) {

                val gcService = GateControlService(context, gateControl.hardwareId)

                val user = GCUser()
                // Unlike getRegisteredUser, this sends the gate control's phone number (empty if
                // null) and an empty GCUser; userName must be non-null or !! throws.
                val _user = GCRegisteredUser(gateControl.userName!!, fname, gateControl.phoneNumber?:"", user)

                GCApiServices.deviceRegistrationWithRequest(credential, _user, callback = { gcDevice, header, errors ->

                    Log.e("device res ", gcDevice.toString())
                    Log.e("error res ", errors.toString())

                    if(gcDevice != null){

                        Log.e("debice filled res ", gcDevice.toString())

                        // Passes false as the third argument, where the method below passes true.
                        val gates: ArrayList<Gate> = RestApiServiceHelper.create(context).createNewGateList(gateControl,gcDevice.gates, false)
                        val cameras: ArrayList<Camera> = RestApiServiceHelper.create(context).createNewCameraList(gcDevice.cameras)



                        // These assignments overwrite the gate control's fields before saving,
                        // including phoneNumber, which becomes the hardware's number from the
                        // device.
                        gateControl.permission = gcDevice.permission.stringKey
                        gateControl.active = true
                        gateControl.gates = gates
                        gateControl.cameras = cameras
                        gateControl.phoneNumber = gcDevice.hardwarePhoneNumber
                        gateControl.controlMode = gcDevice.controlMode

                        // Without a header all three firmware fields become empty strings.
                        gateControl.currentFirmwareVersion = header?.firmwareVersion ?: ""
                        gateControl.maxFirmwareVersion = header?.maxVersion ?: ""
                        gateControl.minFirmwareVersion = header?.minVersion ?: ""

                        // Comparing with true makes a null result count as failure, reported as an
                        // empty error list.
                        gcService.saveGateControl(gateControl, callback = { success ->
                            if (success == true) callback(null) else callback(ArrayList<GCError>())
                        })
                    }else{
                        callback(errors)
                    }
                })
            }
        }
    }


    /**
     * Same flow as SaveGCWithoutPW but the callback also receives the device, and a null fname is
     * passed through to getRegisteredUser.
     */
    internal fun SaveGCWithoutPwdWhenAddingDevice(
        fname: String?,
        callback: (errors: ArrayList<GCError>?, object_name: GCDevice?) -> Unit
    ) {

        GCApiServices.init(context, true)

        GlobalScope.launch {
            withContext(Dispatchers.Main) {

                val gcService = GateControlService(context, gateControl.hardwareId)

                // The request built here carries full user details in the nested GCUser.
                val _user = getRegisteredUser(fname)

                GCApiServices.deviceRegistrationWithRequest(credential, _user, callback = { gcDevice, header, errors ->

                    Log.e("debice res ", gcDevice.toString())
                    Log.e("error res ", errors.toString())

                    if (gcDevice != null) {

                        Log.e("device filled res ", gcDevice.toString())

                        val gates: ArrayList<Gate> = RestApiServiceHelper.create(context).createNewGateList(
                            gateControl,
                            gcDevice.gates,
                            true
                        )

                        val cameras: ArrayList<Camera> = RestApiServiceHelper.create(context)
                            .createNewCameraList(gcDevice.cameras)

                        gateControl.permission = gcDevice.permission.stringKey
                        gateControl.active = true
                        gateControl.gates = gates
                        gateControl.cameras = cameras
                        gateControl.phoneNumber = gcDevice.hardwarePhoneNumber
                        gateControl.controlMode = gcDevice.controlMode

                        gateControl.currentFirmwareVersion = header?.firmwareVersion ?: ""
                        gateControl.maxFirmwareVersion = header?.maxVersion ?: ""
                        gateControl.minFirmwareVersion = header?.minVersion ?: ""

                        gcService.saveGateControl(gateControl, callback = { success ->
                            if (success == true) callback(null, gcDevice) else callback(
                                ArrayList<GCError>(),
                                gcDevice
                            )
                        })
                    } else if(errors != null) {
                        // gcDevice is null on this branch, so the caller gets the errors with no
                        // device.
                        callback(errors,gcDevice)
                    }else{
                        // With neither a device nor errors, the gate control is still saved, with
                        // a default name from a string resource, and the callback receives a null
                        // device.
                        gateControl.defaultName = context.getString(R.string.gate_control_name_input_title)

                        gcService.saveGateControl(gateControl, callback = { success ->
                            if (success == true) callback(null, gcDevice) else callback(
                                ArrayList<GCError>(),
                                gcDevice
                            )
                        })
                    }
                })
            }
        }
    }


    /**
     * userName, phoneNumber, userUID and fullName on gateControl must all be non-null, or !!
     * throws NullPointerException. A null fname becomes an empty string, and the outer phone
     * argument is empty while the nested GCUser carries the phone number.
     */
    fun getRegisteredUser(fname: String?): GCRegisteredUser {
        val user = GCUser()
        user.userName = gateControl.userName!!
        user.phoneNumber = gateControl.phoneNumber!!
        user.uid = gateControl.userUID!!
        user.fullName = gateControl.fullName!!

        return GCRegisteredUser(
            gateControl.userName!!,
            fname ?: "",
            "",
            user
        )
    }
}
