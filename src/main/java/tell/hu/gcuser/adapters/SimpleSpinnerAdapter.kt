/*
 * Feeds a spinner from a mutable list, showing each item as text in one reusable row layout. An
 * Int item is shown as decimal text, and any other item is cast to String, so an item of another
 * type throws ClassCastException when its row is drawn.
 */
package tell.hu.gcuser.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import tell.hu.gcuser.R

class SimpleSpinnerAdapter(val context: Context, var array: ArrayList<Any>) : BaseAdapter() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: inflater.inflate(R.layout.simple_adapter_item, parent, false)
        val textView: TextView? = view.findViewById(R.id.simpleAdapterTextView)
        textView?.text = array[position].asString()
        return view
    }

    private fun Any.asString(): String {
        return when (this) {
            is Int -> toString()
            else -> this as String
        }
    }

    override fun getItem(position: Int): Any {
        return array[position]
    }

    override fun getItemId(position: Int): Long {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0
    }

    override fun getCount(): Int {
        return array.size
    }


}
