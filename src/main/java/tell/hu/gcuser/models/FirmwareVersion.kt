/*
 * Parses firmware versions, from dotted strings or from packed decimal digits, into major, minor,
 * build and revision, and orders them. Ordering goes tier by tier through the private helpers and
 * uses revisionInt, a number taken from the revision text. Equality compares the revision text
 * itself. The companion function works on raw strings without building objects.
 */
package tell.hu.gcuser.models

data class FirmwareVersion(
        var major: Int = 0,
        var minor: Int = 0,
        var build: Int = 0,
        var revision: String = "0",
        var revisionInt: Int = 0) {

    /**
     * Null keeps 0.0.0.0. Fields set before a parse failure keep their values: "2.x.1" sets major
     * 2, throws at minor and leaves 2.0.0.0.
     */
    constructor(version: String?) : this() {

        version?.split(".")?.let {

            try {
                if (it.isNotEmpty()) major = it[0].toInt()
                if (it.size > 1) minor = it[1].toInt()
                if (it.size > 2) build = it[2].toInt()
                // Parts after the fourth are ignored, so "1.2.3.4.5" keeps revision "4".
                revision = if (it.size > 3) it[3] else "0"
                revisionInt = revisionAsANumber(revision)
            }
            catch(e: Exception) { e.printStackTrace()
            }
        }
    }

    /**
     * Each decimal digit becomes one field: 1234 gives 1.2.3.4. Digits after the fourth are
     * dropped, and revisionInt follows the revision digit.
     */
    constructor(versionWithOldVersion: Int) : this() {

        versionWithOldVersion.toString().let {

            if (it.isNotEmpty()) {
                major = it[0].toString().toInt()
            }

            if (it.length > 1) {
                minor = it[1].toString().toInt()

            }

            if (it.length > 2) {
                build = it[2].toString().toInt()

            }

            if (it.length > 3) {
                revision = it[3].toString()
            }
            else {
                revision = "0"
            }
            revisionInt = revisionAsANumber(revision)
        }

    }

    /** The leading (major) number. */
    val firstNumVersion get() = major

    /*methods*/

    infix operator fun compareTo(fw: FirmwareVersion): Int {

        // When neither test holds the result is 0. This can happen while equals is false, because
        // ordering reads revisionInt and equals reads revision.
        if (greaterThan(this, fw)) return 1
        else if (lessThan(this, fw)) return -1

        return 0
    }

    override fun equals(other: Any?): Boolean = when(other) {

        is FirmwareVersion -> equal(this, other)
        else -> false
    }

    /*helpers*/

    private fun revisionAsANumber(revision: String): Int {

        var rtn: Int
        var value = revision

        // Text with any non-letter keeps only digits and dots, so "4b" becomes "4". A revision
        // made only of letters, or an empty one, makes toInt throw, which the string constructor
        // catches.
        if (value.contains("[^A-Za-z]".toRegex())) {

            value = value.replace("[^\\d.]".toRegex(), "")
        }

        // Over six characters, only the first five are kept: "1234567" gives 12345.
        if (value.length > 6 ) {

            value = value.substring(0, 5)
            rtn = value.toInt()

        }
        else {
            rtn = value.toInt()
        }

        return rtn
    }

    /** Check if 'fwVersion1' is lesser than 'fwVersion2' */

    private fun lessThan(fwVersion1: FirmwareVersion, fwVersion2: FirmwareVersion): Boolean =

            fwVersion1.major < fwVersion2.major ||
                    (equalsMajor(fwVersion1, fwVersion2) && fwVersion1.minor < fwVersion2.minor) ||
                    (equalsMajorAndMinor(fwVersion1, fwVersion2) && fwVersion1.build < fwVersion2.build) ||
                    (equalsMajorAndMinorAndBuild(fwVersion1, fwVersion2) && fwVersion1.revisionInt < fwVersion2.revisionInt)


    /**
     * A lower tier decides only when every higher tier is equal, so 2.0.0 beats 1.9.9 on major and
     * 1.3.0 beats 1.2.9 on minor.
     */
    private fun greaterThan(fwVersion1: FirmwareVersion, fwVersion2: FirmwareVersion): Boolean =

            fwVersion1.major > fwVersion2.major ||
                    (equalsMajor(fwVersion1, fwVersion2) && fwVersion1.minor > fwVersion2.minor) ||
                    (equalsMajorAndMinor(fwVersion1, fwVersion2) && fwVersion1.build > fwVersion2.build) ||
                    (equalsMajorAndMinorAndBuild(fwVersion1, fwVersion2) && fwVersion1.revisionInt > fwVersion2.revisionInt)


    private fun equal(fwVersion1: FirmwareVersion, fwVersion2: FirmwareVersion): Boolean = equalsAll(fwVersion1, fwVersion2)


    private fun equalsMajor(fwVersion1: FirmwareVersion, fwVersion2: FirmwareVersion): Boolean =

            (fwVersion1.major == fwVersion2.major)


    private fun equalsMajorAndMinor(fwVersion1: FirmwareVersion, fwVersion2: FirmwareVersion): Boolean =

            equalsMajor(fwVersion1, fwVersion2) && (fwVersion1.minor == fwVersion2.minor)


    private fun equalsMajorAndMinorAndBuild(fwVersion1: FirmwareVersion, fwVersion2: FirmwareVersion): Boolean =

            equalsMajorAndMinor(fwVersion1, fwVersion2) && (fwVersion1.build == fwVersion2.build)


    /**
     * Revisions "4" and "04" both give revisionInt 4 but are not equal here.
     */
    private fun equalsAll(fwVersion1: FirmwareVersion, fwVersion2: FirmwareVersion): Boolean =

            equalsMajorAndMinorAndBuild(fwVersion1, fwVersion2) && (fwVersion1.revision == fwVersion2.revision)

    /**
     * Always prints four parts, so "1.2" shows as 1.2.0.0.
     */
    override fun toString(): String = "$major.$minor.$build.$revision"

    companion object {

        /**
         *
         * compare two dotted version strings
         *
         * @return true if server version is higher than current
         * */
        fun createVersionArrayFromResponse(currentVersFromServer: String?, maxVersionFromServer: String?): Boolean {

            // Null or identical raw strings count as not newer before any parsing.
            if (currentVersFromServer == null || maxVersionFromServer == null ) return false
            if (currentVersFromServer == maxVersionFromServer) return false

            // Only digits and dots survive, so "v1.2" reads as "1.2". An empty part, as in "1..2",
            // throws on toInt and ends in false.
            val currentVer = currentVersFromServer.replace("[^\\d.]".toRegex(), "")
            val maxVer = maxVersionFromServer.replace("[^\\d.]".toRegex(), "")

            val currentVersArr = currentVer.split(".")
            val maxVerArr = maxVer.split(".")

            try {
                // Extra non-zero server parts count as higher, so "1.2" against "1.2.1" gives
                // true, as does "1.2.9" against "1.2.10".
                if (maxVerArr.size <= currentVersArr.size) {
                    // Only the max string's parts are compared here, and if all match the result
                    // is false: "1.2.0" against "1.2" gives false.
                    for (index in maxVerArr.indices) {
                        if (maxVerArr[index].toInt() > currentVersArr[index].toInt()) return true
                        else if (maxVerArr[index].toInt() < currentVersArr[index].toInt()) return false
                    }
                }
                else {
                    for (index in currentVersArr.indices) {
                        if (maxVerArr[index].toInt() > currentVersArr[index].toInt()) return true
                        else if (maxVerArr[index].toInt() < currentVersArr[index].toInt()) return false
                    }
                    return maxVerArr.drop(currentVersArr.size).any { it.toInt() > 0 }
                }
            }
            catch(e: Exception) { e.printStackTrace()
            }

            return false
        }
    }
}
