package tell.hu.gcuser.database.daos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import tell.hu.gcuser.database.billing.AugmentedSkuDetails

/**
 * The cache holds subscription SKUs only.
 */
@Dao
interface AugmentedSkuDetailsDao {
    @Query("SELECT * FROM AugmentedSkuDetails")
    fun getSubscriptionSkuDetails(): LiveData<List<AugmentedSkuDetails>>

    @Query("SELECT * FROM AugmentedSkuDetails")
    fun getSubscriptionSkus(): List<AugmentedSkuDetails>
}
