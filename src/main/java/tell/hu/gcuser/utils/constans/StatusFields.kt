/*
 * Compile-time string names for items of a device status; being const, they are inlined at each
 * use site, so changing one needs callers recompiled.
 */
package tell.hu.gcuser.utils.constans

/** Class for device status item names */
object StatusFields {
    const val SUPPLY_VOLTAGE = "supplyVoltage"
    const val DEVICE_FRIENDLY_NAME = "deviceFriendlyName"
    const val GSM = "gsm"
    const val DEVICE_STATUS = "deviceStatus"
    const val IN1 = "in1"
    const val IN2 = "in2"
    const val IN3 = "in3"
    const val IN4 = "in4"
    const val OUT1 = "out1"
    const val OUT2 = "out2"
    const val LAST_MSG_EPOCH_TIME_MS = "lastMsgEpochTimeMs"
    const val PING_TIME_MS = "pingTimeMs"
    const val LAST_IP = "lastIp"
}
