/*
 * The two outcomes of a QR code check: incorrect code or correct format.
 */
package tell.hu.gcuser.ui.addNew

enum class QRCodeState { INCORRECT_QRCODE, CORRECT_FORMAT }
