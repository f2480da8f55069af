package tell.hu.gcuser.extensions

/**
 * The amount with two decimals, as a price is shown (4.5 gives "4.50").
 */
fun Double.roundOff2Digits(): String = "%.2f".format(this)
