package tell.hu.gcuser.adapters

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import tell.hu.gcuser.R
import tell.hu.gcuser.databinding.GateItemBinding
import tell.hu.gcuser.helpers.ActivityHelper
import tell.hu.gcuser.helpers.NetworkHelper
import tell.hu.gcuser.models.Camera
import tell.hu.gcuser.models.Gate
import tell.hu.gcuser.models.GateControl

/**
 * Tiles of one gate control on the gate screen: a camera tile opens the camera view, a gate tile
 * reports the gate to the listener. The camera list is built without a listener.
 */
class CameraAndGateAdapter(
    val context: Context,
    val activity: Activity,
    private val listener: OnGatePressed? = null
) : RecyclerView.Adapter<CameraAndGateAdapter.TileViewHolder>() {

    interface OnGatePressed {
        fun controlGate(item: Gate)
    }

    inner class TileViewHolder(val binding: GateItemBinding) : RecyclerView.ViewHolder(binding.root)

    private val inflater = LayoutInflater.from(context)
    private var items = arrayListOf<Any>()
    private var gateControl: GateControl? = null

    internal fun setList(items: ArrayList<Any>, gateControl: GateControl?) {
        this.items = items
        this.gateControl = gateControl
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TileViewHolder {
        return TileViewHolder(GateItemBinding.inflate(inflater, parent, false))
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: TileViewHolder, position: Int) {
        val item = items[position]
        holder.binding.gateItemOptional.visibility = View.GONE
        if (item is Camera) {
            holder.binding.gateItemOneIcon.setImageResource(R.drawable.camera)
            holder.binding.gateItemOneName.text = item.name
            holder.binding.gateItemOneDesc.text = item.desc
            holder.binding.root.setOnClickListener {
                if (NetworkHelper.isShowIpCameraActivity(context, item.link)) {
                    ActivityHelper.showIpCameraViewActivity(activity, item.link, gateControl?.hardwareId ?: "")
                } else {
                    Toast.makeText(context, context.getString(R.string.invalid_url), Toast.LENGTH_SHORT).show()
                }
            }
        }
        if (item is Gate) {
            holder.binding.gateItemOneIcon.setImageResource(R.drawable.gate)
            holder.binding.gateItemOneName.text = item.name
            holder.binding.gateItemOneDesc.text = item.desc
            // The limit switch state shows only once a status has reported it.
            item.limitSwitchStatus?.let {
                holder.binding.gateItemOptional.visibility = View.VISIBLE
                holder.binding.gateItemOptional.text =
                    context.getString(if (it) R.string.input_state_true else R.string.input_state_false)
            }
            holder.binding.root.setOnClickListener { listener?.controlGate(item) }
        }
    }
}
