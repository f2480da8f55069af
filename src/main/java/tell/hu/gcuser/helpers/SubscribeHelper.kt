/*
 * Checks whether the local billing database holds a subscription SKU that can no longer be
 * purchased, and reports the answer through a callback. The query runs in GlobalScope on
 * Dispatchers.IO, so the callback also runs on an IO thread.
 */
package tell.hu.gcuser.helpers

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tell.hu.gcuser.database.LocalBillingDb
import tell.hu.gcuser.database.billing.AugmentedSkuDetails

object SubscribeHelper {

    /**
     * Holds the last loaded list; reading it before a call has assigned it throws.
     */
    internal lateinit var subsSkuDetailsListLiveData: List<AugmentedSkuDetails>

    fun hasActiveSubscribe(
        callback: (Boolean) -> Unit,
        context: Context
    ) {

        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                subsSkuDetailsListLiveData =
                    LocalBillingDb.getInstance(context).skuDetailsDao().getSubscriptionSkus()

                // Stops at the first match, and an empty list reports false.
                for (item in subsSkuDetailsListLiveData) {
                    // a subscription that can no longer be purchased is an active one
                    if (!item.canPurchase) {
                        callback(true)
                        return@withContext
                    }
                }
                callback(false)
            }
        }


    }

}
