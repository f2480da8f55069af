/*
 * Process-wide mutable gate index, -1 until setGateIndex stores one, exposed to Java as a static
 * field.
 */
package tell.hu.gcuser.helpers

class ActOpenedGateIndex {
    companion object {
        @JvmField var gateIndex = -1

        fun setGateIndex(index: Int) {
            gateIndex = index
        }
    }
}
