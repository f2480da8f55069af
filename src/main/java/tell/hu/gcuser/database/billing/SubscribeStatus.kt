package tell.hu.gcuser.database.billing

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "subscibe_status")
data class SubscribeStatus(
    @PrimaryKey var id: Int = 0
)
