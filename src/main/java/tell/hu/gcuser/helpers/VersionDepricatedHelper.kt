/*
 * Both update methods have empty bodies, so calling them does nothing.
 */
package tell.hu.gcuser.helpers

@Suppress("unused")
object VersionDepricatedHelper {

    fun gateControlUpdate() {
    }

    fun applicationUpdate() {
    }

}
