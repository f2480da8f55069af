/*
 * Screen shown when the app needs an update: one button that opens this app's listing in the Play
 * Store. It registers itself with MainActivity as the current fragment each time it builds its
 * view.
 */
package tell.hu.gcuser.ui.updateAvailable

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import tell.hu.gcuser.R
import tell.hu.gcuser.helpers.OpenSelfInPlaystore
import tell.hu.gcuser.ui.main.MainActivity

class  UpdateAvailableFragment:Fragment(){
    companion object{
        /**
         * Attaches an empty arguments bundle, so code that reads the fragment's arguments gets a
         * bundle and not null.
         */
        fun getInstance(): UpdateAvailableFragment{
            val fragment = UpdateAvailableFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
    private lateinit var btnUpdate : Button

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layoutView = inflater.inflate(R.layout.need_update_layout, container, false)
        // Runs on every view creation, including when the screen is rebuilt, so MainActivity's
        // current fragment stays pointed at this screen.
        MainActivity.setCurrentFragment(this)
        btnUpdate = layoutView.findViewById(R.id.updateBtn)
        btnUpdate.setOnClickListener {
                OpenSelfInPlaystore.openInPlayStore(requireContext())
        }
        return layoutView
    }
}
