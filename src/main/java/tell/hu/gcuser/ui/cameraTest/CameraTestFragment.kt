/*
 * Lets the user type a camera link and try to open it in the IP camera viewer. onCreateView
 * inflates the binding, registers the fragment with MainActivity and wires the button so a tap
 * reads the text field and hands it to openCamera. openCamera rejects empty text, then asks
 * NetworkHelper whether the link can be shown, and either launches the viewer through
 * ActivityHelper or shows a toast. toolbarUI adjusts the host's shared action bar on attach and on
 * each resume.
 */
package tell.hu.gcuser.ui.cameraTest

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import tell.hu.gcuser.R
import tell.hu.gcuser.databinding.TestCameraFragmentBinding
import tell.hu.gcuser.helpers.ActivityHelper
import tell.hu.gcuser.helpers.NetworkHelper
import tell.hu.gcuser.ui.main.MainActivity

class CameraTestFragment: Fragment() {
    /**
     * Assigned in onCreateView; getLink reads it, which is only reached from the button listener,
     * after inflation.
     */
    private lateinit var binding: TestCameraFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TestCameraFragmentBinding.inflate(inflater, container, false)
        (MainActivity.setCurrentFragment(this))

        binding.cameraTestBtn.setOnClickListener {
            openCamera(getLink())
        }

        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        toolbarUI()
    }

    override fun onResume() {
        super.onResume()
        toolbarUI()
    }

    companion object {
        fun getInstance(): CameraTestFragment {
            val fragment = CameraTestFragment()
            // Arguments are an empty Bundle; nothing is passed in.
            fragment.arguments = Bundle()
            return fragment
        }
    }

    private fun openCamera(link: String) {
        // Empty text shows the empty_url toast; non-empty text that fails the NetworkHelper check
        // shows invalid_url.
        if(link.isNotEmpty()) {
            if (NetworkHelper.isShowIpCameraActivity(requireContext(), link)){
                ActivityHelper.showIpCameraViewActivity(requireActivity(), link, "")
            } else{
                Toast.makeText(context, getString(R.string.invalid_url), Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(context, getString(R.string.empty_url), Toast.LENGTH_SHORT).show()
        }
    }

    private fun getLink():String {
        return binding.cameraTestLink.text.toString()
    }

    private fun toolbarUI() {
        // The cast throws if the host activity is not a MainActivity.
        val mainActivity = (activity as MainActivity)

        val actionBar = mainActivity.supportActionBar
        // With no action bar or custom view, the safe calls skip every change silently.
        val customView = actionBar?.customView

        actionBar?.setHomeButtonEnabled(true)
        actionBar?.setDisplayShowHomeEnabled(true)

        customView?.findViewById<ImageView>(R.id.gateIconIV)?.visibility = View.GONE

        customView?.findViewById<AppCompatTextView>(R.id.toolbarText)?.text = getText(R.string.camera_test_title)

        customView?.findViewById<ImageView>(R.id.toolbarLeftIcon)?.visibility = View.GONE
    }
}
