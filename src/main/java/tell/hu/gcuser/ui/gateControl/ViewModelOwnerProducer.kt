/*
 * Forwards each call to the wrapped producer, returning whatever owner it gives at that moment.
 */
package tell.hu.gcuser.ui.gateControl

import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelOwnerProducer(
        private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
