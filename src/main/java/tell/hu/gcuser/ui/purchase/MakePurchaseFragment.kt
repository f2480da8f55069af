/*
 * Lets the user view and buy subscriptions: SKU details from BillingViewModel fill a horizontal
 * SkuDetailsAdapter list, and purchases start through BillingViewModel.makePurchase. Each LiveData
 * update reorders the list, sizes the RecyclerView, and calls setSurfaceBySkues, which shows
 * either the purchase group or the active-subscription group depending on
 * adapter.isExistPurchased. The reset button switches an active subscriber back to the purchase
 * group, and the subscribe button then picks the SKU differently for users who already own one.
 * The toolbar is restyled on attach and on every resume, so the host activity must be
 * MainActivity.
 */
package tell.hu.gcuser.ui.purchase

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import tell.hu.gcuser.R
import tell.hu.gcuser.ui.main.MainActivity
import tell.hu.gcuser.adapters.SkuDetailsAdapter
import tell.hu.gcuser.database.billing.AugmentedSkuDetails
import tell.hu.gcuser.extensions.toPX
import tell.hu.gcuser.helpers.DisplayMetricsHelper
import tell.hu.gcuser.viewmodels.BillingViewModel

class MakePurchaseFragment : Fragment() {

    private val LOG_TAG = "MakePurchaseActivity"

    private lateinit var billingViewModel: BillingViewModel
    private var skuList = listOf<AugmentedSkuDetails>()
    /**
     * Created once per fragment instance; tapping a row skips the subscribe button and goes
     * straight to onPurchase.
     */
    var subsAdapter: SkuDetailsAdapter = object : SkuDetailsAdapter() {
        override fun onSkuDetailsClicked(item: AugmentedSkuDetails) {
            onPurchase(item)
        }
    }



    private var activeSubscribeGroup: Group? = null
    private var noActiveSubscribeGroup: Group? = null
    private lateinit var subscribeBtn: Button
    private lateinit var subscriptionResetBtn: Button
    private lateinit var skuRecyclerView: RecyclerView
    private lateinit var periodTextView: TextView

    private lateinit var firebaseAnalytics: FirebaseAnalytics
    companion object {
        private const val TAG = "MakePurchaseFragment"
        /**
         * Arguments are set to an empty Bundle, so the fragment takes no parameters.
         */
        fun getInstance(): MakePurchaseFragment {
            return MakePurchaseFragment().apply {
                arguments = Bundle()
            }
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View =
            inflater.inflate(R.layout.activity_make_purchase, container, false)

        // Registers this instance as MainActivity's current fragment as soon as its view is built.
        MainActivity.currentFragment = this
        // Throws if the fragment has no context, which cannot happen while onCreateView runs on an
        // attached fragment.
        firebaseAnalytics = context?.let { FirebaseAnalytics.getInstance(it) }!!
        periodTextView = view.findViewById(R.id.periodText)
        activeSubscribeGroup = view.findViewById(R.id.activeSubscribe)
        noActiveSubscribeGroup = view.findViewById(R.id.noActiveSubscribe)
        skuRecyclerView = view.findViewById(R.id.subs_recyclerView)
        subscriptionResetBtn = view.findViewById(R.id.subscription_reset_btn)


        // The adapter receives the activity before it is attached to the RecyclerView.
        subsAdapter.activity = requireActivity()
        attachAdapterToRecyclerView(skuRecyclerView,subsAdapter)
        billingViewModel = ViewModelProviders.of(this).get(BillingViewModel::class.java)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so it
        // never touches views from a previous onCreateView.
        billingViewModel.subsSkuDetailsListLiveData.observe(viewLifecycleOwner,
            Observer { skuDetailsList ->
                skuList = skuDetailsList
                var sortedList = mutableListOf<AugmentedSkuDetails>()
                sortedList = skuList as MutableList<AugmentedSkuDetails>
                // Reordering only happens when the first SKU is yearly; sorting compares the ISO
                // 8601 period strings, so "P1M" comes before "P1Y" and monthly ends up first.
                if(skuList.size>1){
                    Log.i("sku_details2", "${skuList[0].subscriptionPeriod}\n${skuList[1].subscriptionPeriod}")
                    if(skuList[0].subscriptionPeriod.equals("P1Y")){
                        sortedList=sortedList.sortedWith (compareBy { it.subscriptionPeriod }) as MutableList<AugmentedSkuDetails>
                    }
                    Log.i("sku_details2", "------ new\n${sortedList[0].subscriptionPeriod}\n${sortedList[1].subscriptionPeriod}")
                }
                subsAdapter.setSkuDetailsList(sortedList)
                val listSize = sortedList.size
                // The row height comes from screen width divided by the SKU count, converted with
                // toPX; for example, width 1080 and two SKUs give 540 before conversion. An empty
                // list skips this and so avoids dividing by zero.
                if(listSize > 0){
                    var maxWidth =  DisplayMetricsHelper.getScreenWidth(requireActivity())
                    Log.e(TAG,"width-> $maxWidth" )
                    Log.e(TAG,"width-> $listSize" )
                    var width = maxWidth/listSize
                    Log.e(TAG,"width-> $width" )
                    var lp = skuRecyclerView.layoutParams
                    lp?.height = width.toPX()
                    skuRecyclerView.layoutParams = lp
                    skuRecyclerView.requestLayout()
                }
                // Runs after setSkuDetailsList so that isExistPurchased and getSubscriptionPeriod
                // reflect the new list.
                setSurfaceBySkues(subsAdapter)
            })

        subscribeBtn = view.findViewById(R.id.subscribe_btn)


        subscribeBtn.text = requireContext().getString(R.string.in_app_subscribe_button)
        subscribeBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                // With no owned subscription the user's selected row is bought; otherwise the
                // adapter runs runReverseSelection and getSubscription supplies the first
                // purchasable SKU. A null from either path shows the failure toast.
                val skuDetails: AugmentedSkuDetails? = if(!subsAdapter.isExistPurchased){
                    subsAdapter.selectedItem
                }else{
                    subsAdapter.runReverseSelection()
                    getSubscription()
                }
                if (skuDetails != null) {
                    activity?.let { billingViewModel.makePurchase(it, skuDetails) }
                    Log.d(LOG_TAG, "starting purchase flow for SkuDetail:\n $skuDetails")
                } else {
                    Toast.makeText(context, "Unsuccessful subscription attempt!", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        })

        subscriptionResetBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Only switches the visible groups and relabels the subscribe button; nothing is
                // bought until the subscribe button is pressed.
                activeSubscribeGroup!!.visibility = View.GONE
                noActiveSubscribeGroup!!.visibility = View.VISIBLE
                subscribeBtn.text = requireContext().getString(R.string.in_app_change_subscrition_button)
                subscriptionResetBtn.visibility = View.GONE

            }
        })

        return view
    }

    /**
     * Scans skuList in its received order and returns the first SKU with canPurchase set, or null
     * when the list is empty or none can be purchased.
     */
    fun getSubscription(): AugmentedSkuDetails? {
        for (details in skuList) {
            if(details.canPurchase){
                return details
            }
        }
        return null
    }

    /**
     * Without a purchase, the purchase group is shown and the reset button is labeled as restore.
     * With a purchase, the active group and reset button appear and the current period is labeled.
     */
    private fun setSurfaceBySkues(adapter: SkuDetailsAdapter){

        if (!adapter.isExistPurchased) {


            activeSubscribeGroup!!.visibility = View.GONE
            noActiveSubscribeGroup!!.visibility = View.VISIBLE
            subscriptionResetBtn.text = requireContext().getString(R.string.in_app_restore_button)
            firebaseAnalytics.setUserProperty("YES", "isSubscribed")

        } else {
            activeSubscribeGroup!!.visibility = View.VISIBLE
            noActiveSubscribeGroup!!.visibility = View.GONE
            subscriptionResetBtn.visibility = View.VISIBLE
            subscriptionResetBtn.text = requireContext().getString(R.string.in_app_change_subscrition_button)
            firebaseAnalytics.setUserProperty("NO", "isSubscribed")
            val subscriptionPeriod = adapter.getSubscriptionPeriod()
            if (subscriptionPeriod != null)
            {
                periodTextView.visibility=View.VISIBLE
                // Only "P1Y" and "P1M" get a label; any other non-null period leaves the text view
                // visible with whatever text it already had.
                if(subscriptionPeriod=="P1Y"){
                    periodTextView.text= requireContext().getString(R.string.yearly)
                }else if(subscriptionPeriod=="P1M"){
                    periodTextView.text= requireContext().getString(R.string.monthly)
                }
            }else
            {
                periodTextView.visibility=View.GONE
            }

        }
    }

    /**
     * Attaches the SkuDetailsAdapter to a RecyclerView. Also sets a LayoutManager for the RecyclerView.
     */
    private fun attachAdapterToRecyclerView(recyclerView: RecyclerView, skuAdapter: SkuDetailsAdapter) {
        recyclerView.apply {
            // A horizontal LinearLayoutManager places the SKU cards side by side, which is why the
            // height is derived from the screen width per item.
            layoutManager = LinearLayoutManager(this@MakePurchaseFragment.context, RecyclerView.HORIZONTAL, false)
            adapter = skuAdapter
        }
    }

    /**
     * Launches the billing flow.
     */
    private fun onPurchase(item: AugmentedSkuDetails) {
        Log.i(LOG_TAG, "starting purchase flow for SkuDetail:\n $item")
      activity?.let { billingViewModel.makePurchase(it,item) }
    }



    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Called here so the toolbar is set as soon as the fragment attaches, before any view
        // exists.
        toolbarUI()
    }

    override fun onResume() {
        super.onResume()
        // Redraws every row on return to the fragment, for example after the billing flow closes.
        subsAdapter.notifyDataSetChanged()
        toolbarUI()
    }
    private fun toolbarUI(){
        // The cast throws if the fragment is hosted by any activity other than MainActivity.
        val activity=activity as MainActivity
        val abnew: ActionBar? = activity.supportActionBar

        // Every view lookup goes through safe calls, so a missing action bar or custom view leaves
        // the toolbar unchanged.
        val mCustomView = abnew?.customView
        abnew?.setHomeButtonEnabled(true)
        abnew?.setDisplayShowHomeEnabled(true)

        val toolbarText = mCustomView?.findViewById<TextView>(R.id.toolbarText)
        val gateIconIV = mCustomView?.findViewById<ImageView>(R.id.gateIconIV)
        // The gate icon and left icon are hidden and the title is set to the menu7 string.
        gateIconIV?.visibility = View.GONE
        toolbarText?.text = getText(R.string.menu7)

        val toolbarLeftIcon = mCustomView?.findViewById<ImageView>(R.id.toolbarLeftIcon)
        toolbarLeftIcon?.visibility = View.GONE
    }

}
