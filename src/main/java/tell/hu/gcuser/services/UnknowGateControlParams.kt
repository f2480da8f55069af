/*
 * Holds a hardware id and intent action, key and data, each defaulting to empty.
 */
package tell.hu.gcuser.services

data class UnknowGateControlParams(val hwId: String = "", val intentAction: String = "", val intenKey: String = "", val intentData: String = ""
)
