/*
 * Holds a signed-in device record and converts its seconds-plus-nanoseconds timestamp to a Date,
 * e.g. 2 s and 5,000,000 ns give 2005 ms.
 */
package tell.hu.gcuser.helpers

import java.util.Date
import tell.hu.gcuser.ui.login.models.AuthDate

data class SignedInDevice(val authDate: AuthDate, var docId: String, var deviceName: String) {
    val date: Date
        get() = Date(this.authDate._seconds.toLong() * 1000 + this.authDate._nanoseconds.toLong() / 1000000)
}
