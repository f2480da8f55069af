/*
 * Sends an open request for one gate of a hardware unit and shows a loading dialog while the
 * request runs. Both methods build credentials from the hardware id, the app id and the device
 * manufacturer info. They show the dialog and dismiss it in the GCApiServices.controlGate
 * callback, and the second method also passes the outcome on to the caller.
 */
package tell.hu.gcuser.services

import android.app.Activity
import android.app.Dialog
import android.content.Context

import hu.garvibex.gatecontrolapi.models.GCAuthenticationCredentials
import hu.garvibex.gatecontrolapi.models.GCError
import hu.garvibex.gatecontrolapi.services.GCApiServices

import tell.hu.gcuser.dialogs.LoadingDialog
import tell.hu.gcuser.enums.AppInfoParams
import tell.hu.gcuser.helpers.PhoneInfo
import tell.hu.gcuser.managers.AndroidAppIDManager

class OpenGateService {
    internal fun openGateApiCall(context: Context, hwId: String, gateIndex: Int) {
        val credentials = GCAuthenticationCredentials(
            hwId,
            AndroidAppIDManager.getAppID(context),
            deviceInfo = PhoneInfo.getDeviceInfo(AppInfoParams.MANUFACTURE)
        )
        // The cast requires an Activity, so any other Context throws ClassCastException before a
        // request is sent.
        val dialog = LoadingDialog.loadingDialog(context as Activity)
        dialog.show()
        // The error list is dropped, so the caller learns nothing about success or failure.
        GCApiServices.controlGate(credentials, gateIndex) { _ ->
            dialog.dismiss()
        }
    }

    internal fun openGateApiCallWithReturns(context: Context, hwId: String, gateIndex: Int,
                                            completionHandler: (Boolean, ArrayList<GCError>?) -> Unit){
        val credentials = GCAuthenticationCredentials(
            hwId,
            AndroidAppIDManager.getAppID(context),
            deviceInfo = PhoneInfo.getDeviceInfo(AppInfoParams.MANUFACTURE)
        )
        val dialog = LoadingDialog.loadingDialog(context as Activity)
        dialog.show()
        GCApiServices.controlGate(credentials, gateIndex) { errors ->
            dialog.dismiss()
            // A null error list means success, and any non-null list, even an empty one, is
            // reported as failure.
            if (errors == null) completionHandler(true, null)
            else completionHandler(false, errors)
        }
    }
}
