/*
 * Shows GateControl entries in a settings list that supports drag-and-drop through
 * DragAndDropRecyclerViewInterface. The list property swaps in a backing list and redraws. Binding
 * sets the name, icon and description; when the description is empty, it rewires the name's
 * constraints so the name sits centered beside the icon. The drag code asks for items by position
 * and reports moves, which only animate the move: nothing here reorders the backing list.
 */
package tell.hu.gcuser.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import tell.hu.gcuser.R
import tell.hu.gcuser.adapters.interfaces.DragAndDropRecyclerViewInterface
import tell.hu.gcuser.databinding.SettingsRecyclerviewItemBinding
import tell.hu.gcuser.models.GateControl

class SettingsRecyclerAdapter(val context: Context) :
    RecyclerView.Adapter<SettingsRecyclerAdapter.ItemViewHolder>(), DragAndDropRecyclerViewInterface {


    private val inflater = LayoutInflater.from(context)
    private var array = ArrayList<GateControl>()


    inner class ItemViewHolder(val binding: SettingsRecyclerviewItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        // A copy of the name's layout params, taken before any bind changes them, so a row that
        // shows a description again can return to the layout's own constraints.
        val defaultNameParams = ConstraintLayout.LayoutParams(
            binding.settingsItemName.layoutParams as ConstraintLayout.LayoutParams
        )
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = SettingsRecyclerviewItemBinding.inflate(inflater, parent, false)
        return ItemViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return array.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = array[position]

        holder.binding.settingsItemName.text = item.name

        holder.binding.homeScreenItemIconInSettings.setImageResource(item.icon!!)

        if (item.description!!.isNotEmpty()) {
            // A fresh copy is made on each bind, so the edits in the else branch never alter the
            // saved defaults.
            holder.binding.settingsItemName.layoutParams =
                ConstraintLayout.LayoutParams(holder.defaultNameParams)
            holder.binding.settingsItemDesc.visibility = View.VISIBLE
            holder.binding.settingsItemDesc.text = item.description
        } else {
            // without a description the name is centered vertically in the card
            val params =
                holder.binding.settingsItemName.layoutParams as ConstraintLayout.LayoutParams
            params.bottomToBottom = R.id.constraintLayoutAsCardViewBody
            params.leftToLeft = R.id.constraintLayoutAsCardViewBody
            params.rightToRight = R.id.constraintLayoutAsCardViewBody
            params.startToEnd = R.id.homeScreenItemIconInSettings
            params.topToTop = R.id.constraintLayoutAsCardViewBody
            // Clearing both margins leaves the constraints alone to decide the name's vertical
            // position.
            params.topMargin = 0
            params.bottomMargin = 0
            holder.binding.settingsItemName.layoutParams = params
            holder.binding.settingsItemDesc.visibility = View.GONE
        }

    }


    /**
     * The getter returns the live backing list, so edits made through it are not redrawn until the
     * setter or a notify call runs.
     */
    internal var list: ArrayList<GateControl>
        get() = array
        set(list) {
            array = list
            notifyDataSetChanged()
        }

    override fun getItemByPosition(position: Int): Any {
        return array[position]
    }

    override fun setItemPositionByItsPosition(defPost: Int, itemPos: Int) {
        // -1 is taken to mean no target: (3, -1) does nothing, while (3, 1) animates row 3 into
        // slot 1.
        if (itemPos != -1)
            notifyItemMoved(defPost, itemPos)
    }

}
