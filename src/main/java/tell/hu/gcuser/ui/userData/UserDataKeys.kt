/*
 * Constant key strings for the user's stored fields; the UsePin value is all lowercase.
 */
package tell.hu.gcuser.ui.userData

object UserDataKeys {
    const val UserName = "userName"
    const val Password = "password"
    const val FullName = "fullName"
    const val PhoneNumber = "phoneNumber"
    const val UsePin = "usepin"
    const val NewUser = "newUser"
    const val Uid = "uid"
}
