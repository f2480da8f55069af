/*
 * Animates a Circle's angle from its value when this object is built to a target, writing each
 * interpolated step back and requesting a layout.
 */
package tell.hu.gcuser.views.animation

import android.view.animation.Animation
import android.view.animation.Transformation

import tell.hu.gcuser.views.Circle

/**
 * Custom Animation of Circle
 * -> !! EXTENDS WITH ANIMATION !!
 */
class CircleAngleAnimation(private val circle: Circle,
                           newAngle: Int
): Animation() {
    private val oldAngle: Float = circle.angle
    private val newAngle: Float = newAngle.toFloat()

    override fun applyTransformation(interpolatedTime: Float, transformation: Transformation) {
        // Linear blend, for example from 90 to 180 at interpolatedTime 0.5 gives 135.
        val angle = oldAngle + ((newAngle - oldAngle) * interpolatedTime)
        circle.angle = angle
        circle.requestLayout()
    }
}
