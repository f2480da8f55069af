// A plain stand-in of the betworklistener library (not served): listens to ConnectivityManager once per process
// and reports its active network's state through BetworkChecker; every call also reports the state of now.
package com.bbeniful.betworklistener.listener

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

object BetworkRegister {
    private var callback: ConnectivityManager.NetworkCallback? = null

    fun registerBetwork(activity: FragmentActivity) = register(activity.applicationContext)

    fun registerBetwork(fragment: Fragment) = register(fragment.requireContext().applicationContext)

    private fun register(context: Context) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (callback == null) {
            callback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) = report(connectivityManager)
                override fun onLost(network: Network) = report(connectivityManager)
            }
            connectivityManager.registerDefaultNetworkCallback(callback!!)
        }
        report(connectivityManager)
    }

    private fun report(connectivityManager: ConnectivityManager) {
        BetworkChecker.networkState.postValue(connectivityManager.activeNetworkInfo?.isConnected == true)
    }
}
