/*
 * Shows a help screen of four collapsible sections and restyles the host activity's action bar for
 * it. When the view is created, each section's title and arrow get click listeners that pass that
 * section's content, divider line and arrow to the view model, which toggles them. The action bar
 * is set on attach and again on every resume.
 */
package tell.hu.gcuser.ui.help

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import tell.hu.gcuser.R
import tell.hu.gcuser.databinding.HelpFragmentBinding
import tell.hu.gcuser.ui.main.MainActivity

class HelpFragment : Fragment() {

    private val viewModel: HelpViewModel by viewModels()
    companion object {
        // The same strings HelpViewModel stores in and compares with a content view's tag to
        // record whether a section is open.
        const val ITEM_HIDE = "ITEM_HIDE"
        const val ITEM_SHOW = "ITEM_SHOW"

        // Gives the fragment an empty arguments Bundle, so arguments is non-null but holds no
        // keys.
        fun getInstance(): HelpFragment {
            val fragment = HelpFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * Assigned in onCreateView; the segment methods and their click listeners read it, so calling
     * them before the view is created throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: HelpFragmentBinding

    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle? ): View {
        binding = HelpFragmentBinding.inflate(inflater, container, false)
        MainActivity.setCurrentFragment(this)

        // Each call wires one section; the first click on an untagged section treats it as closed
        // and opens it, whatever visibility the layout gave it.
        usageViewSegment()
        deviceViewSegment()
        addMoreViewSegment()
        premiumViewSegment()

        return binding.root
    }

    fun usageViewSegment() {
        // Title and arrow share one listener body, so tapping either toggles the section; the
        // arrow is passed too so its rotation follows the state.
        arrayOf(binding.helpAppUsageTitle, binding.helpAppUsageArrow).forEach { view ->
            view.setOnClickListener {
                viewModel.showOrHideView(binding.helpAppUsageContent, binding.helpAppUsageLine, binding.helpAppUsageArrow)
            }
        }
    }

    fun deviceViewSegment() {
        arrayOf(binding.helpAddDeviceTitle, binding.helpAddDeviceArrow).forEach { view ->
            view.setOnClickListener {
                viewModel.showOrHideView(binding.helpAddDeviceContent, binding.helpAddDeviceLine, binding.helpAddDeviceArrow)
            }
        }
    }

    fun addMoreViewSegment() {
        arrayOf(binding.helpAddMoreDeviceTitle, binding.helpAddMoreDeviceArrow).forEach { view ->
            view.setOnClickListener {
                viewModel.showOrHideView( binding.helpAddMoreDeviceContent, binding.helpAddMoreDeviceLine, binding.helpAddMoreDeviceArrow )
            }
        }
    }

    fun premiumViewSegment() {
        arrayOf(binding.helpPremiumFunctionsTitle, binding.helpPremiumArrow).forEach { view ->
            view.setOnClickListener {
                viewModel.showOrHideView(binding.helpPremiumFunctionsContent, binding.helpPremiumFunctionsLine, binding.helpPremiumArrow)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        toolbarUI()
    }

    override fun onResume() {
        super.onResume()
        // Re-applied on every resume, not only at attach, so the title and hidden icons are set
        // again whenever this fragment returns to the foreground.
        toolbarUI()
    }

    private fun toolbarUI() {
        // The cast requires the host to be MainActivity or it throws ClassCastException; a null
        // action bar or custom view makes the safe calls skip every change.
        val activity =  activity as MainActivity
        val actionbar: ActionBar? = activity.supportActionBar
        val actionBarView: View? = actionbar?.customView
        actionbar?.setHomeButtonEnabled(true)
        actionbar?.setDisplayShowHomeEnabled(true)

        val toolbarText = actionBarView?.findViewById<AppCompatTextView>(R.id.toolbarText)
        val gateIcon = actionBarView?.findViewById<ImageView>(R.id.gateIconIV)
        gateIcon?.visibility = View.GONE

        // Shows the menu5 text as the title and hides the left icon of the shared custom view,
        // alongside the gate icon above.
        toolbarText?.text = getText(R.string.menu5)
        val leftIcon = actionBarView?.findViewById<ImageView>(R.id.toolbarLeftIcon)
        leftIcon?.visibility = View.GONE
    }

}
