package app.bids

import android.view.MenuItem
import android.widget.PopupMenu
import com.quatavio.ui.MotorActivity
import com.quatavio.ui.SessionPanaActivity

/**
 * The session popup of the pana screens: item 1 picks the Open session, item 2 the Close session.
 * [kind] names the screen: 0 DoublePanaBulkActivity, 1 PannaActivity, 2 MotorActivity.
 */
class SessionMenuDispatcher(private val target: Any, private val kind: Int) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val session = when (item.itemId) {
            1 -> "Open"
            2 -> "Close"
            else -> return false
        }
        if (kind == 2) (target as MotorActivity).selectSession(session) else (target as SessionPanaActivity).selectSession(session)
        return true
    }
}
