package app.ui.clicks

import android.widget.EditText

// Library-internal stand-ins for Material's package-private end-icon delegates of
// TextInputLayout, with just what ViewClickDispatcher kinds 0-2 use. The app never creates them.

/** Clear-text end icon: [i] is its field, [q] refreshes the icon state. */
abstract class e_2 {
    @JvmField var i: EditText? = null
    abstract fun q()
}

/** Dropdown-menu end icon: [u] shows or hides the dropdown. */
interface l_2 {
    fun u()
}

/** Password-toggle end icon: [f] is its field, [q] refreshes the icon state. */
abstract class t_2 {
    @JvmField var f: EditText? = null
    abstract fun q()
}
