package app.ui.clicks

import android.widget.EditText

// Library-internal stand-ins for Material's package-private end-icon delegates of
// TextInputLayout, with just what ViewClickDispatcher kinds 0-2 use. The app never creates them.

/** Clear-text end icon: [editText] is its field, [refreshIconState] refreshes the icon state. */
abstract class ClearTextEndIconDelegate {
    @JvmField var editText: EditText? = null
    abstract fun refreshIconState()
}

/** Dropdown-menu end icon: [showHideDropdown] shows or hides the dropdown. */
interface DropdownMenuEndIconDelegate {
    fun showHideDropdown()
}

/** Password-toggle end icon: [editText] is its field, [refreshIconState] refreshes the icon state. */
abstract class PasswordToggleEndIconDelegate {
    @JvmField var editText: EditText? = null
    abstract fun refreshIconState()
}
