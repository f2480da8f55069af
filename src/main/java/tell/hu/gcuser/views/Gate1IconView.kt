/*
 * Shows a gate permission as an icon, pipe, sign and label, and each click flips it between an
 * active and a passive look. A private flag holds the toggle direction for the click handler, and
 * activeGate1 writes it together with isActive. Because of that, programmatic calls and clicks
 * share one state. setActiveGate offers a public way to switch the gate on without a click.
 * getIndex gives 1 when active and 0 when passive, and the stored activity is not read anywhere.
 */
package tell.hu.gcuser.views

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import tell.hu.gcuser.R
import tell.hu.gcuser.helpers.BaseColorHelper

class Gate1IconView (context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    private lateinit var mainView        : Activity

    /**
     * Toggle direction for the click handler; equal to isActive after every activeGate1 call.
     */
    private var setGateState             : Boolean = false;

    private lateinit var gate1Btn        : RelativeLayout;

    private lateinit var gate1CircularImageView: ImageView;
    private lateinit var gate1Pipe       : ImageView;
    private lateinit var gate1Sign       : TextView;
    private lateinit var gate1Text       : TextView;

    private lateinit var passiveColorStr : String
    var isActive                         = false
        private set

    init {
        passiveColorStr = "#" + Integer.toHexString(ContextCompat.getColor(getContext(), R.color.user_accept_passive_control))

        inflate(context, R.layout.user_perm_gate1_layer, this)

        gate1Btn = findViewById(R.id.gate1Btn)
        // Example: with the flag false, a click calls activeGate1(true) and getIndex returns 1;
        // clicking again restores passive and 0.
        gate1Btn.setOnClickListener {
            if (setGateState) {
                activeGate1(false)
                setGateState = false
            } else if (!setGateState) {
                activeGate1(true)
                setGateState = true
            }
        }

        gate1CircularImageView = findViewById(R.id.gate1CircularImageView)
        gate1Pipe              = findViewById(R.id.gate1_pipe)
        gate1Sign              = findViewById(R.id.gate1_sign)
        gate1Text              = findViewById(R.id.gate1)
    }

    fun addMainView(activity: Activity) {
        this.mainView = activity
    }

    /**
     * Activates the gate without going through the click toggle, and leaves the flag true so the
     * next click turns it off.
     */
    fun setActiveGate() {
        activeGate1(true)
    }

    fun activeGate1(_isActive: Boolean) {
        isActive = _isActive
        setGateState = _isActive
        // The image depends on the argument and the other settings depend on isActive, which was
        // just set to the same value.
        gate1CircularImageView.setImageResource(if (_isActive) R.drawable.user_gate_area_to_circle_black else R.drawable.user_gate_area_to_circle_passive)
        gate1CircularImageView.setBackgroundResource(if (isActive) R.drawable.circle_black else R.drawable.circle_white)
        gate1Pipe.visibility = if (isActive) VISIBLE else GONE
        gate1Sign.setTextColor(if (isActive) BaseColorHelper.getBaseTextColor(context) else Color.parseColor(passiveColorStr))
        gate1Text.setTextColor(if (isActive) BaseColorHelper.getBaseTextColor(context) else Color.parseColor(passiveColorStr))
    }

    /**
     * Gate1 returns 1 when active, the same value the first camera view uses.
     */
    fun getIndex(): Int {
        return if (isActive) 1 else 0
    }
}
