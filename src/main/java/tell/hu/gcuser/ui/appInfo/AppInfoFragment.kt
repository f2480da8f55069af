/*
 * Builds the app info screen, which shows the version name, build time and app ID, plus web and
 * email links and a bug report button. onCreateView inflates the binding, wires every view in
 * initViews and registers the fragment with MainActivity as the current fragment. Version, build
 * time and clipboard copying come from AppInfoViewModel, while the app ID comes from
 * AndroidAppIDManager. The toolbar is set up again on attach and on every resume, so the host
 * activity must be MainActivity.
 */
package tell.hu.gcuser.ui.appInfo

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import tell.hu.gcuser.R
import tell.hu.gcuser.databinding.AppInfoFragmentBinding
import tell.hu.gcuser.extensions.toDP
import tell.hu.gcuser.firebase.database.DeviceService
import tell.hu.gcuser.managers.AndroidAppIDManager
import tell.hu.gcuser.ui.main.MainActivity
import tell.hu.gcuser.ui.reportBug.ReportBugActivity
import tell.hu.gcuser.ui.toolbar.ToolbarBuilder

/**
 * Passed through toDP before it becomes the app ID text size, and only when the app ID group is
 * being hidden.
 */
private const val TEXT_SIZE = 40

class AppInfoFragment : Fragment() {

    private lateinit var binding: AppInfoFragmentBinding
    private val viewModel: AppInfoViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root itself;
        // initViews must run after this assignment because it reads binding fields.
        binding = AppInfoFragmentBinding.inflate(inflater, container, false)
        initViews()
        MainActivity.setCurrentFragment(this)
        return binding.root
    }

    private fun openBrowserChooser(url: String) {
        // Builds a selector intent for the browser category, and the URL set as its data is what
        // the chosen browser opens.
        val intent = Intent.makeMainSelectorActivity(
            Intent.ACTION_MAIN,
            Intent.CATEGORY_APP_BROWSER
        )
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    /**
     * fromParts builds a mailto URI from the address; the subject and body default to empty
     * extras, and the chooser lets the user pick a mail app.
     */
    private fun openEmail(emailAddress: String, subject: String = "", text: String = "") {
        val intent = Intent(
            Intent.ACTION_SENDTO,
            Uri.fromParts("mailto", emailAddress, null)
        )
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, text)
        startActivity(Intent.createChooser(intent, "Send email..."))
    }

    private fun initViews() {
        binding.copyAppIDIV.setOnClickListener {
            // Reads the app ID again on each click rather than using the value shown in the
            // TextView.
            val appId = AndroidAppIDManager.getAppID(requireContext())
            viewModel.copyTextToClipboard(appId, requireContext())
            Toast.makeText(context, "Copy text", Toast.LENGTH_SHORT).show()
        }
        binding.appInfoVersionContent.text = viewModel.getVersionName(requireContext())
        binding.appInfoVersionDate.text = viewModel.getBuildTime()
        Log.e("app id:", AndroidAppIDManager.getAppID(requireContext()))
        binding.appIdContent.text = AndroidAppIDManager.getAppID(requireContext())

        binding.appInfoWebContent.setOnClickListener {
            openBrowserChooser(binding.appInfoWebContent.text.toString())
        }
        binding.appInfoEmailContent.setOnClickListener {
            openEmail(binding.appInfoEmailContent.text.toString())
        }
        binding.appIdContent.setOnClickListener {
            // Acts as a toggle: each tap flips the group's visibility, and the text size is
            // changed only on the hide branch.
            if (binding.groupAppId.visibility == View.GONE) {
                binding.groupAppId.visibility = View.VISIBLE
            } else {
                binding.groupAppId.visibility = View.GONE
                binding.appIdContent.setTextSize(TEXT_SIZE.toDP())
            }
        }
        binding.reportBugBtn.setOnClickListener {
            // Stops the device listener before ReportBugActivity starts.
            DeviceService.unsubscribeDevicesListener()
            startActivity(Intent(context, ReportBugActivity::class.java))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before onCreateView, so the toolbar is set before this fragment's view exists.
        toolbarUI()
    }

    override fun onResume() {
        super.onResume()
        toolbarUI()
    }

    private fun toolbarUI() {
        val activity = activity
        // The cast throws ClassCastException if the host activity is not MainActivity.
        val actionBar = (activity as MainActivity).supportActionBar

        // The custom view may be null, so every lookup below uses safe calls and skips views that
        // are not found.
        val mActionBarView = actionBar?.customView

        actionBar?.setHomeButtonEnabled(true)
        actionBar?.setDisplayShowHomeEnabled(true)

        val gateNameTV: AppCompatTextView? = mActionBarView?.findViewById(R.id.toolbarText)
        val deviceTV: ImageView? = mActionBarView?.findViewById(R.id.gateIconIV)
        deviceTV?.visibility = View.GONE

        gateNameTV?.text = getText(R.string.menu6)

        val backButton: ImageView? = mActionBarView?.findViewById(R.id.toolbarLeftIcon)
        backButton?.visibility = View.GONE

        // Hands the configured action bar to the shared ToolbarBuilder, then sets the toolbar text
        // view's constraint layout params.
        ToolbarBuilder.getInstance().getToolbarView(actionBar)
        ToolbarBuilder.getInstance().setConstraintLayoutParamsToToolbarTextView(true)
    }

    companion object {
        /**
         * Creates the fragment with an empty arguments bundle.
         */
        fun getInstance(): AppInfoFragment {
            val f = AppInfoFragment()
            val args = Bundle()
            f.arguments = args
            return f
        }
    }
}
