/*
 * Holds the shared-preferences file name and the key strings stored under it, as compile-time
 * constants in a companion object, so callers use them without an instance.
 */
package tell.hu.gcuser.utils

class SharedPrefKeys {
    companion object {

        const val PREF_NAME = "TCC_PREFS"
        const val LANGUAGE = "LANGUAGE"
        const val FCM_TOKEN = "FCM_TOKEN"
        const val OLD_APP_ID = "OLD_APP_ID"
        const val APP_ID = "APP_ID"
        const val UUID_OF_USER_WHO_WANTS_TO_DELETE_ACCOUNT = "UUID_OF_USER_WHO_WANTS_TO_DELETE_ACCOUNT"
        const val FIREBASE_APP_ID = "FIREBASE_APP_ID"
        const val NEED_UPDATE_APP = "NEED_UPDATE_APP"
        const val IS_MANDATORY_LOGIN = "IS_MANDATORY_LOGIN"
        const val NOTI_MESSAGE = "NOTI_MESSAGE"
        const val APP_DEPRECATED = "APP_DEPRECATED"
        const val VOICE_ACTION = "VOICE_ACTION"
        /**
         * Key text differs from the constant name; changing the text, not the name, would leave
         * already-saved values under the old key.
         */
        const val IS_OPSYSTEM_RAFS = "IS_OPSYSTEM_RUSSIAN_AT_FIRST_START"
        /**
         * Also differs from its name and contains a hyphen; the same rule holds.
         */
        const val IS_FIRST_START_AER = "IS_FIRST_START_AFTER_EXIST_RUSSIAN-XML_IN_LOCAL"
        const val REGISTRATION_PUSHES = "REGISTRATION_PUSHES"
        const val IS_FIRST_RUN = "IS_FIRST_RUN"
        const val IS_FIRST_RUN_ACCOUNT_VERSION = "IS_FIRST_RUN_ACCOUNT_VERSION"
        const val APP_VERSION_CODE = "APP_VERSION_CODE"
        const val APP_PRE_VERSION_CODE = "APP_PRE_VERSION_CODE"
        const val DARK_THEME = "DARK_THEME"
        const val IS_FIRST_START = "IS_FIRST_START"
        const val DRAWER_ICON_RES = "DRAWER_ICON_RES"

        const val MY_SIGNED_DEVICE_DOC_ID = "MY_SIGNED_DEVICE_DOC_ID"
        const val MIGRATE_GATE_POSITIONS = "MIGRATE_GATE_POSITIONS"
        const val SUCCESSFUL_MIGRATION = "SUCCESSFUL_MIGRATION"
        /**
         * Differs from MY_SIGNED_DEVICE_DOC_ID only by its suffix, so the two must not be swapped.
         */
        const val MY_SIGNED_DEVICE_DOC_ID_PREFERENCES = "MY_SIGNED_DEVICE_DOC_ID_PREFERENCES"
    }
}
