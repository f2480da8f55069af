package tell.hu.gcuser.ui.addNew

/**
 * Pairs the outcome of a QR code check with its error text.
 */
data class QRCodeReturnValue(val qrCodeState: QRCodeState, val errorMsg: String)
