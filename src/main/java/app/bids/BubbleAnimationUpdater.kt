/*
 * Moves a bar's bubble straight between two points as a ValueAnimator runs, briefly swelling its
 * scale before it returns to 1.
 */
package app.bids

import android.animation.ValueAnimator
import com.quatavio.ui.BubbleBottomBar

class BubbleAnimationUpdater(
    private val bar: BubbleBottomBar,
    private val startX: Float,
    private val endX: Float,
    private val startY: Float,
    private val endY: Float,
    private val startScale: Float,
    private val endScale: Float
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val progress = animation.animatedValue as Float
        val bubble = bar.bubble
        bubble.setX(startX + (endX - startX) * progress)
        bubble.setY(startY + (endY - startY) * progress)
        // t climbs from 0 to 1 over the first 30% of progress, falls back to 0 by 80%, then stays
        // 0; progress 0.55 gives t = 0.5.
        val t = if (progress < 0.3f) {
            progress / 0.3f
        } else if (progress < 0.8f) {
            1f - ((progress - 0.3f) / 0.5f)
        } else {
            0f
        }
        // At t = 1 scaleX reaches startScale and scaleY reaches endScale, and at t = 0 both are 1.
        bubble.scaleX = (startScale - 1f) * t + 1f
        bubble.scaleY = 1f + (endScale - 1f) * t
    }
}
