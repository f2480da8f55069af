/*
 * Declares an empty class with no properties, constructor parameters or methods.
 */
package tell.hu.gcuser.models

class QRCodeModel
