/*
 * Compares a device firmware version with the server's version to decide whether an update is
 * needed, dereferencing both versions and their first numbers with !!, so a null in any of them
 * throws.
 */
package tell.hu.gcuser.helpers

import tell.hu.gcuser.models.FirmwareVersion

object FirmwareCheckHelper {
    fun needFirmwareUpdate(
            currentVersion: FirmwareVersion?,
            serverVersion: FirmwareVersion?
    ): Boolean {
        if (currentVersion!!.firstNumVersion!! >= serverVersion!!.firstNumVersion!!) {

        }

        return false
    }
}
