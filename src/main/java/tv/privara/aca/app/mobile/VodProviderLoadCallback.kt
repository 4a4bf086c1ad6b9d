/*
 * Waits for the VOD provider cache to deliver a value, unregisters itself so it acts once, then
 * looks up the stored provider id and opens a search screen for it on the subscriptions tab. An
 * unknown id opens nothing, and an error does nothing, so the listener stays registered.
 */
package tv.privara.aca.app.mobile

import com.dramevan.NBNTV.R
import tv.privara.aca.api.model.VodProvider
import tv.privara.aca.api.util.ExceptionWithErrorCode
import tv.privara.aca.domain.cache.base.ValueCache

internal class VodProviderLoadCallback(
        private val clearAndOpenProvider: AcaPresenter,
        private val providerId: Long,
        private val isMovie: Boolean) : ValueCache.ValueCallback<List<VodProvider>> {

    override fun onValue(value: List<VodProvider>) {
        clearAndOpenProvider.vodServices.removeListener(this)
        clearAndOpenProvider.vodServices.getProviderById(providerId)?.also {
            clearAndOpenProvider.screenFactory.newSearchFragment(it.key, isMovie).also { screen ->
                clearAndOpenProvider.showFragment(R.id.subscriptions_hub_item, screen)
            }
        }
    }

    override fun onError(code: ExceptionWithErrorCode?) {}
}
