/*
 * Shows the registration form, checks the email and passwords through RegistrationViewModel and
 * passes valid input to FirebaseLoginManager to register. Each press of the next button greys it
 * out and starts a shared timer that turns it green again, whether or not validation passes.
 * Toolbar setup runs on attach and again on resume, so the title, icons, locked drawer and up
 * indicator are reapplied.
 */
package tell.hu.gcuser.ui.login

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import tell.hu.gcuser.R
import tell.hu.gcuser.databinding.FragmentRegistrationBinding
import tell.hu.gcuser.extensions.toDp
import tell.hu.gcuser.firebase.FirebaseLoginManager
import tell.hu.gcuser.general.KeyboardHelper
import tell.hu.gcuser.helpers.HomeAsUpIndicatorHelper
import tell.hu.gcuser.ui.main.MainActivity

class RegistrationFragment: Fragment() {

    private lateinit var binding: FragmentRegistrationBinding
    private val viewModel: RegistrationViewModel by viewModels()

    companion object {
        // Kept in the companion, so one timer is shared by all instances; each timeoutHandle call
        // replaces it, and the click handler needs it assigned first.
        private lateinit var timer: CountDownTimer

        // Creates the fragment with an empty argument bundle.
        fun getInstance(): RegistrationFragment {
            val fragment =
                RegistrationFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    // Re-enables the next button on the second tick after it was pressed
    private fun timeoutHandle() {
        timer = object :
            CountDownTimer(2000, 1000) {
            // Counts ticks for the current run; resetting it to 0 on the second tick lets later
            // presses start the same timer again.
            var i = 0
            override fun onTick(millisUntilFinished: Long) {
                i++
                if (i == 2) {
                    i = 0
                    binding.nextBtn.isEnabled = true
                    binding.nextBtn.setBackgroundResource(R.drawable.button_green_background)
                    // Cancelling here stops the countdown once the button is restored, so the rest
                    // of that run is skipped.
                    timer.cancel()
                }
            }

            override fun onFinish() {
                timer.cancel()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentRegistrationBinding.inflate(inflater, container, false)
        MainActivity.setCurrentFragment(this)

        timeoutHandle()

        KeyboardHelper.hideKeyboard(requireActivity(), binding.root)

        FirebaseLoginManager.authentication(requireContext())

        binding.nextBtn.setOnClickListener {
            binding.nextBtn.isEnabled = false
            binding.nextBtn.setBackgroundResource(R.drawable.button_grey_focus)
            // The timer starts before validation, so the button comes back even when the input is
            // rejected below.
            timer.start()

            val email = binding.email.text.toString()
            val password = binding.password.text.toString()
            val passwordAgain = binding.passwordAgain.text.toString()

            if (!viewModel.isCorrectInputRules(email, password, passwordAgain, requireContext())) return@setOnClickListener

            LoginFragment.isShowLoadingMutableState.value = true

            FirebaseLoginManager.registrationEmailAndFacebook(email, password, requireActivity())
        }

        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before the view exists and casts the host to MainActivity, so this fragment only
        // works inside MainActivity.
        toolbarUI()
        FirebaseLoginManager.signInUserIfNeed(requireActivity())
    }

    override fun onResume() {
        super.onResume()
        toolbarUI()
    }

    private fun toolbarUI() {
        val actionBar: ActionBar? = (activity as MainActivity).supportActionBar
        var customView: View? = null
        if (actionBar != null) {
            customView = actionBar.customView
        }

        actionBar?.setDisplayHomeAsUpEnabled(true)

        val drawerLayout = (activity as MainActivity).binding.drawerLayout
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        val title = customView?.findViewById<AppCompatTextView>(R.id.toolbarText)
        val gateIconIV = customView?.findViewById<ImageView>(R.id.gateIconIV)
        gateIconIV?.visibility = View.GONE
        val gate = customView?.findViewById<ImageView>(R.id.toolbarLeftIcon)
        gate?.visibility = View.GONE
        title?.text = getText(R.string.registration_title)

        title?.setPadding(7.toDp(requireContext()), title.paddingTop, title.paddingRight, title.paddingBottom)

        // The helper returns the up icon with a view id; the id goes to the custom toolbar view
        // and the icon becomes the up indicator.
        val (icon, id) = HomeAsUpIndicatorHelper.getIconWithViewId(true, requireContext())
        actionBar?.customView?.id = id
        actionBar?.setHomeAsUpIndicator(icon)

    }
}
