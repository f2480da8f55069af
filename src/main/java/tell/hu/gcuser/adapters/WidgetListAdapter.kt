/*
 * Lists WidgetListItem devices as single-choice rows using view binding. Each row shows the device
 * name, the SIM id and the optional gate and camera fields, with a radio button on the selected
 * row. The selection lives in the companion's lastPosition, which every instance of this adapter
 * shares. Binding compares each position with lastPosition to set the radio button and
 * item.isSelected, and selectDevice updates it and rebinds all rows. Tapping the row also passes
 * the item to OnDeviceSelected, while tapping the radio button only moves the selection.
 */
package tell.hu.gcuser.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import tell.hu.gcuser.databinding.DeviceListItemLayoutBinding
import tell.hu.gcuser.helpers.WidgetListItem

class WidgetListAdapter(context: Context,private val listener: OnDeviceSelected) :
    RecyclerView.Adapter<WidgetListAdapter.WidgetViewHolder>() {

    companion object {
        /**
         * The default of 0 makes the first row start selected. Because it lives in the companion,
         * it outlives any adapter, so a new list can start with a position past its end; in that
         * case no row is checked.
         */
        var lastPosition = 0
    }

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val widgets = ArrayList<WidgetListItem>()

    interface OnDeviceSelected {
        fun onDeviceSelected(device: WidgetListItem)
    }

    /**
     * Items are appended to what is already held, not swapped in.
     */
    internal fun setWidgetList(array: ArrayList<WidgetListItem>) {
        widgets.addAll(array)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = widgets.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetViewHolder {

        val binding = DeviceListItemLayoutBinding.inflate(inflater,parent,false)
        // Inflate the layout view you have created for the list rows here
        return WidgetViewHolder(binding)
    }

    override fun onBindViewHolder(holder: WidgetViewHolder, position: Int) {
        val item = widgets[position]
        holder.binding.deviceName.text = item.deviceName

        setGate1NameVisibility(holder, item)
        setGate2NameVisibility(holder,item)
        setCamera1NameVisibility(holder,item)
        setCamera2NameVisibility(holder,item)

        holder.binding.simid.text = item.simId

        holder.binding.radioBtn.isChecked = position == lastPosition

        // The flag is only written during binding, so only items that have been bound are current.
        // For example, with lastPosition 2, binding row 0 sets it false and binding row 2 sets it
        // true.
        item.isSelected = position == lastPosition

        // The position is captured when the row is bound. Every change in this adapter calls
        // notifyDataSetChanged, so rows get rebound with fresh positions.
        holder.binding.radioBtn.setOnClickListener {
            selectDevice(position)
        }

        holder.binding.root.setOnClickListener {
            selectDevice(position)
            listener.onDeviceSelected(item)
        }
    }

    /**
     * An empty gate name hides both the label and the value, because the value copies the label's
     * visibility.
     */
    fun setGate1NameVisibility(holder: WidgetViewHolder,device: WidgetListItem) {
        holder.binding.gate1NameText.visibility = if(device.gateName1.isEmpty()) View.GONE
        else View.VISIBLE
        holder.binding.gate1Name.visibility = holder.binding.gate1NameText.visibility
        holder.binding.gate1Name.text = device.gateName1
    }
    fun setGate2NameVisibility(holder: WidgetViewHolder,device: WidgetListItem) {
        holder.binding.gate2NameText.visibility = if(device.gateName2.isEmpty()) View.GONE
        else View.VISIBLE
        holder.binding.gate2Name.visibility = holder.binding.gate2NameText.visibility
        holder.binding.gate2Name.text = device.gateName2
    }
    /**
     * Visibility is decided by the camera name, but the text shown is the camera URL.
     */
    fun setCamera1NameVisibility(holder: WidgetViewHolder,device: WidgetListItem) {
        holder.binding.camera1NameText.visibility = if(device.cameraName1.isEmpty()) View.GONE
        else View.VISIBLE
        holder.binding.camera1Url.visibility = holder.binding.camera1NameText.visibility
        holder.binding.camera1Url.text = device.camera1Url
    }
    fun setCamera2NameVisibility(holder: WidgetViewHolder,device: WidgetListItem) {
        holder.binding.camera2NameText.visibility = if(device.cameraName2.isEmpty()) View.GONE
        else View.VISIBLE
        holder.binding.camera2Url.visibility = holder.binding.camera2NameText.visibility
        holder.binding.camera2Url.text = device.camera2Url
    }

    inner class WidgetViewHolder(val binding: DeviceListItemLayoutBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * A full refresh is needed because the previously checked row must clear its radio button and
     * the new row must set it.
     */
    private fun selectDevice(position: Int) {
        lastPosition = position
        notifyDataSetChanged()
    }
}
