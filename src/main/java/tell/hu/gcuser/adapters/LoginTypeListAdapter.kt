/*
 * Lists login types as icon tiles and marks one as selected, keeping the choice in a
 * companion-object index that every instance shares. setLoginTypeList appends entries to the
 * internal list. A tap records the position and rebinds every row so the red frame moves, then
 * reports the item to the listener.
 */
package tell.hu.gcuser.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tell.hu.gcuser.R
import tell.hu.gcuser.databinding.LoginTypeListItemBinding
import tell.hu.gcuser.helpers.LoginTypeModel

class LoginTypeListAdapter(
    context: Context,
    private val listener: OnLoginTypeSelected
) :
    RecyclerView.Adapter<LoginTypeListAdapter.LoginTypeViewHolder>() {


    companion object {
        /**
         * -1 means nothing is selected; because it lives in the companion object, a choice made
         * here is still set when a new adapter is created.
         */
        var lastPosition = -1
    }

    interface OnLoginTypeSelected {
        fun onLoginTypeSelected(loginType: LoginTypeModel)
    }

    private val inflater = LayoutInflater.from(context)
    private val loginTypes = ArrayList<LoginTypeModel>()

    internal fun setLoginTypeList(array: ArrayList<LoginTypeModel>) {
        // Appends rather than replaces, so passing the same list twice shows every entry twice.
        loginTypes.addAll(array)
        notifyDataSetChanged()
    }

    inner class LoginTypeViewHolder(val binding: LoginTypeListItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        return loginTypes.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoginTypeViewHolder {

        val binding = LoginTypeListItemBinding.inflate(inflater, parent, false)
        return LoginTypeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: LoginTypeViewHolder, position: Int) {
        val item = loginTypes[position]

        holder.binding.loginTypeIcon.setImageBitmap(item.icon)
        if (position == lastPosition)
            holder.binding.loginTypeFrame.setBackgroundResource(R.drawable.bg_rectangle_rounded_red)

        else
            holder.binding.loginTypeFrame.setBackgroundResource(R.drawable.bg_rectangle_rounded_gray)
        // The model's selected flag mirrors the red frame and is rewritten on every bind.
        item.selected = position == lastPosition

        holder.binding.root.rootView.setOnClickListener {
            // selectType runs before the callback, so the listener already sees the updated
            // lastPosition.
            selectType(position)
            listener.onLoginTypeSelected(item)

        }
    }

    private fun selectType(position: Int) {
        lastPosition = position
        notifyDataSetChanged()
    }
}
