/*
 * Renders one subscription option: an interval value and type, a per-month and a per-year price,
 * and a pipe marker shown while the option is selected. init inflates the layout and fills in
 * default texts. When the view is created from XML, init also takes the interval value from the
 * view's styled attribute. Callers then set prices through the two amount setters, which write
 * only while the target label holds no number. setStateOfController switches between the
 * highlighted and the disabled look.
 */
package tell.hu.gcuser.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import java.util.regex.Pattern
import tell.hu.gcuser.R
import tell.hu.gcuser.extensions.roundOff2Digits
import tell.hu.gcuser.helpers.BaseColorHelper

class PlayBillingCustomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(context, attrs, defStyleAttr) {
    private lateinit var subscribeBtn: RelativeLayout
    private lateinit var pipe: ImageView
    private lateinit var subscribeIntervalValue: TextView
    private lateinit var subscribeIntervalType: TextView
    private lateinit var subscribeAmountPerMonth: TextView
    private lateinit var subscribeAmountPerYear: TextView

    init {
        //Inflating the layout
        LayoutInflater.from(context).inflate(R.layout.play_billing_customview, this, true)

        //findViewById return with not-null View, so don't use with "?"
        subscribeBtn = findViewById(R.id.subscribe_btn)
        pipe = findViewById(R.id.pipe)
        subscribeIntervalValue = findViewById(R.id.subscribe_interval_value)
        subscribeIntervalType = findViewById(R.id.subscribe_interval_type)
        subscribeAmountPerMonth = findViewById(R.id.subscribe_amount_per_month)
        subscribeAmountPerYear = findViewById(R.id.subscribe_amount_per_year)

        subscribeIntervalType.setText(context.getString(R.string.subscribe_month))
        subscribeAmountPerMonth.setText(context.getString(R.string.subscribe_amount_per_month))

        if(attrs != null) {
            //Obtain the attributes and set the custom styles
            //This takes out the values from the custom attributes xml
            val arr = context.obtainStyledAttributes(attrs, R.styleable.PlayBillingCustomView, 0, 0)
            // Index 0 is the first attribute of the PlayBillingCustomView styleable; if that
            // attribute is not set, getString returns null.
            subscribeIntervalValue.setText(arr.getString(0))
            // The TypedArray goes back to a shared pool and must not be read after this call.
            arr.recycle() //important to recycle
        }
    }

    fun setSubscribeIntervalValue(interval: String) {
        subscribeIntervalValue.setText(interval.toString())
    }

    fun setSubscribeAmountPerMonth(amount: Double, currency: String?) {
        // find() searches the whole label for a digit run, optionally followed by "." or "," and
        // more digits, so any number already present blocks a second write.
        val recheckAmountPerMonthValuePattern =  Pattern.compile("[0-9]+[.,]?[0-9]*").matcher(subscribeAmountPerMonth.text.toString())
        if(!recheckAmountPerMonthValuePattern.find()) {
            // Puts the price in front of the existing label text: amount 4.5 with currency "EUR"
            // on a label reading "/ month" gives the rounded amount, then "EUR", then "/ month".
            subscribeAmountPerMonth.setText("${amount.roundOff2Digits()} $currency ${subscribeAmountPerMonth.text}")
        }
    }

    fun getSubscribeAmountPerMonth(): String {
        return subscribeAmountPerMonth.text.toString()
    }

    fun setSubscribeAmountPerYear(amount: Double, currency: String?) {
        val recheckAmountPerYearValuePattern =  Pattern.compile("[0-9]+[.,]?[0-9]*").matcher(subscribeAmountPerYear.text.toString())
        if(!recheckAmountPerYearValuePattern.find()) {
            // Unlike the monthly setter, this replaces the label with only the rounded amount and
            // the currency.
            subscribeAmountPerYear.setText("${amount.roundOff2Digits()} $currency")
        }
    }

    fun getSubscribeAmountPerYear(): String {
        return subscribeAmountPerYear.text.toString()
    }

    /**
     * Active labels take the base text color and the pipe is shown; inactive labels take the
     * disabled-hint color and the pipe is hidden.
     */
    fun setStateOfController(isActive: Boolean) {
        if(isActive) {
            subscribeIntervalValue.setTextColor(BaseColorHelper.getBaseTextColor(context))
            subscribeIntervalType.setTextColor(BaseColorHelper.getBaseTextColor(context))
            subscribeAmountPerMonth.setTextColor(BaseColorHelper.getBaseTextColor(context))
            subscribeAmountPerYear.setTextColor(BaseColorHelper.getBaseTextColor(context))

            pipe.visibility = View.VISIBLE
        } else if(!isActive) {
            subscribeIntervalValue.setTextColor(getResources().getColor(R.color.textDisabledHint))
            subscribeIntervalType.setTextColor(getResources().getColor(R.color.textDisabledHint))
            subscribeAmountPerMonth.setTextColor(getResources().getColor(R.color.textDisabledHint))
            subscribeAmountPerYear.setTextColor(getResources().getColor(R.color.textDisabledHint))

            pipe.visibility = View.GONE
        }
    }
}
