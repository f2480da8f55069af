/*
 * Holds a gate control's hardware id, operation type and error text.
 */
package tell.hu.gcuser.account

import tell.hu.gcuser.enums.AppIdOperation

data class ErroredGateControls(var type : AppIdOperation, var hardwareId : String, var errorDescription : String = "")
