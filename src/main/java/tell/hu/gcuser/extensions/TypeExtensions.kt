package tell.hu.gcuser.extensions

import android.util.Base64
import android.util.Patterns

/** 1 is true, every other value false. */
fun Int.toBoolean(): Boolean = this == 1

/** Two decimals in the default locale, e.g. 4.5 gives "4.50". */
fun Double.roundOff2Digits(): String = String.format("%.2f", this)

fun base64Encode(value: String): String =
    Base64.encodeToString(value.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

fun String.isEmail(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()

/**
 * Six hex pairs, with or without ':' or '-' between them: "A1:B2:C3:D4:E5:F6" and "A1B2C3D4E5F6".
 */
fun String.isMAC(): Boolean = matches(Regex("([0-9A-Fa-f]{2}[:-]?){5}[0-9A-Fa-f]{2}"))

@JvmName("isMACOf")
fun isMAC(value: String): Boolean = value.isMAC()

/**
 * A SIM id (ICCID, 18 to 22 digits) or a MAC hardware id.
 */
fun String.isValidSimOrHwId(): Boolean = matches(Regex("\\d{18,22}")) || isMAC()

/** True when a name occurs more than once. */
fun ArrayList<String>.isContainsSameGateName(): Boolean = size != toSet().size
