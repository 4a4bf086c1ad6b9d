/*
 * Activates a promised payment through the VOD repository in fetchRemote, returning the same
 * PromisedPaymentRequestJson type as the status loader, and calls setEnabled(false) during
 * construction.
 */
package tv.privara.aca.domain.payment

import app.api.service.VodRepository
import io.reactivex.Flowable
import tv.privara.aca.api.model.PromisedPaymentRequestJson
import tv.privara.aca.domain.cache.base.RequestCache

/**
 * @param mwRequestManager MW request manager.
 */
class PromisedPaymentLoader(mwRequestManager: VodRepository) : RequestCache<PromisedPaymentRequestJson>(
        mwRequestManager) {

    init {
        setEnabled(false)
    }

    override fun fetchRemote(): Flowable<PromisedPaymentRequestJson> = requestManager.activatePromisedPayment()
}
