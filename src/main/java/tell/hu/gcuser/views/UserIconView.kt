/*
 * Shows the user role as a tappable icon, paired with AdminIconView and SuperAdminIconView so that
 * choosing it switches the other two off. A tap runs setActiveUser, which restyles this view
 * through activeUser. It then finds the two siblings by id in the activity given to addMainView
 * and sets them passive. activeUser changes only this view, so the siblings can call it with false
 * without setting off more lookups.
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

class UserIconView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    var isActive: Boolean = false
        private set
    /**
     * Must be set through addMainView before the first tap, or setActiveUser throws
     * UninitializedPropertyAccessException.
     */
    lateinit private var mainView: Activity

    lateinit private var userBtn: RelativeLayout
    lateinit private var userCircularImageView: ImageView
    lateinit private var userPipe: ImageView
    lateinit private var userSign: TextView
    lateinit private var userText: TextView

    lateinit private var passiveColorStr: String

    init {
        passiveColorStr = "#" + Integer.toHexString(ContextCompat.getColor(this.context, R.color.user_accept_passive_control))

        inflate(context, R.layout.user_perm_user_layer, this)

        //findViewById return with not-null View, so don't use with "?"
        userBtn = findViewById(R.id.userBtn)
        userBtn.setOnClickListener {
            setActiveUser()
        }

        userCircularImageView = findViewById(R.id.userCircularImageView)
        userPipe = findViewById(R.id.user_pipe)
        userSign = findViewById(R.id.user_sign)
        userText = findViewById(R.id.user)
    }

    fun addMainView(activity: Activity) {
        mainView = activity
    }

    fun setActiveUser() {
        activeUser(true)
        // Both lookups expect the activity to hold an AdminIconView and a SuperAdminIconView under
        // these ids; a missing view, or one of another type, makes the cast throw.
        mainView.findViewById<View>(R.id.admin_icon_view).let {
            (it as AdminIconView).activeAdmin(false)
        }
        mainView.findViewById<View>(R.id.super_admin_icon_view).let {
            (it as SuperAdminIconView).activeSuperAdmin(false)
        }
    }

    /**
     * Active shows the black circle and the pipe and uses the base text color; passive shows the
     * passive circle on a white background, hides the pipe and uses the passive color.
     */
    fun activeUser(_isActive: Boolean) {
        isActive = _isActive
        userCircularImageView.setImageResource(if (_isActive) R.drawable.user_area_to_circle_black else R.drawable.user_area_to_circle_passive)
        userCircularImageView.setBackgroundResource(if (isActive) R.drawable.circle_black else R.drawable.circle_white)
        userPipe.visibility = if (isActive) View.VISIBLE else View.GONE
        userSign.setTextColor(if (isActive) BaseColorHelper.getBaseTextColor(context) else Color.parseColor(passiveColorStr))
        userText.setTextColor(if (isActive) BaseColorHelper.getBaseTextColor(context) else Color.parseColor(passiveColorStr))
    }
}
