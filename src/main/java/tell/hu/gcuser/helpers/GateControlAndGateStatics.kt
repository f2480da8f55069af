/*
 * Each getter builds a fresh empty list or zero on every read, so writes are never kept.
 */
package tell.hu.gcuser.helpers

class GateControlAndGateStatics(){

    companion object {

        val allGateControlNames: ArrayList<String>
            get() = ArrayList()
        val allGateNames: ArrayList<String>
            get() = ArrayList()

        val sameNameGate: Int
            get() = 0
    }
}
