package tell.hu.gcuser.ui.addNew

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel

import tell.hu.gcuser.R
import tell.hu.gcuser.extensions.isValidSimOrHwId
import tell.hu.gcuser.extensions.isMAC

class AddNewViewModel(application: Application): AndroidViewModel(application) {
    /**
     * Function to process with the saved data from the QR code scanner interface
     *
     * If the QR code string contains ',', its third field (SIM ID or hardware ID) is validated,
     * otherwise the QR code has to be a MAC address
     *
     * @param result - the data of the QR code which might be valid
     * @param context - the context
     * @return QRCodeReturnValue
     */
    fun processWithQRCodeData(result: String?, context: Context): QRCodeReturnValue {
        // result must not be null, or this line throws.
        result!!.apply {
            // Input containing a comma is checked as a field list. Input without one must be a MAC
            // address.
            if (contains(",")) {
                // Trailing empty fields are dropped. "a,b,X1" gives three fields, but "a,b," gives
                // two and falls through to the generic error.
                split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().also { splitData ->
                    if (splitData.size > 2) {
                        // Create array of mistakes
                        val mistakes = mutableListOf<String>()
                        // Only the third field is validated; the others and any fields after it
                        // are not checked. "a,b,,c" keeps an empty third field and reports the
                        // empty-SIM error.
                        splitData[2].also { simIdOrHwId -> // Error of simID
                            if (simIdOrHwId.isEmpty()) {
                                mistakes.add(context.getString(R.string.qr_code_empty_simid))
                            } else if (!simIdOrHwId.isValidSimOrHwId()) {
                                mistakes.add(context.getString(R.string.qr_code_incorrect_sim_or_hwid))
                            }
                        }
                        // If mistakes array is not empty, so return them
                        if (mistakes.isNotEmpty()) {
                            // Message shape: "<incorrect_qr_code_with_errors> <mistakes>!". At
                            // most one mistake can be collected here.
                            return QRCodeReturnValue(
                                state = QRCodeState.INCORRECT_QRCODE,
                                errors = "${context.getString(R.string.incorrect_qr_code_with_errors)} ${
                                    mistakes.joinToString(",")
                                }!"
                            )
                        }
                        return QRCodeReturnValue(state = QRCodeState.CORRECT_FORMAT, errors = "")
                    }
                }
            } else if (isMAC()) { // Else if the QR code is a MAC address
                return QRCodeReturnValue(state = QRCodeState.CORRECT_FORMAT, errors = "")
            }
        }

        // Reached for fewer than three fields or a non-MAC string without commas.
        return QRCodeReturnValue(
            state = QRCodeState.INCORRECT_QRCODE,
            errors = context.resources.getString(R.string.incorrect_qr_code),
        )
    }

    /**
     * Function to get the QR code status color from the betwork states.
     * @param state - boolean, if true user is connected to a signal
     * @return Int - QR code button color, which depends on the status
     */
    fun getStatusColor(state: Boolean) = if (state) {
        R.color.qrcodeBackgroundGreen
    } else {
        R.color.noInternetQRCodeGreen
    }

    /**
     * Function to get the QR code status icon from the betwork states.
     * @param state - boolean, if true user is connected to a signal
     * @return Int - QR code button icon, which depends on the status
     */
    fun getStatusIcon(state: Boolean) = if (state) {
        R.drawable.qrcode
    } else {
        R.drawable.ic_no_internet_connection
    }

    /**
     * Function to set the network status text from the betwork states.
     * @param state - boolean, if true user is connected to a signal
     * @return Int - the status text, which depends on the status
     */
    fun setNetworkStateText(state: Boolean) = if (state) {
        // Returns resource ids, not text; callers resolve them with getString.
        R.string.add_new_device_footer_text
    } else {
        R.string.app_network_0
    }
}
