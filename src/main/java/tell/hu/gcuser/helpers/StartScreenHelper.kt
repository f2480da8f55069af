/*
 * Picks the screen shown at app start and swaps it into R.id.container of the given activity.
 * setStartScreen reads a pending-update flag from TCC_PREFS, the stored GC count and the optional
 * device's active state, then hands the chosen fragment to swapFragment. The sidebar item menu1 is
 * shown whenever at least one GC exists. On the first run of the account version with stored GCs,
 * every stored device icon is remapped through getLiveIcon and saved, and then a dialog offers the
 * login screen. Every swap replaces the container and adds the transaction to the back stack.
 */
package tell.hu.gcuser.helpers

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.navigation.NavigationView
import tell.hu.gcuser.R
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.enums.Messages
import tell.hu.gcuser.firebase.FirebaseLoginManager
import tell.hu.gcuser.managers.SharedPreferenceHelper
import tell.hu.gcuser.models.GateControl
import tell.hu.gcuser.notification.TokenManager
import tell.hu.gcuser.ui.addNew.AddNewFragment
import tell.hu.gcuser.ui.deviceListHome.HomeScreenFragment
import tell.hu.gcuser.ui.gateControl.GateFragment
import tell.hu.gcuser.ui.login.LoginFragment
import tell.hu.gcuser.ui.main.MainActivity
import tell.hu.gcuser.ui.updateAvailable.UpdateAvailableFragment
import tell.hu.gcuser.utils.FragmentTags

// at app start screen is defined by GC quantity, and user login
object StartScreenHelper {

    /**
     * Chooses the first screen. A pending app update wins over everything; otherwise the GC count
     * decides. If deviceParam is given, its hardwareId must be non-null, or this throws.
     */
    fun setStartScreen(activity: FragmentActivity, resultCount: Int, deviceParam: GateControl? = null) {
        // isActive stays false and hwId stays null when no device is passed, so resultCount 1 with
        // no device leads to the home screen.
        var isActive: Boolean = false
        var hwId: String? = null
        deviceParam?.let {
            isActive =  it.isActive ?: false
            hwId = it.hardwareId!!
        }
        val menu = activity.findViewById<NavigationView>(R.id.nav_view).menu
        val context = activity

        // isFirstRunAccountVersion runs first and clears its flag even when resultCount is 0, so
        // if the first start has no GCs, the icon recovery never runs on later starts.
        if (isFirstRunAccountVersion(context) && resultCount > 0) {
            // The dialog appears only after every stored device has been rewritten, and the
            // callback's Boolean is ignored.
            iconRecoveryInLocalDevices(activity) {
                popUpDialogBOfUseAppLocalOrOnline(activity)
            }
        }

        // Enable push notifications
        TokenManager.pushTokenRegistration(context)

        // A LoginFragment still in the container is dropped before the new screen is added, so it
        // does not stay on the back stack behind it.
        removeLoginFragmentFromBackStack(activity)

        // Branches are tested in order, so NEED_UPDATE_APP true with resultCount 3 still shows the
        // update screen and leaves menu1's visibility unchanged.
        when {
            // should the app inform the user about minimum version upgrade
            activity.getSharedPreferences("TCC_PREFS", Context.MODE_PRIVATE)
                    .getBoolean("NEED_UPDATE_APP", false) -> {
                swapFragment(UpdateAvailableFragment.getInstance(), activity)
            }

            // more than 1 gc is registered
            resultCount > 1 -> {
                // Make sidebar menu items active
                menu.findItem(R.id.menu1)?.isVisible = true
                swapFragment(HomeScreenFragment.getInstance(), activity)
            }
            // single active gc
            resultCount == 1 && isActive -> {
                // Make sidebar menu items active
                menu.findItem(R.id.menu1)?.isVisible = true
                // Only this branch passes hwId, so GateFragment receives it under PASS_HWID.
                swapFragment(GateFragment.getInstance(), activity, hwId)
            }
            // single non active gc
            resultCount == 1 && !isActive -> {
                // Make sidebar menu items active
                menu.findItem(R.id.menu1)?.isVisible = true
                swapFragment(HomeScreenFragment.getInstance(), activity)
            }
            // no gc
            else -> {
                // Make sidebar menu items inactive
                menu.findItem(R.id.menu1)?.isVisible = false
                // With zero GCs, a signed-in user goes to adding a device and anyone else goes to
                // login.
                if (FirebaseLoginManager.isSignInUser(context)) {
                    swapFragment(AddNewFragment.getInstance(), activity)
                } else {
                    swapFragment(LoginFragment.getInstance(), activity, tag = FragmentTags.LOGIN_AFTER_START)
                }
            }
        }
    }

    private fun iconRecoveryInLocalDevices(activity: FragmentActivity,
                                           callback: (Boolean) -> Unit) {
        // The whole read-and-update loop and the callback run inside the same UI-thread runnable.
        activity.runOnUiThread {
            val db = GCUserRoomDatabase.getDatabase(activity)
            val deviceList = db.gcDao().getAllGC()
            val dao = db.gcDao()
            // Each device gets its icon replaced and is saved back on its own through updateGC.
            for (device in deviceList) {
                device.icon = getLiveIcon(device.icon)
                dao.updateGC(device)
            }
            callback(true)
        }
    }

    /**
     * Compares the stored drawable id with a fixed list of resources and returns the matching
     * iconNN drawable. Any other non-null id comes back unchanged, and null becomes icon01. For
     * example, a device storing R.drawable.czech gets R.drawable.icon25.
     */
    private fun getLiveIcon(iconNumber: Int?): Int {
        if (iconNumber == R.drawable.common_google_signin_btn_icon_light) return R.drawable.icon21
        if (iconNumber == R.drawable.ic_m3_chip_close) return R.drawable.icon21
        if (iconNumber == R.drawable.common_google_signin_btn_icon_light_focused) return R.drawable.icon22
        if (iconNumber == R.drawable.common_google_signin_btn_icon_light_normal) return R.drawable.icon26
        if (iconNumber == R.drawable.common_google_signin_btn_icon_light_normal_background) return R.drawable.icon27
        if (iconNumber == R.drawable.common_google_signin_btn_text_dark) return R.drawable.icon15
        if (iconNumber == R.drawable.common_google_signin_btn_text_dark_focused) return R.drawable.icon19
        if (iconNumber == R.drawable.common_google_signin_btn_text_dark_normal) return R.drawable.icon20
        if (iconNumber == R.drawable.common_google_signin_btn_text_dark_normal_background) return R.drawable.icon23
        if (iconNumber == R.drawable.common_google_signin_btn_text_disabled) return R.drawable.icon18
        if (iconNumber == R.drawable.common_google_signin_btn_text_light) return R.drawable.icon16
        if (iconNumber == R.drawable.common_google_signin_btn_text_light_focused) return R.drawable.icon29
        if (iconNumber == R.drawable.common_google_signin_btn_text_light_normal) return R.drawable.icon28
        if (iconNumber == R.drawable.common_google_signin_btn_text_light_normal_background) return R.drawable.icon24
        if (iconNumber == R.drawable.czech) return R.drawable.icon25
        if (iconNumber == R.drawable.design_fab_background) return R.drawable.icon17
        return iconNumber ?: R.drawable.icon01
    }

    internal fun popUpDialogBOfUseAppLocalOrOnline(fragmentActivity: FragmentActivity) {
        // OK opens the login screen under the LOGIN_AFTER_START tag. No only dismisses the dialog
        // and leaves the screen that setStartScreen chose.
        AlertDialog.Builder(fragmentActivity)
            .setTitle(fragmentActivity.getString(R.string.more_info))
            .setMessage(fragmentActivity.getString(R.string.registration_info))
            .setPositiveButton(android.R.string.ok) { _, _ ->
                swapFragment(LoginFragment.getInstance(), fragmentActivity, tag = FragmentTags.LOGIN_AFTER_START)
            }
            .setNegativeButton(android.R.string.no) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    private fun removeLoginFragmentFromBackStack(activity: FragmentActivity) {
        // Acts only when MainActivity reports a LoginFragment as current; any other fragment, or
        // null, leaves the stack as it is.
        val currentFragment = MainActivity.getCurrentFragment()
        if (currentFragment != null) {
            if ((currentFragment is LoginFragment)) {
                val fm = activity.supportFragmentManager
                val ft = fm.beginTransaction()
                // The removal is committed, and then popBackStack also drops the newest back-stack
                // entry.
                ft.remove(currentFragment)
                ft.commit()
                fm.popBackStack()
            }
        }
    }

    /**
     * With a hwId, the fragment's arguments are replaced by a bundle holding it under PASS_HWID.
     * Without one, they stay as they were. The fragment is added under the given tag.
     * commitAllowingStateLoss lets the commit run after state is saved, but that change can then
     * be lost on restore.
     */
    private fun swapFragment(
        fragment: Fragment,
        activity: FragmentActivity,
        hwId: String? = null,
        tag: String? = null,
    ) {
        hwId?.let {
            val bundle = Bundle()
            bundle.putString(Messages.PASS_HWID.toString(), it)
            fragment.arguments = bundle
        }
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment, tag)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /**
     * Unlike the private overload, this always sets fresh empty arguments. It takes its fragment
     * manager from MainActivity's current fragment, which must exist and be attached, or the !! or
     * requireActivity throws.
     */
    fun swapFragment(
        fragment: Fragment,
        tag: String? = null,
    ) {
        val bundle = Bundle()
        fragment.arguments = bundle

        val currentFragment = MainActivity.getCurrentFragment()
        currentFragment!!.requireActivity().supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment, tag)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    // Returns true only on the first call, then stores the flag as false
    private fun isFirstRunAccountVersion(context: Context): Boolean {
        // The default of true means a missing key counts as a first run.
        var isFirstRun = SharedPreferenceHelper.defaultPrefs(context).getBoolean("IS_FIRST_RUN_ACCOUNT_VERSION", true);

        if (isFirstRun) {
            // apply writes to disk in the background, but the in-memory preferences return false
            // to the next read at once.
            val editor = SharedPreferenceHelper.defaultPrefs(context).edit()
            editor.putBoolean("IS_FIRST_RUN_ACCOUNT_VERSION", false)
            editor.apply()
        }
        return isFirstRun;
    }

}
