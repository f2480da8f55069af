/*
 * Shows the gate-2 permission choice as a tappable icon that switches between an active and a
 * passive look. init inflates the layout once and looks up its child views. Every tap, and every
 * outside call to setActiveGate or activeGate2, goes through activeGate2. That method keeps
 * isActive and setGateState equal and restyles the circle, the pipe and both labels. getIndex
 * turns the state into a number for callers.
 */
package tell.hu.gcuser.views

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import tell.hu.gcuser.R
import tell.hu.gcuser.helpers.BaseColorHelper

class Gate2IconView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    private var isActive: Boolean = false
    /**
     * Read by the click listener to decide which way to toggle; it is written together with
     * isActive, so the two hold the same value after each call.
     */
    private var setGateState: Boolean = false
    lateinit private var mainView: Activity

    lateinit private var gate2Btn: RelativeLayout
    lateinit private var gate2CircularImageView: ImageView
    lateinit private var gate2Pipe: ImageView
    lateinit private var gate2Sign: TextView
    lateinit private var gate2Text: TextView

    lateinit private var passiveColorStr: String

    init {
        // Turns the color int into a hex string that Color.parseColor reads back as ARGB, e.g. an
        // opaque 0xFF808080 becomes "#ff808080".
        passiveColorStr = "#" + Integer.toHexString(ContextCompat.getColor(this.context, R.color.user_accept_passive_control))

        inflate(context, R.layout.user_perm_gate2_layer, this)

        //findViewById return with not-null View, so don't use with "?"
        gate2Btn = findViewById(R.id.gate2Btn)
        // Each tap flips the current state: activeGate2 restyles the view with the new value, and
        // the listener then stores that same value again.
        gate2Btn.setOnClickListener {
            setGateState = if(setGateState) {
                activeGate2(false)
                false
            } else if(!setGateState){
                activeGate2(true)
                true
            } else {
                false
            }
        }

        gate2CircularImageView = findViewById(R.id.gate2CircularImageView)
        gate2Pipe = findViewById(R.id.gate2_pipe)
        gate2Sign = findViewById(R.id.gate2_sign)
        gate2Text = findViewById(R.id.gate2)
    }

    fun addMainView(activity: Activity) {
        mainView = activity
    }

    fun setActiveGate() {
        activeGate2(true)
    }

    /**
     * Active shows the black circle and background, shows the pipe and uses the base text color;
     * passive uses the passive circle, a white background, no pipe and the passive color.
     */
    fun activeGate2(_isActive: Boolean) {
        isActive = _isActive
        setGateState = _isActive

        gate2CircularImageView.setImageResource(if (_isActive) R.drawable.user_gate_area_to_circle_black else R.drawable.user_gate_area_to_circle_passive)
        gate2CircularImageView.setBackgroundResource(if (isActive) R.drawable.circle_black else R.drawable.circle_white)
        gate2Pipe.visibility = if (isActive) View.VISIBLE else View.GONE
        gate2Sign.setTextColor(if (isActive) BaseColorHelper.getBaseTextColor(context) else Color.parseColor(passiveColorStr))
        gate2Text.setTextColor(if (isActive) BaseColorHelper.getBaseTextColor(context) else Color.parseColor(passiveColorStr))
    }

    fun isActive():Boolean {
        return this.isActive
    }

    /**
     * Active gives 2 and passive gives 0.
     */
    fun getIndex():Int = if(isActive()) 2 else 0
}
