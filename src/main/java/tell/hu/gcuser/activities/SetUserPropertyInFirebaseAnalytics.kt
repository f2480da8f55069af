/*
 * Sets the Firebase Analytics user property isSubscribed to YES or NO from the cached subscription
 * SKU details, on the IO dispatcher. It opens the billing database on first use, and
 * isExistPurchased makes the decision.
 */
package tell.hu.gcuser.activities

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tell.hu.gcuser.database.LocalBillingDb
import tell.hu.gcuser.database.billing.AugmentedSkuDetails

suspend fun MainActivity.setUserPropertyInFirebaseAnalytics() {

    withContext(Dispatchers.IO) {
        if (!this@setUserPropertyInFirebaseAnalytics::localCacheBillingClient.isInitialized) {
            localCacheBillingClient = LocalBillingDb.getInstance(application)
        }

        var isSubscribed = "NO"
        // This reads the LiveData's current value directly, so if nothing is loaded yet it is null
        // and the property stays NO.
        localCacheBillingClient.skuDetailsDao().getSubscriptionSkuDetails().value?.let { augmentedSkuDetailsList ->
            var tempAugmentedSkuDetailsList = augmentedSkuDetailsList.toList() as MutableList<AugmentedSkuDetails>
            // Yearly plan listed first: order the list by subscription period
            if (tempAugmentedSkuDetailsList.size > 1 && tempAugmentedSkuDetailsList[0].subscriptionPeriod.equals("P1Y")) {
                // Sorting the period strings puts monthly first, so [P1Y, P1M] becomes [P1M, P1Y].
                tempAugmentedSkuDetailsList = tempAugmentedSkuDetailsList.sortedWith(compareBy { it.subscriptionPeriod }) as MutableList<AugmentedSkuDetails>
            }
            if(isExistPurchased(tempAugmentedSkuDetailsList))
            {
                isSubscribed = "YES"
            }
        }

        firebaseAnalytics.setUserProperty("isSubscribed", isSubscribed)


    }
}
