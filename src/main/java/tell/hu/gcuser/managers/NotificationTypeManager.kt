package tell.hu.gcuser.managers

import tell.hu.gcuser.enums.PushType

object NotificationTypeManager {

    /**
     * Based on the static string, the function
     * returns the push notification type.
     *
     * If the string is unknown, DEFAULT type will be returned.
     *
     * @param type String    The received type.
     *
     * @return PushType      The defined push type.
     */
    fun getNotificationType(type: String?) : PushType {
        if (type == null) { return PushType.DEFAULT }

        // Matching is exact and case-sensitive. All four gateErrorIn variants map to
        // GATE_ERROR_IN_OPEN_OR_CLOSE, so open versus close and 1 versus 2 are not kept. Unknown
        // strings fall back to DEFAULT, as null does.
        return when (type) {
            "statusChanges" -> { PushType.STATUS_CHANGES }
            "uchange" -> { PushType.USER_CHANGE }
            "openFailed" -> { PushType.OPEN_FAILED }
            "gateError" -> { PushType.GATE_ERROR }
            "deniedUser" -> { PushType.DENIED_USER }
            "acceptedUser" -> { PushType.ACCEPTED_USER }
            "acceptedUserForAdmins" -> { PushType.ACCEPTED_USER_FOR_ADMINS }
            "deniedUserForAdmins" -> { PushType.DENIED_USER_FOR_ADMINS }
            "doorbell" -> { PushType.DOORBELL }
            "newRegistration" -> { PushType.NEW_REGISTRATION }
            "gateErrorInClose1" -> { PushType.GATE_ERROR_IN_OPEN_OR_CLOSE }
            "gateErrorInClose2" -> { PushType.GATE_ERROR_IN_OPEN_OR_CLOSE }
            "gateErrorInOpen1" -> { PushType.GATE_ERROR_IN_OPEN_OR_CLOSE }
            "gateErrorInOpen2" -> { PushType.GATE_ERROR_IN_OPEN_OR_CLOSE }
            else -> PushType.DEFAULT
        }
    }
}
