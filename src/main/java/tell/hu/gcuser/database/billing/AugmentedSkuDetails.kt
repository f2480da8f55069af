package tell.hu.gcuser.database.billing

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * A subscription SKU as the store offers it, cached with whether it can still be bought: one that
 * cannot is the active subscription.
 */
@Entity
data class AugmentedSkuDetails(
    @PrimaryKey val sku: String,
    val canPurchase: Boolean,
    val title: String?,
    val price: String?,
    val price_amount_micros: Long,
    val priceCurrencyCode: String?,
    val subscriptionPeriod: String?
) {
    /** Chosen on the purchase screen; not stored. */
    @Ignore
    var isSelected: Boolean = false
}
