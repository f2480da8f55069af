/*
 * Backs a spinner of ItemData rows, each with an image and a text, and inflates them with the
 * theme resource that DarkThemeHandler gives for the context. The closed view and the drop-down
 * rows fill the image the same way. Items with a non-empty name have their drawable turned into a
 * bitmap and clipped to rounded corners, while the others show the image resource as it is. The
 * name also serves as a country code: getPosition and getCountryCode map between codes and
 * positions, falling back to position 0 and to the HU language code. Callers replace the data
 * through arrayList.
 */
package tell.hu.gcuser.adapters

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import tell.hu.gcuser.R
import tell.hu.gcuser.enums.LanguageCodes
import tell.hu.gcuser.handlers.DarkThemeHandler
import tell.hu.gcuser.helpers.ItemData

class SpinnerAdapter(val context: Context) : BaseAdapter() {

    private var array = ArrayList<ItemData>()
    private val contextThemeWrapper = ContextThemeWrapper(context, DarkThemeHandler.getThemeResource(context))
    val inflater: LayoutInflater = LayoutInflater.from(contextThemeWrapper)
    /**
     * Corner radius in pixels, used for both the x and y radius; it is not scaled by screen
     * density.
     */
    private val rad = 25f

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: inflater.inflate(R.layout.selected_spinner_layout, parent, false)
        val img: ImageView? = view.findViewById(R.id.img)
        if (array[position].name.isNotEmpty()) {
            // A new rounded bitmap is built on every call, even when convertView is reused.
            val drawable = context.resources.getDrawable(array[position].imageId)
            img?.setImageBitmap(roundCornerImage(drawableToBitmap(drawable), rad))
        } else
            img?.setImageResource(array[position].imageId)
        val textView: TextView? = view.findViewById(R.id.txt)
        textView?.text = array[position].text
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: inflater.inflate(R.layout.spinner_layout, parent, false)
        val img: ImageView? = view.findViewById(R.id.img)
        if (array[position].name.isNotEmpty()) {
            val drawable = context.resources.getDrawable(array[position].imageId)
            img?.setImageBitmap(roundCornerImage(drawableToBitmap(drawable), rad))
        } else
            img?.setImageResource(array[position].imageId)
        val textView: TextView? = view.findViewById(R.id.txt)
        textView?.text = array[position].text
        return view
    }

    private fun roundCornerImage(raw: Bitmap, round: Float): Bitmap {
        val width = raw.width
        val height = raw.height
        // ARGB_8888 keeps an alpha channel, so the pixels outside the rounded corners stay
        // transparent.
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawARGB(0, 0, 0, 0)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = Color.parseColor("#000000")
        val rect = Rect(0, 0, width, height)
        val rectF = RectF(rect)
        // Only the alpha of this opaque black shape matters: it becomes the mask for the SRC_IN
        // draw below.
        canvas.drawRoundRect(rectF, round, round, paint)
        // Keep only the parts of the source bitmap that fall inside the rounded rectangle
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(raw, rect, rect, paint)
        return result
    }

    private fun drawableToBitmap(drawable: Drawable): Bitmap {
        val bitmap: Bitmap

      return if (drawable is BitmapDrawable) {
          // A BitmapDrawable's own bitmap is returned as is, with no copy made.
          bitmap = drawable.bitmap
          bitmap
      } else {
          // Any other drawable is drawn, stretched to fill it, into a new bitmap of its intrinsic
          // size.
          bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
          val canvas = Canvas(bitmap)
          drawable.setBounds(0, 0, canvas.width, canvas.height)
          drawable.draw(canvas)
          bitmap
      }
    }

    internal var arrayList: ArrayList<ItemData>
        get() = array
        set(list) {
            // Stores the caller's list itself, without copying it and without notifying, so the
            // caller has to refresh the spinner.
            array = list
        }

    override fun getItem(position: Int): Any {
        return array[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return array.size
    }

    internal fun getPosition(countryCode: String): Int{
        // The first match wins; an unknown code returns 0, so the spinner falls back to the first
        // row.
        for ((index, value) in array.withIndex()) {
            if (value.name == countryCode)
                return index
        }
        return 0
    }

    internal fun getCountryCode(paramInd: Int): String {
        // For a valid index this gives the same name as array[paramInd], but an index out of range
        // returns the HU code instead of throwing; with 3 items, paramInd 5 gives
        // LanguageCodes.HU.toString().
        for ((ind, value:ItemData) in array.withIndex()) {
            if (ind == paramInd)
                return value.name
        }
        return LanguageCodes.HU.toString()
    }
}
