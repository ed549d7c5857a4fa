package app.bids

import android.view.animation.DecelerateInterpolator
import com.google.android.material.card.MaterialCardView

/**
 * Entrance of one wallet card (DispatchRunnable kind 13): the card, set [initialTranslateX] px to one side,
 * slides back to its place and fades in over 350 ms, ending at alpha 1 and no offset.
 */
class CardSlideRunnable(private val card: MaterialCardView, private val initialTranslateX: Float) : Runnable {
    override fun run() {
        card.translationX = initialTranslateX
        card.animate()
            .alpha(1f)
            .translationX(0f)
            .translationY(0f)
            .setDuration(350)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }
}
