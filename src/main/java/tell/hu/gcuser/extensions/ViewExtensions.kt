/*
 * Lifecycle-bound flow collection for activities, and a single-callback text watcher for text
 * fields.
 */
package tell.hu.gcuser.extensions

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Collects the flow while the activity is started; a newer value cancels the running collect.
 */
fun <T> ComponentActivity.collectLatestLifecycleFlow(flow: Flow<T>, collect: suspend (T) -> Unit) {
    lifecycleScope.launch {
        // repeatOnLifecycle cancels collection when the activity drops below STARTED and restarts
        // it on return, so collect never runs while the activity is stopped.
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collectLatest(collect)
        }
    }
}

fun EditText.setOnAfterTextChanged(block: (Editable?) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        // Only the after-change event reaches block; the other two callbacks do nothing.
        override fun afterTextChanged(s: Editable?) = block(s)
    })
}
