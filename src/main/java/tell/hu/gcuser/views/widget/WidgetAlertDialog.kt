/*
 * Shows a confirmation dialog over a transparent activity that lets the user open the phone dialer
 * with a device's number. onCreate reads the number, control mode and gate index from the
 * launching Intent's extras under the companion keys, then hands them to displayDialog. The
 * positive button checks the number and SIM state, prepends the prefix from createPrefix and
 * starts ACTION_DIAL. Each button path ends by finishing the activity, and so does the dismiss
 * listener.
 */
package tell.hu.gcuser.views.widget

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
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

/**
 * Widget's dialog.
 */
class WidgetAlertDialog : Activity() {

    /**
     * Built anew on each access, using Holo Light on Honeycomb and later and the older dialog
     * theme below it.
     */
    private val dialogContext: Context
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            ContextThemeWrapper(this, android.R.style.Theme_Holo_Light)
        else
            ContextThemeWrapper(this, android.R.style.Theme_Dialog)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A transparent window background leaves only the dialog visible over whatever lies
        // beneath.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val extras = intent.extras
        // No dialog is built unless the number extra is present.
        if (extras != null && extras.containsKey(ARG_DIALOG_PHONE_NUMBER)) {
            val devicePhoneNumber = extras.getString(ARG_DIALOG_PHONE_NUMBER, null)
            // Missing mode and index default to 1 and 2, which is exactly the pair that
            // createPrefix turns into a prefix.
            val controlMode = extras.getInt(ARG_DIALOG_CONTROL_MODE, 1)
            val gateIndex = extras.getInt(ARG_DIALOG_GATE_INDEX, 2)

            displayDialog(devicePhoneNumber, controlMode, gateIndex)
        }
    }

    private fun displayDialog(devicePhoneNumber: String, controlMode: Int, controlType: Int) {
        AlertDialog.Builder(dialogContext)
                .setTitle(dialogContext.getString(R.string.open_with_call_title))
                .setMessage(dialogContext.getString(R.string.open_with_call_description))
                .setPositiveButton(dialogContext.getString(R.string.open_with_call_title)) { dialog, _ ->
                    //Opening the dialer with the number
                    try {
                        if (devicePhoneNumber.isEmpty()) {
                            Toast.makeText(dialogContext, resources.getString(R.string.widget_device_phone_number_not_available), Toast.LENGTH_SHORT).show()
                            return@setPositiveButton   //Whatever happens the finally block will be executed
                        }

                        // When this check reports false, the user sees a toast and no dialer is
                        // opened.
                        if (!NetworkHelper.isCheckSim(dialogContext)) {
                            Toast.makeText(dialogContext, resources.getString(R.string.widget_failed_to_send_command), Toast.LENGTH_SHORT).show()
                            return@setPositiveButton   //Whatever happens the finally block will be executed
                        }

                        Log.i("displayDialog", "displayDialog: $devicePhoneNumber, $controlMode, $controlType")
                        val devicePrefix = createPrefix(controlMode, controlType)
                        val number = devicePrefix + devicePhoneNumber
                        // ACTION_DIAL only opens the dialer prefilled with the number and does not
                        // place the call.
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number))
                        this@WidgetAlertDialog.dialogContext.startActivity(intent)
                    } finally {
                        // Dismissing and finishing here close the activity whether dialing started
                        // or an early check stopped it.
                        dialog.dismiss()
                        finish()
                    }
                }
                .setNegativeButton(android.R.string.no) { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }
                .setOnDismissListener { finish() }
                .show()
    }

    /**
     * Create prefix according to control mode and gate index.
     */
    private fun createPrefix(controlMode: Int, controlType: Int?): String {
        // Only mode 1 with index 2 gets a prefix. For example, mode 1 with index 3 yields an empty
        // string, so the number is dialed bare. The prefix is percent-encoded so that Uri.parse
        // does not read its '#' characters as the start of a URI fragment.
        return if (controlMode == 1 && controlType == 2) {
                        Uri.encode("#31#")
                        } else ""
    }

    /**
     * Intent extra keys that the launching code uses to pass the number, control mode and gate
     * index.
     */
    companion object {
        const val ARG_DIALOG_PHONE_NUMBER = "arg_phn_number"
        const val ARG_DIALOG_CONTROL_MODE = "arg_control_mode"
        const val ARG_DIALOG_GATE_INDEX = "arg_gate_index"
    }

}
