/*
 * Static checks for network and Wi-Fi connectivity and SIM presence, plus a camera URL scheme
 * test. The connectivity and SIM checks read a system service on every call, and no state is kept
 * between calls.
 */
package tell.hu.gcuser.helpers

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager

class NetworkHelper {

    companion object {
        fun isNetworkAvailable(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
            // A missing or unexpected service gives false instead of throwing, and so does having
            // no active network.
            return if (connectivityManager is ConnectivityManager) {
                val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
                networkInfo?.isConnected ?: false
            } else false
        }

        fun isWifiAvailable(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // A null NetworkInfo for the Wi-Fi type is treated as not connected.
            val isWifiAvailable: Boolean? = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.isConnected

            return isWifiAvailable ?: false
        }


        fun isCheckSim(context: Context): Boolean {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Any SIM state other than absent counts as present, including unknown or locked
            // states.
            return telephonyManager.simState != TelephonyManager.SIM_STATE_ABSENT
        }

        private fun isHTTPUrl(url: String): Boolean {
            return url.startsWith("http")
        }

        private fun isRTSPUrl(url: String): Boolean {
            return url.startsWith("rtsp")
        }

        fun isShowIpCameraActivity(context: Context?, url: String): Boolean {
            return isHTTPUrl(url) || isRTSPUrl(url)
        }
    }

}
