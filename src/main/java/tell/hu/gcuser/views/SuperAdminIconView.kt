/*
 * Shows the super-admin role as a tappable icon, grouped with UserIconView and AdminIconView so
 * that choosing it switches the other two off. A tap calls setActiveSuperAdmin, which styles this
 * view as active. It then switches both siblings off through the activity passed to addMainView.
 * activeSuperAdmin itself only restyles this view, so the three views can switch each other off
 * without calling back into one another. addMainView must run before the first tap.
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

class SuperAdminIconView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs)    {
    var isActive: Boolean = false
        private set
    /**
     * Set by addMainView; reading it before that call throws UninitializedPropertyAccessException.
     */
    lateinit private var mainView: Activity

    lateinit private var superAdminBtn: RelativeLayout
    lateinit private var superAdminCircularImageView: ImageView
    lateinit private var superAdminPipe: ImageView
    lateinit private var superAdminSign: TextView
    lateinit private var superAdminText: TextView

    lateinit private var passiveColorStr: String

    init {
        passiveColorStr = "#" + Integer.toHexString(ContextCompat.getColor(this.context, R.color.user_accept_passive_control))

        inflate(context, R.layout.user_perm_superadmin_layer, this)

        //findViewById return with not-null View, so don't use with "?"
        superAdminBtn = findViewById(R.id.superadminBtn)
        superAdminBtn.setOnClickListener {
            setActiveSuperAdmin()
        }
        superAdminCircularImageView = findViewById(R.id.superadminCircularImageView)
        superAdminPipe = findViewById(R.id.superadmin_pipe)
        superAdminSign = findViewById(R.id.superadmin_sign)
        superAdminText = findViewById(R.id.superadmin)
    }

    fun addMainView(activity: Activity) {
        mainView = activity
    }

    fun setActiveSuperAdmin() {
        activeSuperAdmin(true)
        // The cast throws if the activity has no view with this id, or if that view is of another
        // type; the admin lookup below has the same rule.
        mainView.findViewById<View>(R.id.user_icon_view).let {
            (it as UserIconView).activeUser(false)
        }
        mainView.findViewById<View>(R.id.admin_icon_view).let {
            (it as AdminIconView).activeAdmin(false)
        }
    }

    /**
     * Stores the flag and swaps the circle image, its background, the pipe visibility and both
     * label colors between the active and the passive look.
     */
    fun activeSuperAdmin(_isActive: Boolean) {
        isActive = _isActive

        superAdminCircularImageView.setImageResource(if (_isActive) R.drawable.user_area_to_circle_black else R.drawable.user_area_to_circle_passive)
        superAdminCircularImageView.setBackgroundResource(if (isActive) R.drawable.circle_black else R.drawable.circle_white)
        superAdminPipe.visibility = if (isActive) View.VISIBLE else View.GONE
        superAdminSign.setTextColor(if (isActive) BaseColorHelper.getBaseTextColor(context) else Color.parseColor(passiveColorStr))
        superAdminText.setTextColor(if (isActive) BaseColorHelper.getBaseTextColor(context) else Color.parseColor(passiveColorStr))
    }
}
