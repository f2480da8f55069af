/*
 * Validates strings: usernames by minimum length only, emails by the platform email pattern, and
 * passwords by length and character rules.
 */
package hu.garvibex.gatecontrolapi.extensions

import android.util.Patterns
import hu.garvibex.gatecontrolapi.helpers.ExtensionsHelper
import java.util.regex.Pattern

fun String.isContainsValidUsername() = this.length >= ExtensionsHelper.USERNAME_LENGTH

fun String.isContainsValidEmail() = isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(this).matches()

/**
 * With the default length 5, "Abcd1" passes, while "abcd1" (no capital) and "Abcd1!" (listed
 * symbol) both fail.
 */
fun String.isContainsValidPassword() =
    this.length >= ExtensionsHelper.PASSWORD_LENGTH && this.isContainsAtLeastOneCapitalLetter() && this.isContainstAtLeastOneDigit() && !this.isContainsSpecialCharacter()

private fun String.isContainsAtLeastOneCapitalLetter(): Boolean {
    for (c in this.toCharArray()) {
        if (Character.isUpperCase(c)) {
            return true
        }
    }
    return false
}

private fun String.isContainstAtLeastOneDigit(): Boolean {
    for (c in this.toCharArray()) {
        if (Character.isDigit(c)) {
            return true
        }
    }
    return false
}

private fun String.isContainsSpecialCharacter(): Boolean {
    val p =
        Pattern.compile("[${'$'}&+,:;=\\\\?@#|/'<>.^*()%!-]")
    return p.matcher(this).find()
}
