/*
 * Pairs a QR code check's QRCodeState with an error message string.
 */
package tell.hu.gcuser.ui.addNew

data class QRCodeReturnValue(val state: QRCodeState, val errors: String)
