/*
 * Picks the view-model factory from the lazily resolved owner when that owner offers a default
 * factory, and otherwise falls back to the given fragment's default factory.
 */
package tell.hu.gcuser.ui.gateControl

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelFactoryProducer(
        private val thisViewModels: Fragment,
        private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    /**
     * Reading ownerDelegate.value here resolves the lazy owner on the first factory request.
     */
    override fun invoke(): ViewModelProvider.Factory =
            (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: thisViewModels.defaultViewModelProviderFactory
}
