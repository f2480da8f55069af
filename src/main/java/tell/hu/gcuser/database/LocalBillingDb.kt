package tell.hu.gcuser.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import tell.hu.gcuser.database.billing.AugmentedSkuDetails
import tell.hu.gcuser.database.billing.SubscribeStatus
import tell.hu.gcuser.database.daos.AugmentedSkuDetailsDao
import tell.hu.gcuser.database.daos.EntitlementsDao

/**
 * Local cache of the store's subscription SKUs. Empty until the store fills it, which reads as no
 * active subscription.
 */
@Database(entities = [AugmentedSkuDetails::class, SubscribeStatus::class], version = 1, exportSchema = false)
abstract class LocalBillingDb : RoomDatabase() {

    abstract fun skuDetailsDao(): AugmentedSkuDetailsDao

    abstract fun entitlementsDao(): EntitlementsDao

    companion object {
        @Volatile
        private var INSTANCE: LocalBillingDb? = null

        fun getInstance(context: Context): LocalBillingDb =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(context.applicationContext, LocalBillingDb::class.java, "purchase_db")
                    .fallbackToDestructiveMigration()
                    .build()
                    .also { INSTANCE = it }
            }
    }
}
