/*
 * Checks the rules under the add-device flow at two levels. The view models are called directly,
 * to see how QR codes are parsed and which registration path each code allows. The screens are
 * driven through AddDeviceRun for the name lookup, input filtering, the pick from a user list and
 * a wrong PIN. users() puts existing users named anna on the server before the app starts, so the
 * "next" lookup finds one or several of them.
 */
package tell.hu.gcuser.addDevice

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowToast
import tell.hu.gcuser.AppRun
import tell.hu.gcuser.R
import tell.hu.gcuser.ui.addNew.AddNewViewModel
import tell.hu.gcuser.ui.addNew.QRCodeState
import tell.hu.gcuser.ui.gateControl.GateFragment
import tell.hu.gcuser.ui.successAddDevice.SuccessAddDeviceViewModel
import tell.hu.gcuser.ui.userData.UserDataFragment
import tell.hu.gcuser.ui.userList.UserListActivity

/** The rules the add-device jobs rest on: which QR codes are devices, which ask for a PIN, which user is taken. */
@RunWith(RobolectricTestRunner::class)
class AddDeviceRulesTest : AddDeviceRun() {

    @Test
    fun qrCodeIsAFieldListWithADeviceIdOrAMacAddress() {
        val viewModel = AddNewViewModel(AppRun.app)
        fun check(code: String) = viewModel.processWithQRCodeData(code, AppRun.app)
        // A comma list with a hardware id in its third field is correct, and so is a
        // colon-separated MAC of six pairs.
        assertEquals(QRCodeState.CORRECT_FORMAT, check("a,b,$HW,1").state)
        assertEquals(QRCodeState.CORRECT_FORMAT, check("A1:B2:C3:D4:E5:F6").state)
        // An empty third field reports the missing SIM ID, while "123" is rejected as not valid.
        assertEquals("Incorrect QR code: the SIM ID is missing!", check("a,b,,1").errors)
        assertEquals("Incorrect QR code: the SIM ID or hardware ID is not valid!", check("a,b,123").errors)
        // Only two fields, or a MAC of three pairs, gets the generic incorrect_qr_code text.
        assertEquals(AppRun.app.getString(R.string.incorrect_qr_code), check("a,b").errors)
        assertEquals(AppRun.app.getString(R.string.incorrect_qr_code), check("A1:B2:C3").errors)
    }

    @Test
    fun pinFlagOfTheCodeDecidesHowTheDeviceIsRegistered() {
        fun viewModelOf(code: String) = SuccessAddDeviceViewModel(AppRun.app).apply { handleQRData(code, 0) }
        // Flag 1 and a bare MAC both allow PIN registration.
        assertTrue(viewModelOf("a,b,$HW,1").isMetConditionsToPwdReg("anna", "1234"))
        // Flag 0, or no fourth field, allows registration without a PIN.
        assertTrue(viewModelOf("a,b,$HW,0").isMetConditionsToWithoutPwdReg("anna", ""))
        assertTrue(viewModelOf("a,b,$HW").isMetConditionsToWithoutPwdReg("anna", ""))
        assertTrue(viewModelOf("A1:B2:C3:D4:E5:F6").isMetConditionsToPwdReg("anna", "1234"))
        // A MAC never allows registration without a PIN.
        assertTrue(!viewModelOf("A1:B2:C3:D4:E5:F6").isMetConditionsToWithoutPwdReg("anna", ""))
    }

    @Test
    fun oneUserIsConfirmedWithItsData() {
        // One existing user named anna: the confirm dialog's title names it.
        users("Anna One")
        main = AppRun.start()
        scan("a,b,$HW")
        next("anna")
        assertEquals(AppRun.app.getString(R.string.add_device_one_user_exist, "anna"), confirm())
        // Confirming fills that user's full name and phone. The phone "+360" comes from users(),
        // where i is 0.
        assertEquals("Anna One", view<EditText>(R.id.addFullNameEditText).text.toString())
        assertEquals("+360", view<EditText>(R.id.addUserPhoneNumNameEditText).text.toString())
    }

    @Test
    fun specialCharacterInsideANameIsDroppedWithoutCrashing() {
        main = AppRun.start()
        scan("a,b,$HW,1")
        // Typing "ab&c" keeps "abc" and shows the error_invalid_user_name toast.
        type(R.id.username, "ab&c")
        assertEquals("abc", view<EditText>(R.id.username).text.toString())
        assertEquals(AppRun.app.getString(R.string.error_invalid_user_name), ShadowToast.getTextOfLatestToast())
        next("anna", "1234")
        confirm()
        type(R.id.addFullNameEditText, "Anna&B")
        // In the full-name field, "Anna&B" leaves "Anna".
        assertEquals("Anna", view<EditText>(R.id.addFullNameEditText).text.toString())
    }

    /** Several users of the name: the list opens; returns its activity and the request to answer. */
    private fun userList(): Pair<UserListActivity, ShadowActivity.IntentForResult> {
        // With two users named anna, confirming starts UserListActivity for a result instead of
        // filling the fields. The test builds that activity from the captured intent.
        users("Anna One", "Anna Two")
        main = AppRun.start()
        scan("a,b,$HW,1")
        next("anna", "1234")
        confirm()
        val request = started(main.get(), UserListActivity::class.java)!!
        val list = Robolectric.buildActivity(UserListActivity::class.java, request.intent).setup()
        AppRun.idle()
        return list.get() to request
    }

    @Test
    fun severalUsersArePickedFromTheList() {
        val (list, request) = userList()
        // Clicking the second row (index 1) picks Anna Two, and the result is handed back to
        // MainActivity.
        list.findViewById<RecyclerView>(R.id.user_list_recycler_view).getChildAt(1).performClick()
        returnResult(request, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        assertEquals("Anna Two", view<EditText>(R.id.addFullNameEditText).text.toString())
        save(fullName = "Anna Two")
        assertTrue(screen is GateFragment)
        // Saving adds a server user, last in the map, with name anna and full name Anna Two.
        assertEquals("anna/Anna Two", server.devices[HW]!!.users.values.last().let { "${it.name}/${it.fname}" })
    }

    @Test
    fun severalUsersLeaveRoomForANewOne() {
        val (list, request) = userList()
        // The add-new button returns no user, so the full name stays empty and saving uses the
        // default Anna Kovacs.
        list.findViewById<View>(R.id.user_list_add_new_btn).performClick()
        returnResult(request, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        assertEquals("", view<EditText>(R.id.addFullNameEditText).text.toString())
        save()
        assertTrue(screen is GateFragment)
        assertEquals("anna/Anna Kovacs", server.devices[HW]!!.users.values.last().let { "${it.name}/${it.fname}" })
    }

    @Test
    fun wrongPinShowsTheServersError() {
        main = AppRun.start()
        scan("a,b,$HW,1")
        // With the wrong PIN 9999, saving shows error_maybe_wrong_pin. The screen stays on
        // UserDataFragment and the server stores no user.
        next("anna", "9999")
        confirm()
        save()
        assertEquals(AppRun.app.getString(R.string.error_maybe_wrong_pin), ShadowToast.getTextOfLatestToast())
        assertTrue(screen is UserDataFragment)
        assertTrue(server.devices[HW]!!.users.isEmpty())
    }
}
