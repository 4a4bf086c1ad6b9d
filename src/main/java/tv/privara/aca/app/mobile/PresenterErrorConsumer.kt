/*
 * Forwards every Rx error to the presenter's current view; the error is dropped silently when no
 * view is attached.
 */
package tv.privara.aca.app.mobile

import io.reactivex.functions.Consumer

class PresenterErrorConsumer(
        private val presenter: AcaPresenter
) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        presenter.acaView?.showError(e)
    }
}
