/*
 * Routes VOD order precheck outcomes to the presenter's view: needing auth shows content, needing
 * a rental updates the item, and needing a subscription shows the provider. Each call is skipped
 * when no view is attached.
 */
package tv.privara.aca.app.mobile

import tv.privara.aca.api.model.VODItemModel
import tv.privara.aca.api.model.VodProvider
import tv.privara.aca.domain.controller.vod.VodOrderPrecheckControlller

internal class VodOrderPrecheckListener(
        private val presenter: AcaPresenter
) : VodOrderPrecheckControlller.ExternalCallback {

    override fun onAuthRequired() {
        presenter.acaView?.showContent()
    }

    override fun onRentRequired(vodItem: VODItemModel) {
        presenter.acaView?.updateVodItem(vodItem)
    }

    override fun onSubscriptionRequired(vodProvider: VodProvider) {
        presenter.acaView?.showProvider(vodProvider)
    }
}
