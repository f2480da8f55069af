/*
 * Enumerates three operation kinds: changing or deleting an app ID, and uploading.
 */
package tell.hu.gcuser.enums

enum class AppIdOperation {
    APP_ID_CHANGE,
    APP_ID_DELETE,
    UPLOAD
}
