/*
 * Shows a transparent activity whose only content is a confirm dialog that opens the phone dialer
 * for a device number passed in the launching intent. onCreate reads the number, control mode and
 * gate index extras and hands them to displayDialog, which builds the dialog with a themed
 * context. On confirm, the number and SIM are checked, createPrefix may prepend a prefix, and an
 * ACTION_DIAL intent is started. The confirm button, the cancel button and the dismiss listener
 * each call finish(), so the activity closes once the dialog is answered or dismissed.
 */
package tell.hu.gcuser.widget

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ContextThemeWrapper
import android.widget.Toast
import tell.hu.gcuser.R
import tell.hu.gcuser.helpers.NetworkHelper

class WidgetAlertDialog : Activity() {
    /**
     * Intent extra keys a launcher must use to pass the number, control mode and gate index to
     * this activity.
     */
    companion object {
        const val ARG_DIALOG_PHONE_NUMBER = "arg_phn_number"
        const val ARG_DIALOG_CONTROL_MODE = "arg_control_mode"
        const val ARG_DIALOG_GATE_INDEX = "arg_gate_index"
    }

    /**
     * Each call wraps this activity in a new ContextThemeWrapper: Holo Light on API 11 and above,
     * the plain dialog theme below that.
     */
    private fun getDialogContext(): Context {
        val context: Context = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ContextThemeWrapper(this, android.R.style.Theme_Holo_Light)
        } else {
            ContextThemeWrapper(this, android.R.style.Theme_Dialog)
        }
        return context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A transparent window background leaves only the dialog visible over whatever is behind
        // the activity.
        @Suppress("DEPRECATION")
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val extras: Bundle? = intent.extras
        if (extras != null) {
            // Without the phone number key no dialog is built.
            if (!extras.containsKey(ARG_DIALOG_PHONE_NUMBER)) {
                return
            }
            val deviceNumber = extras.getString(ARG_DIALOG_PHONE_NUMBER, null)
            // Missing mode and gate extras default to 1 and 2, which is exactly the pair that
            // makes createPrefix add its prefix.
            displayDialog(deviceNumber, extras.getInt(ARG_DIALOG_CONTROL_MODE, 1), extras.getInt(ARG_DIALOG_GATE_INDEX, 2))
        }
    }

    private fun displayDialog(
        devicePhoneNumber: String,
        controlMode: Int,
        gateIndex: Int
    ) {
        val builder = AlertDialog.Builder(getDialogContext())
        builder.setTitle(getDialogContext().getString(R.string.open_with_call_title))
            .setMessage(getDialogContext().getString(R.string.open_with_call_description))
            .setPositiveButton(
                getDialogContext().getString(R.string.open_with_call_title),
                fun(dialog: DialogInterface, _: Int) {
                    // The finally block dismisses and finishes even after the early returns below,
                    // so a failed check still closes the activity.
                    try {
                        if (devicePhoneNumber.isNullOrEmpty()) {
                            Toast.makeText(getDialogContext(), resources.getString(R.string.widget_device_phone_number_not_available), Toast.LENGTH_SHORT)
                                .show()
                            return
                        }
                        // The dial goes ahead unless the SIM check returns false.
                        if (NetworkHelper.isCheckSim(getDialogContext()) == false) {
                            Toast.makeText(getDialogContext(), resources.getString(R.string.widget_failed_to_send_command), Toast.LENGTH_SHORT)
                                .show()
                            return
                        }
                        Log.i("displayDialog", "displayDialog: $devicePhoneNumber, $controlMode, $gateIndex")
                        // With mode 1, gate 2 and device number "123", this gives "%2331%23123",
                        // so the URI becomes "tel:%2331%23123".
                        val phoneNumber = createPrefix(controlMode, gateIndex) + devicePhoneNumber
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still has to place the call.
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
                        getDialogContext().startActivity(intent)
                    } finally {
                        dialog.dismiss()
                        finish()
                    }
                }
            )
            .setNegativeButton(
                android.R.string.no,
                fun(dialog: DialogInterface, _: Int) {
                    dialog.dismiss()
                    finish()
                }
            )
            .setOnDismissListener {
                // Dismissing by back press or an outside touch also ends the activity.
                finish()
            }
            .show()
    }

    private fun createPrefix(
        controlMode: Int,
        gateIndex: Int?
    ): String {
        // Control mode 1 with the second gate is dialed with the "#31#" prefix
        if (controlMode == 1 && gateIndex == 2) {
            // Uri.encode turns each '#' into "%23", so the tel: URI does not read the rest of the
            // number as a fragment.
            return Uri.encode("#31#")
        }
        return ""
    }
}
