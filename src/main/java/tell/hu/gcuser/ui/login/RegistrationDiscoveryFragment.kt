/*
 * Collects an email and, once the view model accepts its format, asks FirebaseLoginManager to send
 * a password reset to that address. When the view is created, the fragment registers itself with
 * MainActivity, hides the keyboard and starts authentication before wiring the next button.
 * Toolbar setup runs on attach and again on resume. It locks the drawer closed, hides two toolbar
 * icons, sets the forgotten-password title and swaps the up indicator.
 */
package tell.hu.gcuser.ui.login

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import tell.hu.gcuser.R
import tell.hu.gcuser.databinding.FragmentDiscoveryRegistrationBinding
import tell.hu.gcuser.extensions.toDp
import tell.hu.gcuser.firebase.FirebaseLoginManager
import tell.hu.gcuser.general.KeyboardHelper
import tell.hu.gcuser.helpers.HomeAsUpIndicatorHelper
import tell.hu.gcuser.ui.main.MainActivity

class RegistrationDiscoveryFragment : Fragment() {
    private val viewModel: RegistrationDiscoveryViewModel by viewModels()
    private lateinit var binding: FragmentDiscoveryRegistrationBinding

    companion object {
        /**
         * Gives the fragment an empty arguments bundle, so no values are passed in.
         */
        fun getInstance(): RegistrationDiscoveryFragment {
            val fragment = RegistrationDiscoveryFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDiscoveryRegistrationBinding.inflate(inflater, container, false)
        MainActivity.setCurrentFragment(this)
        KeyboardHelper.hideKeyboard(requireActivity(), binding.root)

        FirebaseLoginManager.authentication(requireContext())

        binding.nextBtn.setOnClickListener {
            val email = binding.email.text.toString()
            // If the format check fails, this listener does nothing more and no reset is sent.
            if (viewModel.isCorrectEmailFormat(email,requireContext())) {
                FirebaseLoginManager.sendPasswordReset(email, requireActivity())
            }
        }

        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // toolbarUI casts the activity to MainActivity, so attaching this fragment to any other
        // activity makes the cast throw here.
        toolbarUI()
        FirebaseLoginManager.signInUserIfNeed(requireActivity())

    }

    override fun onResume() {
        super.onResume()
        // Runs again on every resume, not only on the first attach.
        toolbarUI()
    }

    private fun toolbarUI(){
        val mainActivity = activity as MainActivity
        val actionBar = mainActivity.supportActionBar
        val toolbar = actionBar?.customView

        actionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as MainActivity).binding.apply {
            this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }

        val title = toolbar?.findViewById<AppCompatTextView>(R.id.toolbarText)
        val gateLeftIcon = toolbar?.findViewById<ImageView>(R.id.gateIconIV)
        gateLeftIcon?.visibility = View.GONE

        val gateRightIcon = toolbar?.findViewById<ImageView>(R.id.toolbarLeftIcon)
        gateRightIcon?.visibility = View.GONE

        title?.text = getText(R.string.forgotten_password_title)
        // Only the left padding changes, to 7 converted by toDp; the top, right and bottom
        // paddings are kept.
        title?.setPadding(7.toDp(requireContext()), title.paddingTop, title.paddingRight, title.paddingBottom)

        // The pair's first value is the indicator drawable, and its second is a view id given to
        // the custom toolbar view.
        val iconInfo = HomeAsUpIndicatorHelper.getIconWithViewId(true, requireContext()) //put the result in pair var
        actionBar?.customView?.id = iconInfo.second
        actionBar?.setHomeAsUpIndicator(iconInfo.first) //change icon
    }
}
