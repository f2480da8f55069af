/*
 * Returns the view-model store of the lazily resolved owner, and resolves that owner on the first
 * call.
 */
package tell.hu.gcuser.ui.gateControl

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreProducer(
        private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
