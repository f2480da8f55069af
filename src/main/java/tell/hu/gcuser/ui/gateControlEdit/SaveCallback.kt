/*
 * Builds the completion callback for saving a gate control. On success it refreshes widgets
 * through WidgetUpdateManager and leaves the edit screen; on failure it shows a short save_failed
 * toast.
 */
package tell.hu.gcuser.ui.gateControlEdit

import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tell.hu.gcuser.R
import tell.hu.gcuser.views.widget.WidgetUpdateManager

fun saveCallback(gcEditFragment: GCEditFragment): (Boolean) -> Unit = { saved: Boolean ->
    GlobalScope.launch {
        // The widget update, navigation and toast all run on Dispatchers.Main, whatever thread
        // invokes the callback.
        withContext(Dispatchers.Main) {
            if (saved) {
                WidgetUpdateManager(gcEditFragment.requireContext()).update(null, false)
                // An existing user returns to the previous screen through popBackStackImmediate;
                // otherwise the gate screen is opened.
                if (gcEditFragment.viewModel.isExistUser())
                    gcEditFragment.requireActivity().
                        supportFragmentManager.
                        popBackStackImmediate()
                else
                    gcEditFragment.openGateFragment()
            } else {
                Toast.makeText(
                    gcEditFragment.requireContext(),
                    gcEditFragment.getString(R.string.save_failed),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
