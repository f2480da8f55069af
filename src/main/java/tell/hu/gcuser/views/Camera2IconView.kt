/*
 * Shows the second camera permission as an icon, pipe, sign and label that each click toggles
 * between active and passive. The click handler reads a private flag to choose the direction, and
 * activeCamera2 sets that flag alongside isActive. As a result, a call from code decides what the
 * next click does. When active, getIndex returns 2, which tells this camera apart from the first
 * camera view's 1. Nothing here switches other views off, and the stored activity is not read by
 * any public method.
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

class Camera2IconView (context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    private lateinit var mainView          : Activity

    /**
     * Toggle direction for clicks; stays equal to isActive because activeCamera2 writes both.
     */
    private var setCameraState             : Boolean = false

    private lateinit var camera2Btn        : RelativeLayout;
    private lateinit var camera2CircularImageView: ImageView;
    private lateinit var camera2Pipe       : ImageView;
    private lateinit var camera2Sign       : TextView;
    private lateinit var camera2Text       : TextView;

    private lateinit var passiveColorStr   : String
    var isActive                           = false
        private set

    init {
        passiveColorStr = "#" + Integer.toHexString(ContextCompat.getColor(getContext(), R.color.user_accept_passive_control));

        inflate(context, R.layout.user_perm_camera2_layer, this);

        camera2Btn = findViewById(R.id.camera2Btn)
        // Example: starting passive, one click activates and getIndex gives 2; a second click goes
        // passive and it gives 0.
        camera2Btn.setOnClickListener {
            if (setCameraState) {
                activeCamera2(false)
                setCameraState = false;
            } else if (!setCameraState) {
                activeCamera2(true)
                setCameraState = true;
            }
        }

        camera2CircularImageView = findViewById(R.id.camera2CircularImageView)
        camera2Pipe              = findViewById(R.id.camera2_pipe)
        camera2Sign              = findViewById(R.id.camera2_sign)
        camera2Text              = findViewById(R.id.camera2)
    }

    fun addMainView(activity: Activity) {
        mainView = activity;
    }

    private fun setActiveCamera() {
        activeCamera2(true)
    }

    /**
     * Applies the whole look in one pass, so calling it from code and clicking leave the same
     * result for the same state.
     */
    fun activeCamera2(_isActive: Boolean) {
        isActive = _isActive
        setCameraState = _isActive
        camera2CircularImageView.setImageResource(if (_isActive) R.drawable.user_camera_area_to_circle_black else R.drawable.user_camera_area_to_circle_passive)
        camera2CircularImageView.setBackgroundResource(if (isActive) R.drawable.circle_black else R.drawable.circle_white)
        camera2Pipe.visibility = if (isActive) VISIBLE else GONE
        // Active text uses the helper's base color; passive text uses the resource color parsed
        // from its hex text.
        camera2Sign.setTextColor(if (isActive) BaseColorHelper.getBaseTextColor(context) else Color.parseColor(passiveColorStr))
        camera2Text.setTextColor(if (isActive) BaseColorHelper.getBaseTextColor(context) else Color.parseColor(passiveColorStr))
    }

    /**
     * Returns 0 when passive, the same value every other icon view returns when off.
     */
    fun getIndex(): Int {
        return if (isActive) 2 else 0
    }
}
