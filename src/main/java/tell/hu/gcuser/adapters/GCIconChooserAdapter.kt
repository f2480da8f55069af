/*
 * Fills a grid with icons given as drawable resource ids and lets the user pick one, handing the
 * chosen id back to the calling activity as its result. getView inflates each cell with the theme
 * DarkThemeHandler selects, clears its highlight, marks the icon preset through setIconResId and
 * attaches a click handler. The view tag, written by setHighlighted, holds the selection state
 * that the click handler switches on. Picking an unselected icon puts its id into the result
 * intent under Messages.PASS_ICON_RES_ID and finishes the activity.
 */
package tell.hu.gcuser.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import tell.hu.gcuser.R
import tell.hu.gcuser.enums.Messages
import tell.hu.gcuser.handlers.DarkThemeHandler

class GCIconChooserAdapter(
    val context: Context,
    var activity: Activity? = null
) : BaseAdapter() {

    internal var arrayIcon: ArrayList<Int> = ArrayList()
    private var iconResId = -1

    private lateinit var inflater: LayoutInflater
    private var previousView: View? = null

    companion object {
        const val SELECTED_ICON   = "SELECTED_ICON"
        const val UNSELECTED_ICON = "UNSELECTED_ICON"

        /**
         * Shared by every instance of the adapter because it sits in the companion object; the
         * shown code only writes it.
         */
        private var selectedPosition = -1
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        // The inflater is rebuilt on each call, so a theme change is picked up by the next cell
        // drawn.
        inflater = LayoutInflater.from(ContextThemeWrapper(context, DarkThemeHandler.getThemeResource(context)))

        if (view == null) {
            view = inflater.inflate(R.layout.icon_gridview_item, parent, false)
        }

        val imageView = view?.findViewById<ImageView>(R.id.iconGridViewImageView)
        val background = view?.findViewById<ConstraintLayout>(R.id.iconGridViewContainer)

        imageView?.setImageResource(arrayIcon[position])
        // Every cell starts unhighlighted, which also gives a recycled view one of the two tags
        // before the click handler reads it.
        background?.let { setHighlighted(false, it) }

        // Highlight the icon that was chosen before
        // -1 means no icon was preset through setIconResId. If an id appears twice, only
        // its first position is highlighted.
        if (iconResId != -1) {
            val pos = arrayIcon.indexOfFirst { it == iconResId }

            if (position == pos) {
                setHighlighted(true, background!!)
            }
        }

        background?.setOnClickListener {
            when (background.tag) {
                UNSELECTED_ICON -> {
                    if (previousView != null) {
                        // The previously chosen cell gets the light background directly, without
                        // going through setHighlighted.
                        previousView?.setBackgroundColor(ContextCompat.getColor(context, R.color.dirty_white))
                    }

                    selectedPosition = position
                    previousView = background

                    background.tag = SELECTED_ICON
                    setHighlighted(true, background)

                    val passIconResultIntent = Intent()
                    passIconResultIntent.putExtra(Messages.PASS_ICON_RES_ID.toString(), arrayIcon[position])
                    // With no activity set, no result is returned and nothing finishes; the cell
                    // just stays highlighted.
                    activity?.setResult(Activity.RESULT_OK, passIconResultIntent)
                    activity?.finish()
                }

                SELECTED_ICON -> {
                    selectedPosition = -1
                    background.tag = UNSELECTED_ICON
                    previousView = null

                    // The setHighlighted call right after decides the final colour, which is black
                    // in dark mode.
                    background.setBackgroundColor(ContextCompat.getColor(context, R.color.dirty_white))
                    setHighlighted(false, background)
                }

                else -> background.tag = UNSELECTED_ICON
            }
        }

        return view!!
    }

    internal fun setHighlighted(isHighlighted: Boolean, view: ConstraintLayout) {
        // Dark mode uses green for a highlighted cell and black otherwise; light mode uses white
        // and the dirty white colour.
        if (DarkThemeHandler.darkModeState(context)) {
            view.setBackgroundColor(if (isHighlighted) ContextCompat.getColor(context, R.color.green_frame_area) else ContextCompat.getColor(context, R.color.colorBlack))
        } else {
            view.setBackgroundColor(if (isHighlighted) ContextCompat.getColor(context, R.color.colorWhite)      else ContextCompat.getColor(context, R.color.dirty_white))
        }
        view.tag = if (isHighlighted) SELECTED_ICON else UNSELECTED_ICON
    }

    internal fun setIconResId(iconResId: Int) { this.iconResId = iconResId }

    internal fun setArrayList(icons: ArrayList<Int>) {
        arrayIcon = icons
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Any { return arrayIcon[position] }
    /**
     * The resource id doubles as the item id, so two cells showing the same icon share an id.
     */
    override fun getItemId(position: Int): Long { return arrayIcon[position].toLong() }
    override fun getCount(): Int { return arrayIcon.size }
}
