/*
 * Decides whether the user already holds a cached subscription purchase and reports YES or NO
 * through a callback. setUserPropertyInFirebaseAnalytics opens LocalBillingDb when first needed
 * and copies the subscription SKU list. It then hands that list to setSubscriptionValueIfNeed,
 * which may reorder it and asks isExistPurchased whether any entry can no longer be bought. The
 * callback runs on the IO dispatcher, so callers must switch threads themselves before touching
 * UI.
 */
package tell.hu.gcuser.ui.main

import android.content.Context

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.database.LocalBillingDb
import tell.hu.gcuser.database.billing.AugmentedSkuDetails
import tell.hu.gcuser.models.GateControl

data class BillingManager(var context: Context) {


    private fun checkIsSubscription(context: Context,gateControls: ArrayList<GateControl>){
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                var gcRoomDatabase = GCUserRoomDatabase.getDatabase(context)
                var billingDatabase = LocalBillingDb.getInstance(context)
                var dao = gcRoomDatabase.gcDao()
                dao.getAllGC()
                billingDatabase.entitlementsDao()
            }
        }
    }

    /**
     * Passes "YES" to the callback when a cached subscription SKU is already
     * purchased, otherwise "NO".
     */
    fun setUserPropertyInFirebaseAnalytics(callback: (String) -> Unit) {
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                var userPurchaseCurrently: String = "NO"
                // localCacheBillingClient is lateinit, so this check opens the database on the
                // first call and reuses it afterwards.
                if(!::localCacheBillingClient.isInitialized){
                    localCacheBillingClient = LocalBillingDb
                        .getInstance(context)
                }

                // Only the LiveData's current value is read here. If nothing is loaded yet, the
                // answer stays NO.
                if(localCacheBillingClient.skuDetailsDao().getSubscriptionSkuDetails().value != null) {
                    val skuDetailsList = mutableListOf<AugmentedSkuDetails>()
                    val subsSkuDetailsLiveData =localCacheBillingClient.skuDetailsDao().getSubscriptionSkuDetails()


                    skuDetailsList.addAll(subsSkuDetailsLiveData.value!!.toList())
                    userPurchaseCurrently = setSubscriptionValueIfNeed(userPurchaseCurrently, skuDetailsList)
                }
                callback(userPurchaseCurrently)
            }
        }


    }

    /**
     * This field is shared across calls and set only inside setUserPropertyInFirebaseAnalytics.
     */
    lateinit var localCacheBillingClient: LocalBillingDb

   fun isExistPurchased(skuDetailsList: List<AugmentedSkuDetails>): Boolean {
       skuDetailsList.forEach {
           // An SKU that can't be purchased is treated as already owned. The first match returns
           // true, and an empty list gives false.
           if(!it.canPurchase) {
               return true
           }
       }
       return false
  }

  fun setSubscriptionValueIfNeed(
    userPurchaseCurrently: String ,
    skuList: List<AugmentedSkuDetails>,
  ): String {
    val skuDetailsList = mutableListOf<AugmentedSkuDetails>()
    val gcPeriodSubsSkuDetailsList = skuList
    // The list is sorted only when it has more than one SKU and the first period is exactly P1Y,
    // compared case-sensitively. For example, P1Y and P1M become P1M and P1Y.
    if (gcPeriodSubsSkuDetailsList.size > 1 && (
        gcPeriodSubsSkuDetailsList.get(0).subscriptionPeriod.equals(
          "P1Y" ,
          false ,
        )
      )
    ) {

      skuDetailsList.addAll(gcPeriodSubsSkuDetailsList.sortedWith(compareBy { it.subscriptionPeriod }))
    } else {
      skuDetailsList.addAll(gcPeriodSubsSkuDetailsList)
    }

    // The order doesn't affect this check. Any owned SKU gives YES; otherwise the incoming value
    // passes through unchanged.
    return if(isExistPurchased(skuDetailsList)){
      "YES"
    } else userPurchaseCurrently
  }
}
