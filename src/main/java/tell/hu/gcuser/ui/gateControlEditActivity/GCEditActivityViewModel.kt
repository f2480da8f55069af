/*
 * Keeps an edit screen's starting parameters and a seconds value as state flows. It also offers
 * helpers that take the gate control as an argument: mapping positions for the gate control and
 * seconds spinners, merging credentials into a URL, and editing camera or gate fields. changeData
 * and the reset helper write into the object they are given and then return it.
 */
package tell.hu.gcuser.ui.gateControlEditActivity

import android.app.Application
import android.view.View
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import tell.hu.gcuser.models.GateControl

class GCEditActivityViewModel(application: Application,editActivityParams: EditActivityParams) : AndroidViewModel(application) {




   /**
    * Exposes the parameters the factory passes in; init replaces this default with a copy of the
    * constructor argument.
    */
   var      intentParams :MutableStateFlow<EditActivityParams> =  MutableStateFlow<EditActivityParams>(
           EditActivityParams()
       )

    /**
     * Starts at 5, the smallest entry loadSecondIntoArray can produce.
     */
    var reopenSecValue:MutableStateFlow<Int>

    init {
        intentParams=MutableStateFlow<EditActivityParams>(
            EditActivityParams(
                currentGateControl = editActivityParams.currentGateControl,
                item = editActivityParams.item,
                editActivityParams.gateIndexes,
                editActivityParams.position
            )
        )
        reopenSecValue=MutableStateFlow<Int>(5)



    }

    fun isSetSelectionToGCSpinner(
        currentGateControl: GateControl?,
        camPosition: Int,
        adapterCount: Int
    ): Boolean {
        // True only when the camera's belongGCIndex is 1 or 2 and the adapter has exactly two
        // entries; a null index gives false, while a null gate control or camera list throws.
        return currentGateControl!!.cameras!![camPosition].belongGCIndex?.let {
            (it==1 || it==2) && adapterCount==2
        }?:false
    }


    fun getGCSpinnerSelectIndex(currentGateControl: GateControl?,camPosition:Int):Int{
        val index=currentGateControl!!.cameras!![camPosition].belongGCIndex
        // Turns the one-based belongGCIndex into a zero-based spinner position, so 2 becomes 1;
        // null maps to the first entry.
        return if (index==null) 0 else index-1
    }

    // -1 selects the second entry; otherwise the index of the value among the multiples of 5
    fun getSecPositionFromArray(value: Int?, max: Int): Int {
        if (value == null) {
            return 0
        }
        if (value == -1) {
            return 1
        }
        // With max 30 the list is 5, 10, ..., 30, so a value of 15 returns 2; 0 or a value missing
        // from the list returns 0.
        val list = loadSecondIntoArray(max)
        if (value != 0 && list.size > 0) {
            for (i in 0 until list.size) {
                if (list[i] == value) {
                    return i
                }
            }
        }
        return 0
    }

    // Multiples of 5 from 5 up to max
    fun loadSecondIntoArray(max: Int): ArrayList<Int> {
        val list = ArrayList<Int>()
        // A max below 5 yields an empty list; max 12 yields 5 and 10.
        for (i in 5..max) {
            if (i % 5 == 0) {
                list.add(i)
            }
        }
        return list
    }

    // Inserts the credentials after the scheme prefix, replacing any existing user info
    fun pasteUnameAndPwdToUrl(username: String?, password: String?, url: String): String {
        // If either credential is null or empty the url comes back unchanged; a url of 8
        // characters or fewer yields an empty string.
        if (!password.isNullOrEmpty() && !username.isNullOrEmpty()) {
            val result = if (url.length > 8) {
                val parts = url.split(Regex("@")).dropLastWhile { it.isEmpty() }.toTypedArray()
                // Keeps everything through "://", or the first 7 characters when it is absent.
                val schemeLength = if (url.indexOf("://") >= 0) url.indexOf("://") + 3 else 7
                if (parts.size > 1) {
                    url.substring(0, schemeLength) + username + ":" + password + "@" + parts[parts.size - 1]
                } else {
                    url.substring(0, schemeLength) + username + ":" + password + "@" + url.substring(schemeLength, url.length)
                }
            } else {
                ""
            }
            return result
        }
        return url
    }

    fun changeData(
        currentGateControl: GateControl?,
        propertyName: PropertyNameEnum,
        propertyType: PropertyTypeEnum,
        data: Any,
        position: Int
    ): GateControl {
        // Data must be a String for DESC and NAME and an Int for RE_OPEN_TIMEOUT, otherwise the
        // cast throws; RE_OPEN_TIMEOUT on a CAMERA changes nothing.
        when(propertyName){
            PropertyNameEnum.DESC ->{
                if(propertyType==PropertyTypeEnum.CAMERA){
                    currentGateControl?.cameras?.get(position)?.desc=data as String
                }
                if(propertyType==PropertyTypeEnum.GATE){
                    currentGateControl?.gates?.get(position)?.desc=data as String
                }
            }
            PropertyNameEnum.NAME ->{
                if(propertyType==PropertyTypeEnum.CAMERA){
                    currentGateControl?.cameras?.get(position)?.name=data as String
                }
                if(propertyType==PropertyTypeEnum.GATE){
                    currentGateControl?.gates?.get(position)?.name=data as String
                }
            }
            PropertyNameEnum.RE_OPEN_TIMEOUT ->{
                if(propertyType==PropertyTypeEnum.GATE){
                    currentGateControl?.gates?.get(position)?.reOpenTimeout=data as Int
                }

            }

        }
        // Throws when currentGateControl is null.
        return currentGateControl!!
    }

    private fun resetCameraSettingsData(position: Int, currentGateControl: GateControl?):GateControl? {
        // Restores the camera at position to defaults in place; a belongGCIndex of -1 falls
        // outside the 1 and 2 that isSetSelectionToGCSpinner accepts.
        currentGateControl?.cameras?.get(position)?.apply {
            isShowOnlyWiFi=1
            cameraUserName=null
            cameraUserPassword=null
            belongGCIndex=-1
            shouldShowPreview=null
            previewTime=0
        }

        return currentGateControl
    }


    fun easyVisibility(set: Boolean): Int {
        // GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
        return if (set) View.VISIBLE else View.GONE
    }


}
