package tell.hu.gcuser.helpers

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import tell.hu.gcuser.R

object HomeAsUpIndicatorHelper {
    // megvizsgáljuk, hogy a app náv melletti gomb a menyhez kell-e (elso navigacio) vagy a vissza função miatt kell

    fun getIconWithViewId(isBackButton: Boolean, context: Context): Pair<Drawable?, Int> {
        return if (!isBackButton) {
            val mDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_menu_mine)
            val mDrawableId = R.drawable.ic_menu_mine
            Pair(mDrawable, mDrawableId)
        } else {
            val mDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_arrow_back_white)
            val mDrawableId = R.drawable.ic_arrow_back_white
            Pair(mDrawable, mDrawableId)
        }
    }
}
