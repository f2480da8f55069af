/*
 * Shows the sign-in screen, with a horizontal list of login types, email and password fields, and
 * links to password recovery and registration. Each choice goes either to FirebaseLoginManager or
 * to another screen through StartScreenHelper. onCreateView wires the parts in a fixed order: the
 * loading dialog is built before the listener that shows it, and the adapter is created before it
 * is attached and filled from the view model. The loading state is a static flow in the companion:
 * the next button sets it to true, and setting it to false dismisses the dialog. Google results
 * come back through onActivityResult, and every other request code goes to the Facebook callback
 * manager.
 */
package tell.hu.gcuser.ui.login

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatTextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch

import tell.hu.gcuser.R
import tell.hu.gcuser.adapters.LoginTypeListAdapter
import tell.hu.gcuser.databinding.FragmentLoginBinding
import tell.hu.gcuser.dialogs.LoadingDialog
import tell.hu.gcuser.enums.LoginTypeEnum
import tell.hu.gcuser.firebase.FirebaseLoginManager
import tell.hu.gcuser.general.KeyboardHelper
import tell.hu.gcuser.helpers.HomeAsUpIndicatorHelper
import tell.hu.gcuser.helpers.LoginTypeModel
import tell.hu.gcuser.helpers.StartScreenHelper
import tell.hu.gcuser.permission.AppPermission
import tell.hu.gcuser.ui.main.MainActivity
import tell.hu.gcuser.ui.toolbar.ToolbarBuilder
import tell.hu.gcuser.utils.FragmentTags

class LoginFragment : Fragment() {

    companion object {
        /**
         * Each call returns a new fragment with an empty argument bundle.
         */
        fun getInstance(): LoginFragment {
            val fragment = LoginFragment()
            fragment.arguments = Bundle()
            return fragment
        }
        /**
         * The getter of instance would compile to getInstance() and clash with the method above,
         * so it is renamed for the JVM; each read still builds a fresh fragment.
         */
        @get:JvmName("instance")
        val instance get() = getInstance()

        /**
         * The flow starts at null, so the listener stays idle until a first true or false is
         * posted. Because it lives in the companion, all instances share it and it outlives any
         * one fragment.
         */
        val isShowLoadingMutableState = MutableStateFlow<Boolean?>(null)
        val isShowLoadingDialogState = isShowLoadingMutableState.asStateFlow()

        /**
         * This is public and static, and it is replaced with a new dialog every time onCreateView
         * runs.
         */
        @SuppressLint("StaticFieldLeak")
        var loadingDialog: Dialog? = null
    }

    private var TAG: String = "firebase_login"
    private lateinit var loginTypeListAdapter: LoginTypeListAdapter

    private val viewModel: LoginViewModel by viewModels()
    private lateinit var binding: FragmentLoginBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentLoginBinding.inflate(inflater, container, false)
        // Registers this fragment as the current one in MainActivity before any setup runs.
        MainActivity.setCurrentFragment(this@LoginFragment)

        // This must run before loadingDialogListener, which skips showing anything while
        // loadingDialog is null.
        setLoadingDialog()
        initialization()
        val manager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.loginTypeRecyclerview.layoutManager = manager
        LinearLayoutManager(requireContext())
        createAdapterAndClickHandler()
        binding.loginTypeRecyclerview.adapter = loginTypeListAdapter
        // The adapter gets its login types from the view model only after it is attached to the
        // list.
        loginTypeListAdapter.setLoginTypeList(viewModel.createLoginTypeList())
        forgetPassword()
        registration()
        nextBtn()
        loadingDialogListener()
        disableOnBackPressed()
        // Permissions are requested every time the view is created, not only once.
        AppPermission.askPermission(requireActivity())
        return binding.root
    }

    private fun setLoadingDialog() {
        loadingDialog = LoadingDialog.loadingDialog(requireActivity())
        // The safe call on findViewById leaves the label unset if the dialog layout has no such
        // text view.
        loadingDialog!!.findViewById<TextView>(R.id.loadingDialogSecondaryTextOne)?.text = getString(R.string.please_waiting)
    }

    private fun initialization() {
        // Authentication is set up here, before the user can pick any login type.
        FirebaseLoginManager.authentication(requireContext())
        FirebaseLoginManager.googleInitialization(requireContext())
        KeyboardHelper.hideKeyboard(requireActivity(), binding.root)
    }

    private fun createAdapterAndClickHandler() {
        loginTypeListAdapter = LoginTypeListAdapter(requireContext(), object : LoginTypeListAdapter.OnLoginTypeSelected {
            override fun onLoginTypeSelected(loginType: LoginTypeModel) {
                // EMAIL opens a separate screen, while the other types call the manager directly.
                // Any other value falls into the empty branch and does nothing.
                when (loginType.type) {
                    LoginTypeEnum.EMAIL -> {
                        StartScreenHelper.swapFragment(LoginWithEmailFragment.getInstance())
                    }

                    LoginTypeEnum.FACEBOOK -> {
                        FirebaseLoginManager.facebookLogin(requireContext(), this@LoginFragment, requireActivity())
                    }

                    LoginTypeEnum.GOOGLE -> {
                        // Google is initialized again just before the sign-in intent is built.
                        FirebaseLoginManager.googleInitialization(requireContext())
                        // The result of this intent comes back to onActivityResult with RC_SIGN_IN
                        // as its request code.
                        startActivityForResult(FirebaseLoginManager.googleLogin(), FirebaseLoginManager.RC_SIGN_IN)
                    }

                    LoginTypeEnum.APPLE -> {
                        appleLogin()
                    }

                    else -> {}
                }
            }
        })
    }

    private fun appleLogin() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.i(TAG, "requestCode:${requestCode}")

        // A request code equal to RC_SIGN_IN is handled as the Google response. Every other code,
        // including ones unrelated to login, is forwarded to the Facebook callbackManager.
        if (requestCode == FirebaseLoginManager.RC_SIGN_IN) {
            FirebaseLoginManager.serverResponseFromGoogle(data, requireActivity())
        } else {
            FirebaseLoginManager.callbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun forgetPassword() {
        binding.forgetPassword.setOnClickListener {
            StartScreenHelper.swapFragment(RegistrationDiscoveryFragment.getInstance())
        }
    }

    private fun registration() {
        binding.registration.setOnClickListener {
            StartScreenHelper.swapFragment(RegistrationFragment.getInstance())
        }
    }

    private fun nextBtn() {
        binding.nextBtn.setOnClickListener {
            val email = binding.email.text.toString()
            val password = binding.password.text.toString()
            // If the view model rejects the input, the handler returns before the dialog is shown
            // or a login starts.
            if (!viewModel.isCorrectInputRules(email, password, requireContext())) {
                return@setOnClickListener
            }
            // Setting the state to true before the login call lets the collector show the dialog
            // while the login runs.
            isShowLoadingMutableState.value = true
            FirebaseLoginManager.loginEmailAndFacebook(email, password, requireActivity())
        }
    }

    private fun loadingDialogListener() {
        lifecycleScope.launch {
            // Nulls present at launch are skipped until the first request arrives; after that,
            // collection stops for good at the next null.
            // The null check before `!!` is therefore never reached with null.
            isShowLoadingDialogState.dropWhile { it == null }.takeWhile { it != null }.collectLatest { showLoading ->
                if (loadingDialog != null) {
                    // With collectLatest, a newer value cancels the handling of an older one; show
                    // and dismiss do not suspend, so each value is still handled in full.
                    if (showLoading!!) {
                        loadingDialog!!.show()
                    } else {
                        loadingDialog!!.dismiss()
                    }
                }
            }
        }
    }

    private fun disableOnBackPressed() {
        // The callback is enabled from the start, so back presses are consumed while this view
        // exists.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Block
            }
        }
        // Tying the callback to viewLifecycleOwner removes it when the view is destroyed, which
        // restores normal back handling.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    /**
     * onAttach runs before onCreateView, so the toolbar is set and signInUserIfNeed is called on
     * every attach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        toolbarUI()
        FirebaseLoginManager.signInUserIfNeed(requireActivity())
    }

    /**
     * The toolbar setup is applied again on every resume, not only on attach.
     */
    override fun onResume() {
        super.onResume()
        toolbarUI()
    }

    private fun toolbarUI() {
        // The cast assumes the host is MainActivity; under any other host it throws a
        // ClassCastException.
        val supportActionBar = (activity as MainActivity).supportActionBar
        supportActionBar?.customView?.findViewById<AppCompatTextView>(R.id.toolbarText)?.text = getText(R.string.sign_in_title)
        supportActionBar?.customView?.findViewById<ImageView>(R.id.gateIconIV)?.visibility = View.GONE

        supportActionBar?.customView?.findViewById<ImageView>(R.id.toolbarLeftIcon)?.visibility = View.GONE
        // With the LOGIN_FROM_MENU tag, the toolbar shows an up arrow and its icon from the
        // helper. Any other tag hides the up arrow, locks the drawer closed once MainActivity
        // reports that it was created, and builds the toolbar with 90.
        if (this.tag.equals(FragmentTags.LOGIN_FROM_MENU)) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            val iconWithViewId = HomeAsUpIndicatorHelper.getIconWithViewId(false, requireContext())
            supportActionBar?.setHomeAsUpIndicator(iconWithViewId.first)
            // The custom view takes the view id that the helper returns alongside the icon.
            supportActionBar?.customView?.id = iconWithViewId.second
            ToolbarBuilder.getInstance().getToolbarView(supportActionBar)
        } else {
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
            if (MainActivity.getDidCreate()) {
                (activity as MainActivity).binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }
            ToolbarBuilder.getInstance().getToolbarView(supportActionBar, 90)
        }
        // This runs in both branches, after the toolbar view has been built.
        ToolbarBuilder.getInstance().setConstraintLayoutParamsToToolbarTextView(true)
    }
}
