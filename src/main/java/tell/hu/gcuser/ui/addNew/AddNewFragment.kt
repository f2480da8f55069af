package tell.hu.gcuser.ui.addNew

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import com.bbeniful.betworklistener.listener.BetworkChecker
import com.bbeniful.betworklistener.listener.BetworkRegister

import tell.hu.gcuser.R
import tell.hu.gcuser.databinding.AddNewDeviceFragmentBinding
import tell.hu.gcuser.enums.Messages
import tell.hu.gcuser.extensions.toDp
import tell.hu.gcuser.firebase.database.DeviceService
import tell.hu.gcuser.fragments.interfaces.ReplaceFragmentInterface
import tell.hu.gcuser.permission.AppPermission
import tell.hu.gcuser.ui.main.MainActivity
import tell.hu.gcuser.ui.qrCodeScanner.QRCodeScannerActivity
import tell.hu.gcuser.ui.successAddDevice.SuccessAddDeviceFragment
import tell.hu.gcuser.ui.toolbar.ToolbarBuilder

class AddNewFragment: Fragment(), ReplaceFragmentInterface {

    private lateinit var binding: AddNewDeviceFragmentBinding
    private val viewModel: AddNewViewModel by viewModels()

    /**
     * Registered as a property initializer because AndroidX requires result launchers to be
     * registered before the fragment reaches CREATED. Results other than RESULT_OK, such as a
     * cancelled scan, are ignored.
     */
    private val qrCodeActivityResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The scanned string is read from the result Intent under the same Messages key the
            // scanner writes it with.
            processWithQRCodeData(
                result.data!!.getStringExtra(Messages.PASS_DATAS_FROM_QR_CODE_SCANNER_TO_SUCCESS_ADD_NEW_FRAGMENT.toString())
            )
        }
    }

    companion object {
        /**
         * The arguments bundle starts empty; the fragment needs no input.
         */
        fun getInstance(): AddNewFragment {
            return AddNewFragment().apply {
                Bundle().also { bundle ->
                    arguments = bundle
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AddNewDeviceFragmentBinding.inflate(inflater, container, false)
        // Registers this fragment with MainActivity as the current one each time its view is
        // created.
        MainActivity.setCurrentFragment(this)
        BetworkRegister.registerBetwork(this)
        openQrCodeActivity()
        return binding.root
    }

    /**
     * On click event for the QR code scanner interface
     * @return Nothing
     */
    private fun openQrCodeActivity() {
        // Runs on every network state change. The click listener is set again each time, so a tap
        // always acts on the latest state.
        BetworkChecker.networkStateAsLiveData.observe(viewLifecycleOwner) { state ->
            binding.surface3.text = getString(viewModel.setNetworkStateText(state))
            binding.qrCodeBtn1.setImageResource(viewModel.getStatusIcon(state))
            binding.surface2.backgroundTintList = ContextCompat.getColorStateList(
                requireContext(),
                viewModel.getStatusColor(state)
            )
            binding.surface2.setOnClickListener {
                // Permission is requested on every tap, online or offline.
                AppPermission.askPermission(requireActivity())
                if (state) {
                    // The devices listener is detached before the scanner opens.
                    DeviceService.unsubscribeDevicesListener()
                    val intent = Intent(activity, QRCodeScannerActivity::class.java)
                    qrCodeActivityResultLauncher.launch(intent)
                } else {
                    // setNetworkStateText returns a string resource id, which Toast.makeText
                    // accepts directly.
                    Toast.makeText(requireContext(), viewModel.setNetworkStateText(state), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Function to process with the saved data from the QR code scanner interface
     * @param result - the data of the QR code which might be valid
     * @return Nothing
     */
    private fun processWithQRCodeData(result: String?) {

        // Get returned data from the QR code scanner interface
        val (qrCodeState, errorText) = viewModel.processWithQRCodeData(result = result, context = requireContext())

        // Process with it to decide if the data is really correct QR code
        when(qrCodeState) {
            QRCodeState.INCORRECT_QRCODE -> {
                Toast.makeText(context, errorText, Toast.LENGTH_LONG).show()
                toolbarUI() // Restore the toolbar
            }
            QRCodeState.CORRECT_FORMAT -> {
                /** If the data is correct QR code, start the SuccessAddDeviceFragment
                 * and pass the saved data in its arguments */
                SuccessAddDeviceFragment.getInstance().apply {
                    // The raw QR string is passed on unchanged under QR_CODE_SCANNER_KEY.
                    Bundle().also { bundle ->
                        bundle.putString(Messages.QR_CODE_SCANNER_KEY.toString(), result)
                        arguments = bundle
                    }
                }.also {
                    swapFragment(it)
                }
            }
            else -> {}
        }
    }

    /**
     * Replaces the content of R.id.container and adds it to the back stack, so Back returns here.
     * commitAllowingStateLoss does not throw after the state is saved, but the transaction may be
     * lost if the activity is restored.
     */
    override fun swapFragment(fragment: Fragment, tag: String?) {
        requireActivity().supportFragmentManager
            .beginTransaction()
            .replace(R.id.container, fragment, tag)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /**
     * To change the MainActivity string resource in Toolbar to `AddNewFragment` string resource
     * @param context - the context
     * @return Nothing
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs on attach and again in onResume, because another screen may have changed the shared
        // toolbar in between. The host activity must be MainActivity or the cast throws.
        toolbarUI()
    }

    /**
     * To change the MainActivity string resource in Toolbar to `AddNewFragment` string resource
     * and register the betworkListener when back to this fragment
     * @return Nothing
     */
    override fun onResume() {
        super.onResume()
        toolbarUI()
        // Registered again on resume so network updates continue after returning from another
        // screen.
        BetworkRegister.registerBetwork(this)
    }

    /**
     * To change the MainActivity string resource in Toolbar to `AddNewFragment` string resource
     * @return Nothing
     */
    private fun toolbarUI() {

        // Connect to the main view to get the toolbar UI elements
        val mainActivity: MainActivity = activity as MainActivity
        val toolbar: ActionBar? = mainActivity.supportActionBar
        val toolbarLayout: View? = toolbar?.customView
        toolbar?.setDisplayHomeAsUpEnabled(true)
        val drawer: DrawerLayout = mainActivity.binding.drawerLayout
        // Unlocking keeps the drawer usable on this screen.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        toolbar?.setHomeButtonEnabled(true)
        toolbar?.setDisplayShowHomeEnabled(true)
        val toolbarText: AppCompatTextView? = toolbarLayout?.findViewById(R.id.toolbarText)

        val toolbarGateIconIV: ImageView? = toolbarLayout?.findViewById(R.id.gateIconIV)
        toolbarGateIconIV?.visibility = View.GONE

        toolbarText?.text = getText(R.string.menu2)
        // Only the left padding changes, to 7 dp; the other sides keep their current values.
        toolbarText?.setPadding(7.toDp(requireContext()), toolbarText.paddingTop, toolbarText.paddingRight, toolbarText.paddingBottom)

        val toolbarLeftIcon: ImageView? = toolbarLayout?.findViewById(R.id.toolbarLeftIcon)
        toolbarLeftIcon?.visibility = View.GONE

        ToolbarBuilder.getInstance().getToolbarView(toolbar)
        ToolbarBuilder.getInstance().setConstraintLayoutParamsToToolbarTextView(true)
    }
}
