/*
 * Lists gate shortcuts with a radio button and keeps the single checked row in a companion-object
 * index that every instance shares. setShortcutList appends entries. A tap stores the position and
 * rebinds all rows so only that row's radio button is checked, then hands the item to the
 * listener.
 */
package tell.hu.gcuser.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tell.hu.gcuser.databinding.GateListItemLayoutBinding
import tell.hu.gcuser.helpers.ShortcutListItem

class ShortcutListAdapter(context: Context, private val listener: OnGateSelected) :
    RecyclerView.Adapter<ShortcutListAdapter.ShortcutViewHolder>() {

    interface OnGateSelected {
        fun onGateSelected(gate: ShortcutListItem)
    }

    companion object {
        /**
         * Starts at 0, so the first row shows as checked before any tap; the value carries over to
         * later adapter instances.
         */
        var lastPosition = 0
    }

    private val inflater = LayoutInflater.from(context)
    private val shortcuts = ArrayList<ShortcutListItem>()

    internal fun setShortcutList(array: ArrayList<ShortcutListItem>) {
        // Appends rather than replaces, so repeated calls add duplicate rows.
        shortcuts.addAll(array)
        notifyDataSetChanged()
    }


    inner class ShortcutViewHolder(val binding: GateListItemLayoutBinding) :
        RecyclerView.ViewHolder(binding.root)


    override fun getItemCount(): Int {
        return shortcuts.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShortcutViewHolder {
        val binding = GateListItemLayoutBinding.inflate(inflater, parent, false)
        return ShortcutViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ShortcutViewHolder, position: Int) {


        val item = shortcuts[position] ?: return

        holder.binding.deviceName.text = item.deviceName
        holder.binding.gateName.text = item.gateName
        holder.binding.simid.text = item.simId
        holder.binding.radioBtn.isChecked = position == lastPosition
        // The model's selected flag is rewritten on each bind to match the radio button.
        item.selected = position == lastPosition


        holder.binding.root.setOnClickListener {
            // selectDevice runs before the callback, so the listener already sees the updated
            // lastPosition.
            selectDevice(position)
            listener.onGateSelected(item)
        }
    }

    private fun selectDevice(position: Int) {
        lastPosition = position
        notifyDataSetChanged()
    }
}
