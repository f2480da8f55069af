/*
 * Handles the completion of a Firebase instance-ID request. On success it sends the token,
 * together with the app's ID, to the gate-control push registration service and toasts any
 * returned errors. A failed task is only logged.
 */
package tell.hu.gcuser.activities

import android.util.Log
import android.widget.Toast
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.InstanceIdResult
import hu.garvibex.gatecontrolapi.models.GCError
import hu.garvibex.gatecontrolapi.services.GCApiServices
import tell.hu.gcuser.managers.AndroidAppIDManager

internal class OnCreateTokenListener(
    private val activity: MainActivity
) : OnCompleteListener<InstanceIdResult> {
    override fun onComplete(task: Task<InstanceIdResult>) {
        val tag = "fcm error "
        if (!task.isSuccessful) {
            Log.w(tag, "getInstanceId failed", task.exception)
            return
        }
        val result: InstanceIdResult? = task.result
        val token: String? = result?.token
        val deviceId = AndroidAppIDManager.getAppID(activity.applicationContext)
        if (token != null) {
            GCApiServices.pushTokenRegistration(deviceId, token) { error: ArrayList<GCError>? ->
                error?.takeIf { it.size > 0 }?.let {
                    Toast.makeText(activity.applicationContext, "$it", Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            // A successful task without a token ends in this exception rather than registering.
            throw NullPointerException()
        }
    }
}
