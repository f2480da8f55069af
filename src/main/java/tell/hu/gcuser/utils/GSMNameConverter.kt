/*
 * Maps a GSM signal level to the string resource id of its display text.
 */
package tell.hu.gcuser.utils

import tell.hu.gcuser.R

object GSMNameConverter {
    fun convertName(value: Int): Int {
        when (value) {
            2 -> {
                return R.string.gsm_strength_2
            }
            3 -> {
                return R.string.gsm_strength_3
            }
            4 -> {
                return R.string.gsm_strength_4
            }
            else -> {
                // Any value but 2 to 4, e.g. 0 or 5, shows level 1.
                return R.string.gsm_strength_1
            }
        }
    }
}
