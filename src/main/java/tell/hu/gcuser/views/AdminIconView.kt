/*
 * Shows the admin role as a circled icon, a pipe marker, a sign and a label, and switches them
 * between an active and a passive look. A click makes admin active and sets the user and
 * super-admin views, which it finds in the host activity by fixed ids, to passive. So after any
 * click on this view, only admin of those three shows as active. addMainView must run before the
 * first click can happen, because the click path reads the stored activity.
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

class AdminIconView (context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    private lateinit var mainView              : Activity

    private lateinit var aminBtn               : RelativeLayout
    private lateinit var adminCircularImageView: ImageView
    private lateinit var adminPipe             : ImageView
    private lateinit var adminSign             : TextView
    private lateinit var adminText             : TextView

    var isActive                               = false
        private set

    /**
     * Hex text of the passive color resource, for example 0xFF808080 becomes "#ff808080". It is
     * parsed back with Color.parseColor each time the view turns passive.
     */
    private lateinit var passiveColorStr       : String

    init {
        passiveColorStr = "#" + Integer.toHexString(ContextCompat.getColor(getContext(), R.color.user_accept_passive_control))

        inflate(context, R.layout.user_perm_admin_layer, this)

        aminBtn = findViewById(R.id.adminBtn)
        // A click always activates; clicking an admin that is already active leaves it active
        // instead of toggling it off.
        aminBtn.setOnClickListener {
            setActiveAdmin()
        }

        adminCircularImageView = findViewById(R.id.adminCircularImageView)
        adminPipe              = findViewById(R.id.admin_pipe)
        adminSign              = findViewById(R.id.admin_sign)
        adminText              = findViewById(R.id.admin)
    }

    fun addMainView(activity: Activity) {
        mainView = activity
    }

    fun setActiveAdmin() {
        activeAdmin(true)
        // mainView is lateinit, so reaching this line before addMainView throws
        // UninitializedPropertyAccessException.
        mainView.findViewById<UserIconView>(R.id.user_icon_view).activeUser(false)
        mainView.findViewById<SuperAdminIconView>(R.id.super_admin_icon_view).activeSuperAdmin(false)
    }

    /**
     * Changes only this view's state and look; unlike setActiveAdmin it does not touch the user or
     * super-admin views.
     */
    fun activeAdmin(_isActive: Boolean) {
        isActive = _isActive
        adminCircularImageView.setImageResource(if (_isActive) R.drawable.user_area_to_circle_black else R.drawable.user_area_to_circle_passive)
        adminCircularImageView.setBackgroundResource(if (isActive) R.drawable.circle_black else R.drawable.circle_white)
        adminPipe.visibility = if (isActive) VISIBLE else GONE
        adminSign.setTextColor(if (isActive) BaseColorHelper.getBaseTextColor(context) else Color.parseColor(passiveColorStr))
        adminText.setTextColor(if (isActive) BaseColorHelper.getBaseTextColor(context) else Color.parseColor(passiveColorStr))
    }
}
