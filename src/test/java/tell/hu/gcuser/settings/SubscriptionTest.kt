package tell.hu.gcuser.settings

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tell.hu.gcuser.AppRun
import tell.hu.gcuser.R
import tell.hu.gcuser.database.LocalBillingDb
import tell.hu.gcuser.ui.main.MainActivity

/**
 * Billing answers unpaid, so the home list keeps the free version's rows; a subscription (an SKU that can no
 * longer be bought, written into the local billing cache here, as only a test may) shows the state of inactive rows
 * from the third on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SubscriptionTest {

    @Before
    fun fresh() = AppRun.freshInstall()

    private fun activeStates(main: MainActivity): List<Int> {
        AppRun.drawer(main, R.id.menu1)
        val rows = main.findViewById<RecyclerView>(R.id.homescreenRecyclerView)
        return (0 until rows.adapter!!.itemCount).map {
            rows.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.homeScreenItemActiveState).visibility
        }
    }

    @Test
    fun inactiveRowsFromTheThirdShowTheirStateOnlyWithASubscription() {
        listOf("hw1", "hw2", "hw3").forEach { AppRun.seedLocalDevice(it, active = false) }
        val main = AppRun.start().get()
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), activeStates(main))
        val crashes = ArrayList<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }

        Thread {
            LocalBillingDb.getInstance(AppRun.app).openHelper.writableDatabase.execSQL(
                "INSERT INTO AugmentedSkuDetails (sku, canPurchase, price_amount_micros) VALUES (?, ?, ?)", arrayOf("yearly", 0, 0))
        }.apply { start(); join() }
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), activeStates(main))
        Thread.setDefaultUncaughtExceptionHandler(handler)
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
