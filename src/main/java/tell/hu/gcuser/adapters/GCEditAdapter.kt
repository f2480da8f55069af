/*
 * Shows a list of Camera and Gate objects as settings rows, each with a numbered title and an
 * editable name, and reports row clicks to one registered listener. setGCModel has to be called
 * before the first bind, because binding reads the gate list of the current gate control. setArray
 * swaps in the rows, resets both counters and rebuilds the gate-only list before redrawing
 * everything.
 */
package tell.hu.gcuser.adapters

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tell.hu.gcuser.R
import tell.hu.gcuser.databinding.GcSettingsItemBinding
import tell.hu.gcuser.models.Camera
import tell.hu.gcuser.models.Gate
import tell.hu.gcuser.models.GateControl

class GCEditAdapter(
    val context: Context,
    val parentActivity: Activity
) : RecyclerView.Adapter<GCEditAdapter.EditViewHolder>() {

    inner class EditViewHolder(val binding: GcSettingsItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Indices of the current gate control's gates, filled during binding and handed to the
     * listener with every click.
     */
    private val gatesIndex = arrayListOf<Int>()
    var currentGateControl: GateControl? = null

    private var onClickListener: OnClickListener? = null
    private val inflater = LayoutInflater.from(context)
    var items = arrayListOf<Any>()

    var camCounter = 0
    var gateCounter = 0

    var gates = listOf<Gate>()

    interface OnClickListener {
        fun onClick(position: Int, item: Any, gatesIndex: ArrayList<Int>)
    }

    companion object {
        const val GATE   = "GATE"
        const val CAMERA = "CAMERA"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EditViewHolder {
        val binding = GcSettingsItemBinding.inflate(inflater, parent, false)
        return EditViewHolder(binding)
    }

    override fun getItemCount(): Int = items.size

    internal fun setArray(selectedContactList: ArrayList<Any>) {
        items       = selectedContactList
        gateCounter = 0
        camCounter  = 0
        // Items keeps the caller's list object itself, while gates is a separate filtered list, so
        // later edits to the caller's list reach items but not gates.
        gates       = selectedContactList.filterIsInstance<Gate>()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: EditViewHolder, position: Int) {
        val item = items[position]

        Log.e("editgc->", currentGateControl.toString())

        // Collect the gate indices of the current gate control when they are not in sync yet
        if (gatesIndex.count() != currentGateControl?.gates?.count()) {
            // Appends the index of each gate; once the two sizes match, later binds skip this
            // step.
            for (i in currentGateControl?.gates!!) {
                gatesIndex.add(i.index)
            }
        }

        // Rows holding anything other than a Camera or a Gate keep whatever texts their recycled
        // view last showed.
        if (item is Camera) {
            holder.binding.mainTitle.text = "${context.getString(R.string.gc_edit_item_camera)} ${item.index}"
            holder.binding.itemNameEditText.setText(item.name, TextView.BufferType.EDITABLE)
        }

        if (item is Gate) {
            holder.binding.mainTitle.text = "${context.getString(R.string.gc_edit_item_gate)} ${item.index}"
            holder.binding.itemNameEditText.setText(item.name, TextView.BufferType.EDITABLE)
        }

        // The lambda keeps the position from this bind, so a row that moves without being rebound
        // reports its old position.
        holder.itemView.setOnClickListener {
            onClickListener?.onClick(position, item, gatesIndex)
        }
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    internal fun setGCModel(gcModel: GateControl) {
        this.currentGateControl = gcModel
    }
}
