package text

import android.widget.EditText

object InputText {
    /** The field's text without surrounding blanks. */
    @JvmStatic
    fun textOf(editText: EditText): String = editText.text.toString().trim()
}
