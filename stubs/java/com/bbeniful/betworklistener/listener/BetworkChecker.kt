// A plain stand-in of the betworklistener library (not served): whether the device is online, as
// ConnectivityManager reports it.
package com.bbeniful.betworklistener.listener

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

object BetworkChecker {
    internal val networkState = MutableLiveData<Boolean>()

    val networkStateAsLiveData: LiveData<Boolean> = networkState
}
