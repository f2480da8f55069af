/*
 * Shows a list of GateControl rows in a RecyclerView, greying out inactive rows and giving active
 * rows back the look each holder captured when it was created. The caller hands in a new list
 * through setArray, which rebinds every row. onBindViewHolder then styles each row from three
 * things: the item's active flag, the dark-theme state and, for rows at position 2 or later, an
 * asynchronous subscription check. A tap on a row goes back to the owner through OnSwapFragment
 * with the row's position, item id, hardware id and active flag.
 */
package tell.hu.gcuser.adapters

import android.content.Context
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import hu.garvibex.gatecontrolapi.enums.GCPermission
import tell.hu.gcuser.R
import tell.hu.gcuser.databinding.HomeScreenFragmentItemViewBinding
import tell.hu.gcuser.handlers.DarkThemeHandler
import tell.hu.gcuser.helpers.SubscribeHelper
import tell.hu.gcuser.models.GateControl

/**
 * The context serves the themed inflater, the color lookups during binding and the subscription
 * check.
 */
class HomeScreenAdapter(val context: Context, val listener: OnSwapFragment) :
    RecyclerView.Adapter<HomeScreenAdapter.MyViewHolder>() {

    /**
     * Fired by a row tap; isActive defaults to false if a caller leaves it out, though the click
     * handler here always passes the item's own value.
     */
    interface OnSwapFragment {
        fun swapFragment(
            position: Int,
            itemId: Int,
            hwId: String?,
            isActive: Boolean? = false
        )
    }

    /**
     * setArray replaces this reference with the caller's list rather than copying it, so later
     * binds read the caller's list directly.
     */
    private var items = ArrayList<GateControl>()
    /**
     * Inflating through a wrapper themed by DarkThemeHandler makes the row views pick up the app's
     * current light or dark theme instead of the bare context's.
     */
    private val contextThemeWrapper =
        ContextThemeWrapper(context, DarkThemeHandler.getThemeResource(context))
    private val inflater = LayoutInflater.from(contextThemeWrapper)


    inner class MyViewHolder(val binding: HomeScreenFragmentItemViewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        // These defaults are captured once, when the holder is created, so that an active row can
        // undo the grey styling an inactive bind left on the same views; the background is kept as
        // a constant state so a fresh drawable can be made from it later.
        val defaultBackground = binding.root.background?.constantState
        val defaultDescColors = binding.homeScreenItemDesc.textColors
        val defaultActiveStateColors = binding.homeScreenItemActiveState.textColors
        val defaultTimerVisibility = binding.homeScreenItemTimerIcon.visibility
        val defaultActiveStateVisibility = binding.homeScreenItemActiveState.visibility
    }


    // every position gets its own view type, so holders are never shared between positions
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Ids equal positions, so an id identifies a slot, not a particular GateControl, once the list
     * changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Swaps in the new list and redraws everything; there is no diffing, so every visible row is
     * rebound.
     */
    internal fun setArray(array: ArrayList<GateControl>) {
        items = array
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // attachToParent is false because the RecyclerView adds the row view itself.
        val binding = HomeScreenFragmentItemViewBinding.inflate(inflater, parent, false)
        return MyViewHolder(binding)


    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // icon, description and isActive are read with !! below, as is needUpdate for active rows,
        // so a null in any of them throws during binding.
        val item = items[position]


        Log.e("item pos in adapter->", position.toString())

        holder.binding.homeScreenItemIcon.setImageResource(item.icon!!)


        // An empty description sets the text view to GONE, so it takes no space in the layout
        // rather than leaving a blank line.
        if (item.description!!.isNotEmpty()) {
            holder.binding.homeScreenItemDesc.visibility = View.VISIBLE
            holder.binding.homeScreenItemDesc.text = item.description
        } else
            holder.binding.homeScreenItemDesc.visibility = View.GONE

        holder.binding.homeScreenItemTitle.text = item.name

        // Inactive branch: icon, title and description drop to 30% alpha, and the background and
        // text colors become flat greys; dark mode uses black and lightGrey, light mode uses the
        // inactive background and dark grey.
        if (!item.isActive!!) {
            //if subscribed visible, else gone
            if (position >= 2) {
                // Only rows at position 2 or later ask; for positions 0 and 1 the active-state
                // label keeps whatever visibility the holder already had.
                SubscribeHelper.hasActiveSubscribe({ isActive ->
                    // the answer comes on an IO thread; the row is changed on the UI thread
                    holder.binding.root.post {
                        if (!isActive) {
                            holder.binding.homeScreenItemActiveState.visibility = View.GONE
                        } else {
                            holder.binding.homeScreenItemActiveState.visibility = View.VISIBLE
                        }
                    }
                }, context)
            }

            // The timer icon is forced visible here; the active branch restores the layout's own
            // visibility for it.
            holder.binding.homeScreenItemTimerIcon.visibility = View.VISIBLE
            Log.e("adapter needupdate", item.needUpdate.toString())
            if (DarkThemeHandler.darkModeState(context)) {
                holder.binding.root.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.colorBlack
                    )
                )
                holder.binding.homeScreenItemIcon.alpha = 0.3F
                holder.binding.homeScreenItemTitle.alpha = 0.3F
                holder.binding.homeScreenItemDesc.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.lightGrey
                    )
                )
                holder.binding.homeScreenItemDesc.alpha = 0.3F
                holder.binding.homeScreenItemActiveState.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.lightGrey
                    )
                )
            } else {
                holder.binding.root.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.home_screen_inactive
                    )
                )

                holder.binding.homeScreenItemIcon.alpha = 0.3F
                holder.binding.homeScreenItemTitle.alpha = 0.3F
                holder.binding.homeScreenItemDesc.alpha = 0.3F

                holder.binding.homeScreenItemActiveState.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.gc_icon_dark_grey
                    )
                )
            }
    } else { //if is active
            // newDrawable makes a new Drawable from the saved state, so the restored background is
            // not the same drawable object that another row is showing.
            holder.binding.root.background = holder.defaultBackground?.newDrawable()
            holder.binding.homeScreenItemIcon.alpha = 1F
            holder.binding.homeScreenItemTitle.alpha = 1F
            holder.binding.homeScreenItemDesc.alpha = 1F
            holder.binding.homeScreenItemDesc.setTextColor(holder.defaultDescColors)
            holder.binding.homeScreenItemActiveState.setTextColor(holder.defaultActiveStateColors)
            holder.binding.homeScreenItemTimerIcon.visibility = holder.defaultTimerVisibility
            holder.binding.homeScreenItemActiveState.visibility = holder.defaultActiveStateVisibility


            // The update label appears only when needUpdate is true and the permission string
            // equals SUPER_ADMIN's key; for example, needUpdate true with any other permission
            // hides it. Inactive rows never touch this label.
            if (item.needUpdate!! && item.permission == GCPermission.SUPER_ADMIN.stringKey) {
                holder.binding.homeScreenItemUpdateTitle.visibility = View.VISIBLE
            } else {
                holder.binding.homeScreenItemUpdateTitle.visibility = View.GONE
            }
        }

        holder.binding.root.setOnClickListener {

            // position is the value captured at this bind, and item.isActive is passed through
            // unchanged, so an inactive row reports false.
            listener.swapFragment(position, item.id, item.hardwareId, item.isActive)
        }
    }
}
