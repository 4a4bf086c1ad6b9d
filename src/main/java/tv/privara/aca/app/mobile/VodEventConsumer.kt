package tv.privara.aca.app.mobile

import io.reactivex.functions.Consumer
import ltd.abtech.plombir.dto.TicketState
import tv.privara.aca.api.util.ExceptionWithErrorCode
import tv.privara.aca.common.Logger
import tv.privara.aca.domain.controller.vod.VodOrderController

/**
 * Routes order results to the presenter's view. With no attached view, every result is dropped.
 */
class VodEventConsumer<T>(
        private val presenter: AcaPresenter
) : Consumer<VodOrderController.Result> {

    override fun accept(result: VodOrderController.Result) {
        if (result is VodOrderController.Result.Success) {
            // A Success without a ticket is only logged and nothing is shown.
            if (result.data.ticket != null) {
                presenter.view?.showVodItem(result.data.vodItem)
            } else {
                Logger.logError(1024, "Can't show vod success dialog")
            }
        } else if (result is VodOrderController.Result.Error) {
            val exceptionWithErrorCode = ExceptionWithErrorCode.exceptionWithErrorCode(result.exception)
            // Codes -2 and -3 go to showErrorCode with the wrapped code. Every other code shows
            // the raw exception.
            when (exceptionWithErrorCode.errorCode) {
                -2, -3 -> {
                    presenter.view?.showErrorCode(exceptionWithErrorCode)
                }
                else -> {
                    presenter.view?.showError(result.exception)
                }
            }
        } else if (result is VodOrderController.Result.Continuation) {
            Logger.logError(1024, result.data.ticket == null, "Can't show vod credit confirm dialog")

            val ticket = result.data.ticket
            // Nothing is shown without a ticket, or in any state other than WaitForCreditConfirm.
            if (ticket != null) {
                val state = ticket.state
                if (state is TicketState.WaitForCreditConfirm) {
                    // The first callback commits the order and the second cancels the commit.
                    presenter.view?.showCreditConfirm(
                            state,
                            { presenter.vodOrderController.commitOrder() },
                            { presenter.vodOrderController.cancelCommit() }
                    )
                }
            }
        }
    }
}
