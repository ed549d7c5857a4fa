package app.bids

import android.view.MenuItem
import android.widget.PopupMenu
import com.quatavio.ui.SingleDigitActivity

/** SingleDigitActivity's session popup: item 1 picks the Open session, item 2 the Close session. */
class MenuActionDispatcher(private val activity: SingleDigitActivity, private val kind: Int) :
    PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean = when (item.itemId) {
        1 -> { activity.selectSession("Open"); true }
        2 -> { activity.selectSession("Close"); true }
        else -> false
    }
}
