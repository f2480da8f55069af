package tell.hu.gcuser.viewmodels

import android.app.Activity
import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import tell.hu.gcuser.database.LocalBillingDb
import tell.hu.gcuser.database.billing.AugmentedSkuDetails

/**
 * Stand-in for the store's billing service, which can't be had here: the plans are read from the
 * LocalBillingDb cache, and a purchase is never made, so the user stays unpaid.
 */
class BillingViewModel(application: Application) : AndroidViewModel(application) {

    val subsSkuDetailsListLiveData: LiveData<List<AugmentedSkuDetails>> =
        LocalBillingDb.getInstance(application).skuDetailsDao().getSubscriptionSkuDetails()

    fun makePurchase(activity: Activity, sku: AugmentedSkuDetails) {
        Log.i("BillingViewModel", "no billing service, ${sku.sku} is not bought")
    }
}
