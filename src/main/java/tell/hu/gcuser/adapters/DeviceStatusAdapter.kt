/*
 * Shows gate controller status in a RecyclerView, one row for each GCStatus in the adapter's list.
 * Callers hand over the list with setSingleItemArray, which also sets the online flag and redraws
 * every row. setCurrentGc stores the gate control whose hardware id, user name, permission and
 * phone number fill the details block. onBindViewHolder reads both pieces of state. When offline
 * it fills only the details and hides the online group. When online it fills the status fields and
 * shows or hides the device and details views, depending on what is present.
 */
package tell.hu.gcuser.adapters

import android.content.Context
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import hu.garvibex.gatecontrolapi.models.GCStatus

import tell.hu.gcuser.R
import tell.hu.gcuser.extensions.getDateTime
import tell.hu.gcuser.handlers.DarkThemeHandler
import tell.hu.gcuser.helpers.UserPermissionHelper
import tell.hu.gcuser.models.GateControl
import tell.hu.gcuser.utils.GSMNameConverter

class DeviceStatusAdapter(val context: Context) : RecyclerView.Adapter<DeviceStatusAdapter.Holder>() {

    /**
     * Rows are inflated through this themed wrapper so they take the theme chosen by
     * DarkThemeHandler, while string lookups during binding use the plain context.
     */
    private val contextThemeWrapper = ContextThemeWrapper(context, DarkThemeHandler.getThemeResource(context))
    val inflater: LayoutInflater = LayoutInflater.from(contextThemeWrapper)
    var array:ArrayList<GCStatus> = ArrayList()
    var currentGateControl: GateControl? = null
    var isHasInternet = true

    /**
     * The list reference is replaced, not copied, and then every row is redrawn. isHasInternet
     * defaults to true, so a call that passes only a list switches the rows back to the online
     * layout.
     */
    internal fun setSingleItemArray(singleArray: ArrayList<GCStatus>, isHasInternet: Boolean = true){
        array = singleArray
        this.isHasInternet = isHasInternet
        notifyDataSetChanged()
    }

    /**
     * This only stores the reference and does not notify, so rows already on screen keep their old
     * details until they are bound again.
     */
    internal fun setCurrentGc(currGateControl: GateControl){
        currentGateControl = currGateControl
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val v : View = inflater.inflate(R.layout.device_status_item, parent,false)
        return Holder(v)
    }

    /**
     * Offline rows are still counted from the list, so an empty list draws nothing even when
     * offline.
     */
    override fun getItemCount(): Int {
        return this.array.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The offline path needs currentGateControl and its permission to be non-null, or the !!
        // throws a NullPointerException. It returns before reading the list, so every row shows
        // the same details.
        holder.allOnlineDatasGroup.visibility = VISIBLE.takeIf { isHasInternet } ?: GONE
        if (!isHasInternet){
            holder.nameTV.text = currentGateControl!!.hardwareId
            holder.username.text = currentGateControl!!.userName
            holder.permissionText.text = context.getString(UserPermissionHelper.getPermissionName(currentGateControl!!.permission!!))

            return
        }
        val gcStatus = array[position]

        holder.statusDeviceName.text = gcStatus.hardwareFriendlyName
        // Firmware is written whenever the status carries one; status pushes carry none and keep
        // the text already shown.
        if (!gcStatus.firmwareVersion.isNullOrEmpty()) {
            holder.statusDeviceFirmware.text = gcStatus.firmwareVersion
        }
        holder.statusDeviceLastIP.text = gcStatus.lastIp
        // The timestamp is handed to getDateTime as a string together with the context.
        holder.statusDeviceLastMessage.text = getDateTime(gcStatus.lastMessageTimestamp.toString(), context)
        Log.e("ping->",""+ gcStatus.pingTimeMs)
        holder.statusDevicePingMs.text = context.getString(R.string.ping_ms, gcStatus.pingTimeMs)

        Log.e("gc status obj:", gcStatus.toString())

        // Rows are recycled, so both branches set the visibility of every device view explicitly.
        // Otherwise a row reused from a status without deviceStatus would stay hidden. Inside this
        // branch each field is forced with !!, so any null field throws even when deviceStatus
        // itself is present.
        gcStatus.deviceStatus?.let {
            listOf(holder.statusDeviceGSM, holder.statusDeviceGSMTitle, holder.statusDeviceVoltage, holder.statusDeviceVoltageTitle,
                holder.statusIn1, holder.statusIn2, holder.statusIn3, holder.statusIn4, holder.statusOut1, holder.statusOut2,
                holder.inputName1, holder.inputName2, holder.inputName3, holder.inputName4, holder.outputName1, holder.outputName2
            ).forEach { view -> view.visibility = VISIBLE }
            holder.statusDeviceGSM.text = context.getString(GSMNameConverter.convertName(it.gsmSignalStrength!!))

            // Power is divided by 1000 as a float before formatting. For example, 12500 becomes
            // 12.5 and is passed to voltage_value.
            val voltage:Float = (it.power!!).toFloat() / 1000
            holder.statusDeviceVoltage.text = context.getString(R.string.voltage_value, voltage)

            holder.statusIn1.text = context.getString(nameInAndOutPut(it.input1State!!))
            holder.statusIn2.text = context.getString(nameInAndOutPut(it.input2State!!))
            holder.statusIn3.text = context.getString(nameInAndOutPut(it.input3State!!))
            holder.statusIn4.text = context.getString(nameInAndOutPut(it.input4State!!))

            holder.statusOut1.text = context.getString(nameInAndOutPut(it.output1State!!))
            holder.statusOut2.text = context.getString(nameInAndOutPut(it.output2State!!))

            // The label text comes from one format string with the channel number as its argument,
            // giving inputs 1 to 4 and outputs 1 to 2.
            holder.inputName1.text = context.getString(R.string.device_input, 1)
            holder.inputName2.text = context.getString(R.string.device_input, 2)
            holder.inputName3.text = context.getString(R.string.device_input, 3)
            holder.inputName4.text = context.getString(R.string.device_input, 4)

            holder.outputName1.text = context.getString(R.string.device_output, 1)
            holder.outputName2.text = context.getString(R.string.device_output, 2)

        } ?: let {
            // These are the same sixteen views that the other branch makes visible.
            holder.statusDeviceGSM.visibility = GONE
            holder.statusDeviceGSMTitle.visibility = GONE

            holder.statusDeviceVoltage.visibility = GONE
            holder.statusDeviceVoltageTitle.visibility = GONE

            holder.statusIn1.visibility = GONE
            holder.statusIn2.visibility = GONE
            holder.statusIn3.visibility = GONE
            holder.statusIn4.visibility = GONE

            holder.statusOut1.visibility = GONE
            holder.statusOut2.visibility = GONE

            holder.inputName1.visibility = GONE
            holder.inputName2.visibility = GONE
            holder.inputName3.visibility = GONE
            holder.inputName4.visibility = GONE

            holder.outputName1.visibility = GONE
            holder.outputName2.visibility = GONE
        }
        // The details block is shown whenever a gate control has been set, and a null permission
        // throws here too. The phone number falls back to "-" when it is null or empty, so ""
        // shows "-".
        currentGateControl?.let { currGC ->
            listOf(holder.nameTV, holder.username, holder.permissionText, holder.telephoneNumberTV).forEach { view -> view.visibility = VISIBLE }
            holder.nameTV.text = currGC.hardwareId
            holder.username.text = currGC.userName
            holder.permissionText.text = context.getString(UserPermissionHelper.getPermissionName(currGC.permission!!))
            holder.telephoneNumberTV.text = currGC.phoneNumber?.takeIf{it.isNotEmpty()} ?: "-"
        } ?: let {
            holder.nameTV.visibility = GONE
            holder.username.visibility = GONE
            holder.permissionText.visibility = GONE
            holder.telephoneNumberTV.visibility = GONE
        }
    }

    /**
     * Only 0 maps to input_state_false; any other value, negatives included, maps to
     * input_state_true. The same mapping is used for both input and output states.
     */
    private fun nameInAndOutPut(name: Int): Int {
        return if (name == 0) {
            R.string.input_state_false
        } else {
            R.string.input_state_true
        }
    }

    /**
     * Every view is looked up once, when the holder is created, so binding does not search the
     * layout again. Each value view is paired with its title or label view so that both can be
     * hidden together.
     */
    inner class Holder(v: View): RecyclerView.ViewHolder(v){
        val defaultValuesGroup: Group = v.findViewById(R.id.defaultValuesGroup)
        val allOnlineDatasGroup: Group = v.findViewById(R.id.allOnlineDatasGroup)
        val nameTV: TextView = v.findViewById(R.id.gcDetailsSimValue)
        val username: TextView = v.findViewById(R.id.gcDetailsUserNameValue)
        val permissionText: TextView = v.findViewById(R.id.gcDetailsPermissionValue)

        val statusDeviceName: TextView = v.findViewById(R.id.gcStatusNameValue)
        val statusDeviceFirmware: TextView = v.findViewById(R.id.gcStatusFirmwareValue)
        val statusDeviceLastIP: TextView = v.findViewById(R.id.gcStatusLastIpValue)
        val statusDeviceLastMessage: TextView = v.findViewById(R.id.gcStatusLastMessageValue)
        val statusDevicePingMs: TextView = v.findViewById(R.id.gcStatusPingMSValue)

        val statusDeviceGSM: TextView = v.findViewById(R.id.gcStatusGSMValue)
        val statusDeviceGSMTitle: TextView = v.findViewById(R.id.gcStatusGSM)

        val statusDeviceVoltage: TextView = v.findViewById(R.id.gcStatusVoltageValue)
        val statusDeviceVoltageTitle: TextView = v.findViewById(R.id.gcStatusVoltage)

        val statusIn1: TextView = v.findViewById(R.id.gcStatusIn1Value)
        val statusIn2: TextView = v.findViewById(R.id.gcStatusIn2Value)
        val statusIn3: TextView = v.findViewById(R.id.gcStatusIn3Value)
        val statusIn4: TextView = v.findViewById(R.id.gcStatusIn4Value)

        val statusOut1: TextView = v.findViewById(R.id.gcStatusOut1Value)
        val statusOut2: TextView = v.findViewById(R.id.gcStatusOut2Value)

        val inputName1: TextView = v.findViewById(R.id.gcStatusIn1)
        val inputName2: TextView = v.findViewById(R.id.gcStatusIn2)
        val inputName3: TextView = v.findViewById(R.id.gcStatusIn3)
        val inputName4: TextView = v.findViewById(R.id.gcStatusIn4)

        val outputName1: TextView = v.findViewById(R.id.gcStatusOut1)
        val outputName2: TextView = v.findViewById(R.id.gcStatusOut2)

        val telephoneNumberTV: TextView = v.findViewById(R.id.gcDetailsPhoneValue)
    }

}
