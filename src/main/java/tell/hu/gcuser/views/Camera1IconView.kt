/*
 * Shows a camera permission as an icon, pipe, sign and label, and each click on the button flips
 * it between an active and a passive look. A private flag tracks the flip direction for the click
 * handler, and activeCamera1 sets that flag equal to isActive. A state set from code is therefore
 * the starting point for the next click. getIndex reports the state as 1 when active and 0
 * otherwise. The click path changes no other view, so this camera and the second one can be active
 * together.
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

class Camera1IconView (context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    private lateinit var mainView          : Activity

    /**
     * Copy of isActive that the click handler reads to choose the next state.
     */
    private var setCameraState             = false

    private lateinit var camera1Btn        : RelativeLayout
    private lateinit var camera1CircularImageView: ImageView
    private lateinit var camera1Pipe       : ImageView
    private lateinit var camera1Sign       : TextView
    private lateinit var camera1Text       : TextView

    private lateinit var passiveColorStr   : String
    var isActive                           = false
        private set

    init {
        // ARGB color resource turned into "#"-prefixed hex text, reparsed whenever the view goes
        // passive.
        passiveColorStr = "#" + Integer.toHexString(ContextCompat.getColor(getContext(), R.color.user_accept_passive_control))

        inflate(context, R.layout.user_perm_camera1_layer, this)

        camera1Btn = findViewById(R.id.camera1Btn)
        // Example: with the flag false, a click calls activeCamera1(true) and getIndex returns 1;
        // the next click calls activeCamera1(false) and it returns 0.
        camera1Btn.setOnClickListener {
            if (setCameraState) {
                activeCamera1(false)
                setCameraState = false
            } else if (!setCameraState) {
                activeCamera1(true)
                setCameraState = true
            }
        }

        camera1CircularImageView = findViewById(R.id.cameraCircularImageView)
        camera1Pipe              = findViewById(R.id.cameraPipe)
        camera1Sign              = findViewById(R.id.cameraSign)
        camera1Text              = findViewById(R.id.cameraText)
    }

    fun addMainView(activity: Activity) {
        mainView = activity
    }

    private fun setActiveCamera() {
        activeCamera1(true)
        mainView.findViewById<Camera2IconView>(R.id.camera2_icon_view)
    }

    fun activeCamera1(_isActive: Boolean) {
        isActive = _isActive
        // Keeps the click toggle in step when the state is set from outside, so the next click
        // flips from this value.
        setCameraState = _isActive
        camera1CircularImageView.setImageResource(if (_isActive) R.drawable.user_camera_area_to_circle_black else R.drawable.user_camera_area_to_circle_passive)
        camera1CircularImageView.setBackgroundResource(if (isActive) R.drawable.circle_black else R.drawable.circle_white)
        camera1Pipe.visibility = if (isActive) VISIBLE else GONE
        camera1Sign.setTextColor(if (isActive) BaseColorHelper.getBaseTextColor(context) else Color.parseColor(passiveColorStr))
        camera1Text.setTextColor(if (isActive) BaseColorHelper.getBaseTextColor(context) else Color.parseColor(passiveColorStr))
    }

    /**
     * Camera1IconView uses 1 and Camera2IconView uses 2, so the two views give different non-zero
     * values when active.
     */
    fun getIndex(): Int {
        return if (isActive) 1 else 0
    }
}
