/*
 * Backs a spinner with a list of integers, showing each as decimal text in a second_spinner_item
 * view.
 */
package tell.hu.gcuser.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import tell.hu.gcuser.R

class SecondSelectSpinnerAdapter(context: Context, private val nums: ArrayList<Int>) :
    BaseAdapter() {


    val inflater: LayoutInflater = LayoutInflater.from(context)!!

    override fun getItem(position: Int): Any {
        return nums[position]
    }

    override fun getItemId(position: Int): Long {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0
    }

    override fun getCount(): Int {
        return nums.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        // convertView is ignored, so a new view is inflated on every call.
        val view = inflater.inflate(R.layout.second_spinner_item, parent, false)

        view.findViewById<TextView>(R.id.num_text_view).text = nums[position].toString()

        return view
    }
}
