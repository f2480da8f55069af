/*
 * Registers a gate-control device for the user with a password through GCApiServices, then saves
 * the local GateControl record through GateControlService and reports the outcome through a
 * callback. The request is built from the user fields on gateControl, logged, and sent from a
 * coroutine on the main dispatcher. When a device comes back, its permission, gates, cameras,
 * phone number and control mode are copied onto the shared gateControl before it is saved. The
 * callback gets null errors when saving succeeds, an empty list when saving fails, or the API's
 * own error list unchanged.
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
import tell.hu.gcuser.helpers.UserDataHelper
import tell.hu.gcuser.models.GateControl

/**
 * The gateControl passed in is changed in place by the result handling, so any caller holding the
 * same object sees the new values.
 */
class SaveGCWithPWService(val context: Context,
                                          val gateControl: GateControl,
                                          val credential: GCAuthenticationCredentials) {
        val logKey = "gc_user"

        /**
         * Requires userName, phoneNumber, userUID and fullName on gateControl to be non-null,
         * otherwise getRegisteredUser throws inside the coroutine and the callback is never
         * called.
         */
        internal fun SaveGCWithPwdWhenAddingDevice(pwd: String, callback: (customerErrors: ArrayList<GCError>?, gcDevice: GCDevice?) -> Unit) {

            // Runs on every call, before the registration request is made.
            GCApiServices.init(context, true)

            GlobalScope.launch {
                // Building the request, the API call and both saves all run on the main
                // dispatcher.
                withContext(Dispatchers.Main) {
                    val gcService = GateControlService(context, gateControl.hardwareId)

                    val registredRequestObj = getRegisteredUser()
                    saveDeviceWithPWLog(registredRequestObj)

                    GCApiServices.deviceRegistrationWithPassword(credential, registredRequestObj, pwd) {
                        gcDevice, resultErrors -> Log.i(logKey, "device: " + gcDevice)
                        Log.i(logKey, "errors: " + resultErrors)

                        if(gcDevice != null)
                        {
                            //sikeres mentés akkor visszakapja az új kameralistát és kaputitkosítosokat
                            val newGates = RestApiServiceHelper.Factory.create(context).createNewGateList(gateControl, gcDevice.gates, true)
                            val newCameras = RestApiServiceHelper.Factory.create(context).createNewCameraList(gcDevice.cameras)

                            //módosított objektum mentése
                            gateControl.permission = gcDevice.permission.stringKey
                            gateControl.isActive = true
                            gateControl.gates = newGates
                            gateControl.cameras = newCameras
                            gateControl.phoneNumber = gcDevice.hardwarePhoneNumber
                            gateControl.controlMode = gcDevice.controlMode

                            // All three firmware version fields are reset to empty strings, so any
                            // values stored earlier are replaced on save.
                            gateControl.currentFirmwareVersion = ""
                            gateControl.maxFirmwareVersion = ""
                            gateControl.minFirmwareVersion = ""

                            // A successful save yields (null, device) and a failed one yields
                            // (empty list, device), so callers must tell null apart from an empty
                            // list rather than test for emptiness.
                            gcService.saveGateControl(gateControl, { saveSuccess -> run {
                                if(saveSuccess) {
                                    callback(null, gcDevice)
                                } else {
                                    callback(ArrayList(), gcDevice)
                                }
                            }})
                        } else {
                            //ha nem sikerült a mentés
                            if(resultErrors != null)
                            {
                                // The API errors go straight back and gateControl is not saved.
                                callback(resultErrors, gcDevice)
                            } else {
                                // With neither a device nor errors, the record is saved with the
                                // default name and left without activation, and the callback's
                                // device is null.
                                gateControl.defaultName = context.getString(R.string.gate_control_name_input_title)
                                gcService.saveGateControl(gateControl, { saveSuccess -> run {
                                    if(saveSuccess) {
                                        callback(null, gcDevice)
                                    } else {
                                        callback(ArrayList(), gcDevice)
                                    }
                                }})
                            }
                        }
                    }
                }
            }
        }

        fun saveDeviceWithPWLog(gcRegisteredUser: GCRegisteredUser) {
            // Only logs the UserDataHelper values beside those in the request; it does not affect
            // what is sent.
            Log.i(logKey, "data helper: " + UserDataHelper.UID + " " + UserDataHelper.fullUserName + " " + UserDataHelper.phoneNumber + " " + UserDataHelper.userName + " ")
            Log.i(logKey, "register userobj: " + gcRegisteredUser)
            Log.i(logKey, "uid: " + gcRegisteredUser.gcUser.uid)
            Log.i(logKey, "fullName: " + gcRegisteredUser.gcUser.fullName)
        }

        fun getRegisteredUser(): GCRegisteredUser {
            val gcUser = GCUser()

            // Each !! throws NullPointerException if that field on gateControl is null.
            gcUser.userName = gateControl.userName!!
            gcUser.phoneNumber = gateControl.phoneNumber!!
            gcUser.uid = gateControl.userUID!!
            gcUser.fullName = gateControl.fullName!!

            // The user name, full name and phone number are passed both at the top level and
            // inside gcUser.
            return GCRegisteredUser(gateControl.userName!!,
                gcUser.fullName,
                gateControl.phoneNumber ?: "",
                gcUser
            )
        }
    }
