/*
 * Enumerates push notification kinds, from gate errors and user registration outcomes to doorbell,
 * status changes, silent pushes and DEFAULT.
 */
package tell.hu.gcuser.enums

enum class PushType {
  GATE_ERROR,
  GATE_ERROR_IN_OPEN_OR_CLOSE,
  OPEN_FAILED,
  NEW_REGISTRATION,
  DENIED_USER_FOR_ADMINS,
  ACCEPTED_USER_FOR_ADMINS,
  DENIED_USER,
  ACCEPTED_USER,
  DOORBELL,
  USER_CHANGE,
  STATUS_CHANGES,
  SILENT_PUSH,
  DEFAULT
}
