/*
 * Holds shared character limits of 200 and 20 as compile-time constants.
 */
package tell.hu.gcuser.helpers

class TextLimit {
    companion object{
        const val TWO_HUNDRED_LIMIT_CHAR = 200
        const val TWENTY_LIMIT_CHAR = 20
    }

}
