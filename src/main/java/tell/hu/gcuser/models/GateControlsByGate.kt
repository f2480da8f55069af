/*
 * Builds regular expressions that recognise voice commands aimed at one gate of a device. Each
 * pattern requires one of VoiceActionHelper.keyWords, followed later by the lowercased device name
 * and/or gate name. The secondary constructor picks which patterns to build from the device's
 * gate-name list and gateNameCount. Patterns it skips stay null.
 */
package tell.hu.gcuser.models

import android.util.Log
import tell.hu.gcuser.helpers.VoiceActionHelper

data class GateControlsByGate(
    var hwId: String = "",
    var name: String = "",
    var gateName: String = "",
    var gateIndex: Int = 0,
    var gateNum: Int = 0,
    var oneGateControlOneGate: Regex? = null,
    var oneGateControlTwoGate: Regex? = null,
    var fullNames: Regex? = null,
    var oneUniqueGateName: Regex? = null
) {

    constructor(hwId: String,
                name: String,
                gateName: String,
                gateIndex: Int,
                gateNum: Int,
                gateNameCount: Int,
                allGateName: ArrayList<String>
    ) : this() {
        this.hwId = hwId
        this.name = name
        this.gateName = gateName
        this.gateIndex = gateIndex
        this.gateNum = gateNum

        if (allGateName.size == 1) {
            Log.e("allGateName.size", allGateName.size.toString())
            val keywords = VoiceActionHelper.keyWords.joinToString("|")
            val name = name.lowercase()
            // Names are escaped so characters such as "." match literally, while the keywords are
            // joined unescaped as alternatives.
            val regexString = ".*(${keywords}).*(${Regex.escape(name)}).*"
            oneGateControlOneGate = Regex(regexString)
        }
        if (gateNameCount == 1) {
            Log.e("gateNameCount", gateNameCount.toString())
            val keywords = VoiceActionHelper.keyWords.joinToString("|")
            val gateNameString = gateName.lowercase()
            val regexString = ".*(${keywords}).*(${Regex.escape(gateNameString)}).*"
            oneUniqueGateName = Regex(regexString)
        }
        if (allGateName.size > 1) {
            val keywords = VoiceActionHelper.keyWords.joinToString("|")
            val name = name.lowercase()
            val allGateNames = allGateName.joinToString("|") { Regex.escape(it.lowercase()) }
            // The first lookahead needs a keyword and then the device name. The second rejects
            // text in which any listed gate name appears. With name "garage" and gates ["left",
            // "right"], "open garage" matches but "open garage left" fails.
            val regexString = "(?=(.*(${keywords}).*(${Regex.escape(name)}).*))(?=^((?!${allGateNames}).)*$)"
            oneGateControlTwoGate = Regex(regexString)
        }
        val keywords = VoiceActionHelper.keyWords.joinToString("|")
        val name = name.lowercase()
        val gateNameString = gateName.lowercase()
        // fullNames is built in every case and needs a keyword, then the device name, then the
        // gate name, in that order.
        val regexString = ".*(${keywords}).*(${Regex.escape(name)}).*(${Regex.escape(gateNameString)}).*"
        fullNames = Regex(regexString)
    }
}
