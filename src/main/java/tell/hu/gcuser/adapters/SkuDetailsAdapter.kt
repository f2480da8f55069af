/*
 * Lists subscription offers as square price tiles in a RecyclerView and keeps track of one
 * selected tile. A click stores the tapped position and redraws every row; bind then sets each
 * item's isSelected flag, and selectedItem reads those flags. isExistPurchased and
 * getSubscriptionPeriod look for items that can no longer be bought. runReverseSelection sets a
 * flag that flips how bind draws those tiles until the last row is bound. setActivity has to be
 * called before any row is bound, because bind reads the screen width from the activity.
 */
package tell.hu.gcuser.adapters

import android.app.Activity
import android.content.res.Resources
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tell.hu.gcuser.database.billing.AugmentedSkuDetails
import tell.hu.gcuser.databinding.SkulistItemBinding
import tell.hu.gcuser.extensions.toPX
import tell.hu.gcuser.helpers.DisplayMetricsHelper

open class SkuDetailsAdapter() : RecyclerView.Adapter<SkuDetailsAdapter.SkuDetailsViewHolder>() {

    private var skuDetailsList: List<AugmentedSkuDetails> = listOf()
    /**
     * Starts at 0, so the first tile is drawn as selected before any click.
     */
    private var selectedPosition: Int = 0
    private var isReverseSelection = false

    override fun getItemCount(): Int {
        return skuDetailsList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkuDetailsViewHolder {
        return SkuDetailsViewHolder(
                SkulistItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: SkuDetailsViewHolder, position: Int) {
        holder.bind(getItem(position))
        // Binding the last row clears the reverse flag, so one runReverseSelection call covers a
        // single pass over the rows.
        if (position == skuDetailsList.size - 1) isReverseSelection = false
    }

    var activity: Activity? = null

    internal fun setActivity(activity: Activity) {
        this.activity = activity
    }

    fun getItem(position: Int): AugmentedSkuDetails? {
        if (skuDetailsList.isEmpty()) return null
        return skuDetailsList[position]
    }

    /**
     * Returns the first item whose flag is set; since bind writes the flags, the result is null or
     * out of date until the rows have been bound.
     */
    val selectedItem: AugmentedSkuDetails? get() {
        for (augmentedSkuDetails: AugmentedSkuDetails in skuDetailsList) {
            if (augmentedSkuDetails.isSelected) return augmentedSkuDetails
        }
        return null
    }

    open fun onSkuDetailsClicked(item: AugmentedSkuDetails) {}

    fun runReverseSelection() {
        isReverseSelection = true
        notifyDataSetChanged()
    }

    val isExistPurchased: Boolean get() {
        for (augmentedSkuDetails: AugmentedSkuDetails in skuDetailsList) {
            if (!augmentedSkuDetails.canPurchase) return true
        }
        return false
    }

    /**
     * Only items that cannot be bought count. A one-year ISO 8601 period "P1Y" is returned at
     * once; otherwise the last such item's period is returned, or null if every item can be
     * bought. For example, [P1M not buyable, P1Y not buyable] gives "P1Y", and [P1M not buyable]
     * gives "P1M".
     */
    fun getSubscriptionPeriod(): String? {
        var period: String? = null
        for (augmentedSkuDetails: AugmentedSkuDetails in skuDetailsList) {
            if (!augmentedSkuDetails.canPurchase) {
                period = augmentedSkuDetails.subscriptionPeriod
                if (period == "P1Y") return period
            }
        }
        return period
    }

    fun setSkuDetailsList(list: List<AugmentedSkuDetails>) {
        // An equal list keeps the current reference. Nothing is redrawn here, so the caller has to
        // notify the adapter.
        if (list != skuDetailsList)
            skuDetailsList = list
    }

    inner class SkuDetailsViewHolder(val binding: SkulistItemBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            val holder = this
            // Set once per holder; the position is read at click time, so it follows the row after
            // rebinding.
            itemView.setOnClickListener {
                val skuDetails = getItem(holder.adapterPosition)
                if (skuDetails != null) {
                    selectedPosition = holder.adapterPosition
                    notifyDataSetChanged()
                }
            }
        }

        fun bind(skuDetails: AugmentedSkuDetails?) {
            if (skuDetails == null) return
            val adapter = this@SkuDetailsAdapter
            with(itemView) {

                val duration = skuDetails.title?.let { it.substring(0, it.indexOf("(")) }

                Log.i("sku_details", "${skuDetails.price}, ${skuDetails.subscriptionPeriod}")
                // price_amount_micros is in millionths of the currency unit, so 4990000 becomes
                // 4.99.
                val priceAmount = skuDetails.price_amount_micros.div(1000000.0)
                if (skuDetails.subscriptionPeriod == "P1M") {
                    binding.priceControl.setSubscribeIntervalValue("1")
                    binding.priceControl.setSubscribeAmountPerMonth(priceAmount, skuDetails.priceCurrencyCode)
                    binding.priceControl.setSubscribeAmountPerYear(priceAmount, skuDetails.priceCurrencyCode)
                }
                // A yearly price is split over 12 months, so 47.88 a year shows 3.99 a month; a
                // monthly offer passes the same amount to both the monthly and the yearly setter.
                if (skuDetails.subscriptionPeriod == "P1Y") {
                    binding.priceControl.setSubscribeIntervalValue("12")
                    binding.priceControl.setSubscribeAmountPerMonth(priceAmount.div(12), skuDetails.priceCurrencyCode)
                    binding.priceControl.setSubscribeAmountPerYear(priceAmount, skuDetails.priceCurrencyCode)
                }
                binding.priceControl.setStateOfController(adapterPosition == adapter.selectedPosition)
                val skuDetail = adapter.getItem(adapterPosition)!!
                // This flag is what selectedItem reads later.
                skuDetail.isSelected = adapterPosition == adapter.selectedPosition

                // This overrides the selection state set above. Normally the tile that cannot be
                // bought is highlighted; after runReverseSelection the buyable tiles are
                // highlighted.
                if (adapter.isExistPurchased) {
                    itemView.isEnabled = skuDetails.canPurchase
                    itemView.isEnabled = false
                    if (!isReverseSelection)
                        onDisabled(!skuDetails.canPurchase, resources)
                    else
                        onDisabled(skuDetails.canPurchase, resources)
                } else
                    itemView.isEnabled = true
                // Throws if setActivity has not been called.
                val screenWidth = DisplayMetricsHelper.getScreenWidth(adapter.activity!!)
                Log.e("SkuDetailsAdapter", "screen width -> $screenWidth")
                Log.e("SkuDetailsAdapter", "screen width -> ${screenWidth.div(2)}")
                val layoutParams = binding.priceControl?.layoutParams
                // The tile is square, with each side the screen width divided by the item count in
                // integer division, before toPX. For example, 360 wide with 2 items gives 180.
                layoutParams?.width = screenWidth.div(adapter.itemCount).toPX()
                layoutParams?.height = screenWidth.div(adapter.itemCount).toPX()
                // The same params object goes to both views, so the container and the tile share
                // one size.
                binding.priceControlContainer.layoutParams = layoutParams
                binding.priceControl.layoutParams = layoutParams
                binding.priceControl.requestLayout()
            }
        }

        /**
         * The flag is passed straight through as the tile's highlighted state.
         */
        private fun onDisabled(enabled: Boolean, res: Resources) {
            if (enabled) {
                with(itemView) {
                    binding.priceControl.setStateOfController(true)
                }
            } else {
                with(itemView) {
                    binding.priceControl.setStateOfController(false)
                }
            }
        }


    }

    companion object {
        private const val TAG = "SkuDetailsAdapter"
    }

}
