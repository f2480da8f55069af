/*
 * True when there is no device, or its hardware id is null or empty.
 */
package tell.hu.gcuser.extensions

import tell.hu.gcuser.models.GateControl

fun GateControl?.isNullDeviceOrHwId(): Boolean = this == null || hardwareId.isNullOrEmpty()
