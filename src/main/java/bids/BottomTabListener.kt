package bids

import com.quatavio.ui.BubbleBottomBar
import com.quatavio.ui.HomeActivity

/** Opens the screen of the tapped bottom-bar tab (the Home tab stays on this screen). */
class BottomTabListener(private val activity: HomeActivity) : BubbleBottomBar.OnItemSelectedListener {
    override fun onItemSelected(item: BubbleBottomBar.Item) {
        activity.openActivity(item.screen)
    }
}
