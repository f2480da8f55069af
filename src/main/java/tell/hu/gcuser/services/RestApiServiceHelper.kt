/*
 * Converts gate and camera lists from the gate-control API into the app's own Gate and Camera
 * models, keeping input order. A Context held in a shared companion lateinit field is set by
 * create or init. createNewGateList reads it only when it needs a default name from a string
 * resource, and reading it before it is set throws. Both list methods return an empty list for
 * empty input.
 */
package tell.hu.gcuser.services

import android.content.Context

import hu.garvibex.gatecontrolapi.models.GCCamera
import hu.garvibex.gatecontrolapi.models.GCGate

import tell.hu.gcuser.R
import tell.hu.gcuser.extensions.base64Encode
import tell.hu.gcuser.helpers.StringHelper
import tell.hu.gcuser.models.Camera
import tell.hu.gcuser.models.Gate
import tell.hu.gcuser.models.GateControl

class RestApiServiceHelper {

    /**
     * This writes the companion field shared by every instance, so the most recent call wins for
     * all of them.
     */
    fun init(con: Context): RestApiServiceHelper{
        context = con
        return this
    }

    fun createNewGateList(origGateControl: GateControl, gates: ArrayList<GCGate>,
                          isDefaultName: Boolean): ArrayList<Gate>{
        val gateList: ArrayList<Gate> = arrayListOf()
        if (gates.size != 0){
            // The position in the incoming list, used to pick the stored name at the same
            // position.
            var c: Int = 0
            // Example: with two stored gates and three incoming gates whose third has index 3,
            // that third gate is named the gate string, a space and 3.
            for (g in gates){
                // Keep the existing gate name unless default names are requested
                val name = if (!isDefaultName && c < (origGateControl.gates?.size ?: 0)){
                    // Names are matched by list position, not by gate index; gates beyond the
                    // stored list get a default name.
                    origGateControl.gates?.get(c)!!.name
                } else {
                    "${context.getString(R.string.gate)} ${g.index}"
                }
                val serviceGate = Gate(
                    name = name,
                    index = g.index,
                    isLimitSwitchAvailable = g.isLimitSwitchAvailable,
                    isEnabled = g.isEnabled
                )
                gateList.add(serviceGate)
                c++
            }
        }
        return gateList
    }

    fun createNewCameraList(cameras: ArrayList<GCCamera>): ArrayList<Camera>{
        val cameraList: ArrayList<Camera> = arrayListOf()
        if (cameras.size != 0){
            for (c in cameras){
                val type = c.type.name
                // A URL that fails StringHelper.checkForEncode is stored as an empty string, not
                // as the raw URL.
                val url = if(StringHelper.checkForEncode(c.url)){ base64Encode(c.url) } else ""
                val index = c.index
                val camera = Camera(type = type, urlB64 = url, index = index)
                cameraList.add(camera)
            }
        }
        return cameraList
    }

    companion object Factory {
        /**
         * Reading this before create or init has run throws UninitializedPropertyAccessException.
         */
        lateinit var context: Context

        fun create(con: Context) : RestApiServiceHelper= RestApiServiceHelper().init(con)
    }
}
