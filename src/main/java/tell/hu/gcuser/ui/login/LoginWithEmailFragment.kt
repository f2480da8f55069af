/*
 * Collects an email address and asks Firebase to send a sign-in link to it. When the view is
 * created, the fragment registers itself with MainActivity, calls
 * FirebaseLoginManager.authentication, hides the keyboard and wires the next button. A click
 * validates the email through the view model before any link is sent. The toolbar setup casts the
 * host to MainActivity, so the fragment only works inside that activity.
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
import tell.hu.gcuser.databinding.FragmentLoginWithEmailBinding
import tell.hu.gcuser.extensions.toDp
import tell.hu.gcuser.firebase.FirebaseLoginManager
import tell.hu.gcuser.general.KeyboardHelper
import tell.hu.gcuser.helpers.HomeAsUpIndicatorHelper
import tell.hu.gcuser.ui.main.MainActivity

class LoginWithEmailFragment : Fragment() {
    private  lateinit var binding: FragmentLoginWithEmailBinding
    private val viewModel: LoginWithEmailViewModel by viewModels<LoginWithEmailViewModel>()
    companion object {
        fun getInstance(): LoginWithEmailFragment {
            return LoginWithEmailFragment().apply {
                // An empty Bundle makes arguments non-null even though nothing is stored in it.
                arguments = Bundle()
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false leaves attaching the view to the fragment manager; returning the root
        // below hands it over.
        binding = FragmentLoginWithEmailBinding.inflate(inflater, container, false)
        MainActivity.setCurrentFragment(this)
        initialization()
        nextBtn()
        return binding.root
    }

    private fun initialization() {
        FirebaseLoginManager.authentication(requireContext())
        KeyboardHelper.hideKeyboard(
            requireActivity(),
            binding.root
        )
    }

    private fun nextBtn() {
        binding.nextBtn.setOnClickListener {
            val email = binding.email.text.toString()
            // check the inputs
            if (viewModel.isCorrectInputRules(email,requireContext()).not()) return@setOnClickListener
            FirebaseLoginManager.sendSignInLink(email,FirebaseLoginManager.buildActionCodeSettings(requireActivity()),requireActivity())
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        toolbarUI()
        // Runs on every attach, before any view exists, so it must not touch binding.
        FirebaseLoginManager.signInUserIfNeed(requireActivity())
    }

    override fun onResume() {
        super.onResume()
        // Repeats the toolbar setup so the title, back arrow and drawer lock are restored whenever
        // the fragment resumes.
        toolbarUI()
    }

    private fun toolbarUI() {
        val toolbar = (activity as MainActivity).supportActionBar
        val customView = toolbar?.customView
        // to enable the back icon
        toolbar?.setDisplayHomeAsUpEnabled(true)
        (activity as MainActivity)
            .binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        val text = customView?.findViewById<AppCompatTextView>(R.id.toolbarText)
        customView?.findViewById<ImageView>(R.id.gateIconIV)?.visibility = View.GONE
        customView?.findViewById<ImageView>(R.id.toolbarLeftIcon)?.visibility = View.GONE

        text?.text = getText(R.string.sign_in_title)
        // Only the left padding changes, to 7 dp; the other sides keep their current values.
        text?.setPadding(
            7.toDp(requireContext()),
            text.paddingTop,
            text.paddingRight,
            text.paddingBottom
        )

        // The pair's first value is the up-arrow drawable and its second is an id given to the
        // toolbar's custom view.
        val backArrow = HomeAsUpIndicatorHelper.getIconWithViewId(true,requireContext())
        toolbar?.customView?.id = backArrow.second
        toolbar?.setHomeAsUpIndicator(backArrow.first)

    }

}
