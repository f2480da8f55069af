/*
 * Builds regular expressions that recognise gate-opening voice commands from a fixed keyword list
 * and gate names. Fixed patterns are built once in the companion object, while the functions build
 * a new pattern on each call and escape the names they are given.
 */
package tell.hu.gcuser.helpers

import tell.hu.gcuser.models.Gate

class VoiceActionHelper {
    companion object {

        val keyWords =
            arrayOf("nyitás", "nyit", "open", "gate opening", "Öffne das Tor", "öffnung", "Toröffnung")
        val gateName = ""

        /**
         * With matches(), allows at most one character before and after a keyword, so "nyitás" and
         * "xopen!" both match; the last group is always empty.
         */
        val tesetRegex = Regex(".?(" + createFormattedArrayToRegex(keyWords) + ").?()")

        val commandAndGateGateControlName = Regex(".*(open|öffnen).*(kapu).*")

        val commandAndGateControlNameAndGateName = Regex(".*(open|öffnen).*(kapu).*(gateName).*")

        val commandOnlyGateName = Regex(".*(gateName).*")

        val tibiOne = Regex("(?=(.*(kulcsszók).(gcnév).))(?=^((?!aKettőKapuNeve).)*$)")

        /**
         * Kept as a string, not a Regex: a keyword at the start, one optional character, then one
         * required character.
         */
        var uniqueGateNameOneGate = "^(" + createFormattedArrayToRegex(keyWords) + ").?."
        var uniqueGateNameTwoGate = ""
        var notUniqueGateName = ""

        /**
         * keyWord is inserted unescaped, so regex metacharacters in it act as syntax; gate names
         * are escaped. The .* wrappers let matches() accept text around and between the parts.
         */
        fun commandAndGateControlName(keyWord: String, gateName: String) =
            Regex(".*(" + keyWord + ").*(" + Regex.escape(gateName) + ").*")

        fun commandAndGateControlNameAndGateName(
            keyWord: String,
            gateControlName: String,
            gateName: String
        ) =
            Regex(".*(" + keyWord + ").*(" + Regex.escape(gateControlName) + ").*(" + Regex.escape(gateName) + ").*")

        fun commandOnlyGateName(gateName: String) =
            Regex(".*(" + Regex.escape(gateName) + ").*")

        fun commandOnlyOneGateName(keyWord: String, gateName: String) =
            Regex(".*(" + keyWord + ").*(" + Regex.escape(gateName) + ").*")

        /**
         * *  function for format keywords to regex
         * */
        private fun createFormattedArrayToRegex(wordsToMatchRegex: Array<String>): String {
            var formattedArray: String
            // Both branches give the same alternation: ["open","nyit"] becomes "open|nyit|", and
            // cutting at the last bar leaves "open|nyit". One word gives that word, and no words
            // give an empty string.
            return if (wordsToMatchRegex.size > 1) {
                formattedArray = ""

                for (arrayItem in wordsToMatchRegex) {
                    formattedArray += "$arrayItem|"
                }
                formattedArray.substring(0, formattedArray.lastIndexOf("|"))
            } else {
                wordsToMatchRegex.joinToString("|")
            }
        }

        /**
         * Fewer than two gates gives false; otherwise only the first two names are compared, so
         * names ["A","A","B"] give true.
         */
        internal fun isSameGateNames(array: ArrayList<Gate>) = if(array.size < 2) false else  if (array.size > 1) array[0].name == array[1].name else false
    }
}
