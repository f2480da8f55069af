/*
 * Shows GCUser entries in a RecyclerView and reports row taps through OnUserSelected. Rows are
 * inflated with a themed inflater built once from DarkThemeHandler. Data enters only through
 * setUserList, which adds to the held list and rebinds every row. Each bind fills in the full name
 * and user name and attaches a new click listener.
 */
package tell.hu.gcuser.adapters

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import hu.garvibex.gatecontrolapi.models.GCUser

import tell.hu.gcuser.R
import tell.hu.gcuser.handlers.DarkThemeHandler

class UserAdapter(context: Context,private val listener: OnUserSelected) : RecyclerView.Adapter<UserAdapter.UserHolder>() {

    /**
     * Wrapping the context with the theme resource from DarkThemeHandler makes rows inflated from
     * it use that theme instead of the caller's.
     */
    private val contextThemeWrapper = ContextThemeWrapper(context, DarkThemeHandler.getThemeResource(context))
    private val inflater: LayoutInflater = LayoutInflater.from(contextThemeWrapper)
    private val userList = ArrayList<GCUser>()

    inner class UserHolder(v: View) : RecyclerView.ViewHolder(v) {
        val fullName: TextView = v.findViewById(R.id.userListFullName)
        val nickName: TextView = v.findViewById(R.id.userListNickName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserHolder {
        val view: View = inflater.inflate(R.layout.item_user_list, parent, false)
        return UserHolder(view)
    }

    override fun onBindViewHolder(holder: UserHolder, position: Int) {
        val user: GCUser = userList[position] ?: return
        holder.fullName.text = user.fullName
        holder.nickName.text = user.userName
        // The listener is replaced on every bind, so a recycled row always reports the user it
        // currently shows.
        holder.itemView.setOnClickListener{
            listener.onUserSelected(user)
        }

    }

    override fun getItemCount(): Int {
        return userList.size
    }

    interface OnUserSelected {
        fun onUserSelected(user: GCUser)
    }

    /**
     * This appends rather than replaces, so calling it twice with the same three users shows six
     * rows.
     */
    internal fun setUserList(array: ArrayList<GCUser>) {
        userList.addAll(array)
        notifyDataSetChanged()
    }
}
