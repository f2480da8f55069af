/*
 * Cuts text to limit characters, shows it in the EditText and puts the cursor after it.
 */
@file:JvmName("TextLimitKt")

package tell.hu.gcuser.helpers

import android.widget.EditText
import android.widget.TextView

fun disableType(editText: EditText, text: String, limit: Int) {
    // text must have at least limit characters, or substring throws.
    text
        .substring(0, limit)
        .also { editText.setText(it, TextView.BufferType.EDITABLE) }
        .let {
            editText.setSelection(limit)
        }
}
