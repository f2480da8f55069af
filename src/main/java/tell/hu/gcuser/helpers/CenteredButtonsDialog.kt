/*
 * Rearranges the buttons of an AlertDialog so they sit centered across the full screen width. It
 * widens the window and the button bar, hides the spacer child at index 1, then removes all three
 * buttons and re-adds them in a fixed order.
 */
package tell.hu.gcuser.helpers

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible

object CenteredButtonsDialog {
    /**
     * Must run after the dialog is shown, because getButton has no buttons before the dialog is
     * created; the casts assume each button's parent is a LinearLayout.
     */
    fun withCenteredButtons(
        alertDialog: AlertDialog,
        isNegative: Boolean
    ) {
        val positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
        val negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        val neutralButton = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL)

        val displayMetrics = alertDialog.context.resources.displayMetrics
        val deviceWidth = displayMetrics.widthPixels
        alertDialog.window!!.setLayout(deviceWidth, ViewGroup.LayoutParams.WRAP_CONTENT)

        val parent = (positiveButton.parent) as LinearLayout
        parent.layoutParams.width = deviceWidth
        parent.gravity = Gravity.CENTER

        val btnSpacerIndex = 1
        parent.getChildAt(btnSpacerIndex).isVisible = false

        val negativeParent = (negativeButton.parent) as LinearLayout
        negativeParent.gravity = Gravity.CENTER
        negativeParent.getChildAt(btnSpacerIndex).isVisible = false

        val neutralParent = (neutralButton.parent) as LinearLayout
        neutralParent.gravity = Gravity.CENTER
        neutralParent.getChildAt(btnSpacerIndex)?.isVisible = false

        parent.removeView(positiveButton)
        parent.removeView(negativeButton)
        parent.removeView(neutralButton)

        parent.addView(positiveButton, 0)
        // With isNegative the three buttons stack vertically at full width; otherwise only the
        // positive and neutral buttons are re-added, so the negative button leaves the bar.
        if (isNegative) {
            parent.addView(negativeButton, 1)
            parent.addView(neutralButton, 2)

            (positiveButton.layoutParams).width = deviceWidth
            (positiveButton).gravity = Gravity.CENTER

            (negativeButton.layoutParams).width = deviceWidth
            (negativeButton).gravity = Gravity.CENTER

            (neutralButton.layoutParams).width = deviceWidth
            (neutralButton).gravity = Gravity.CENTER


            parent.orientation = LinearLayout.VERTICAL
        } else {
            parent.addView(neutralButton, 1);
        }
    }
}
