/*
 * Inflates a fixed icon-with-text layout, and when XML attributes are present fills its pipe
 * image, circle icon and two text views from the CustomIconWithTextView styleable. The one- and
 * two-argument constructors pass null and 0 down, so all inflation and attribute reading happens
 * in the three-argument constructor.
 */
package tell.hu.gcuser.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import tell.hu.gcuser.R

class CustomIconWithTextView : ConstraintLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.custom_icon_with_text_view, this, true)

        val pipeView              = findViewById<ImageView>(R.id.cameraPipe)
        val circularImageView     = findViewById<ImageView>(R.id.cameraCircularImageView)
        val accessSategyText      = findViewById<TextView>(R.id.cameraSign)
        val cameraTextView        = findViewById<TextView>(R.id.cameraText)

        // Without an attribute set, as in the one-argument constructor, the views keep what the
        // inflated layout defines.
        attributeSet?.let {
            val typedAttribute = context.obtainStyledAttributes(it, R.styleable.CustomIconWithTextView, 0, 0)
            // Styleable indices: 0 = pipe drawable, 1 = circular icon drawable, 2 = text
            val accessSategyValue = resources.getText(typedAttribute.getResourceId(2, R.string.app_name));
            val pipe              = resources.getDrawable(typedAttribute.getResourceId(0, R.drawable.pipe));
            val cameraIcon        = resources.getDrawable(typedAttribute.getResourceId(1, R.drawable.user_camera_area_to_circle_passive));
            val cameraTextItemValue = resources.getText(typedAttribute.getResourceId(2, R.string.app_name));

            pipeView.setImageDrawable(pipe);
            circularImageView.setImageDrawable(cameraIcon);
            cameraTextView.text = cameraTextItemValue;
            accessSategyText.text = accessSategyValue;

            // Returns the TypedArray to the framework, so it must not be read after this line.
            typedAttribute.recycle();
        }
    }
}
