package bids

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.widget.ImageView
import com.quatavio.ui.HomeActivity

/** Repeats the add-money bounce every 1.5 s while the home screen is alive. */
class PulseAnimatorListener(
    private val icon: ImageView,
    private val activity: HomeActivity,
    private val set: AnimatorSet
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        icon.postDelayed({
            if (!activity.isFinishing && !activity.isDestroyed) set.start()
        }, 1500)
    }
}
