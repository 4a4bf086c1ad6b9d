/*
 * Turns each VOD order result into a view action on the presenter. A success shows the item, and
 * an error shows either a code-specific or a generic message. A continuation whose ticket waits
 * for credit confirmation shows a dialog whose two actions call back into the presenter's order
 * use case to commit or cancel. Every view call is skipped when no view is attached.
 */
package tv.privara.aca.app.mobile

import io.reactivex.functions.Consumer
import ltd.abtech.plombir.dto.TicketState
import tv.privara.aca.api.util.ExceptionWithErrorCode
import tv.privara.aca.common.Logger
import tv.privara.aca.domain.controller.vod.VodOrderController

class VodEventConsumer(
        private val presenter: AcaPresenter
) : Consumer<VodOrderController.Result> {

    override fun accept(result: VodOrderController.Result) {
        if (result is VodOrderController.Result.Success) {
            if (result.data.vodTicket != null) {
                presenter.acaView?.showVodItem(result.data.vodItem)
            } else {
                Logger.logError(Logger.CONTROLLER, "Can't show vod success dialog")
            }
        } else if (result is VodOrderController.Result.Error) {
            val exceptionWithErrorCode = ExceptionWithErrorCode.forThrowable(result.exception)
            // Only codes -2 and -3 get the code-specific display; every other code falls back to
            // showing the raw exception.
            when (exceptionWithErrorCode.errorCode) {
                -2, -3 -> {
                    presenter.acaView?.showErrorCode(exceptionWithErrorCode)
                }
                else -> {
                    presenter.acaView?.showError(result.exception)
                }
            }
        } else if (result is VodOrderController.Result.Continuation) {
            // Logs only when the ticket is missing; the null check below then skips the dialog
            // entirely.
            Logger.logError(Logger.CONTROLLER, result.data.vodTicket == null, "Can't show vod credit confirm dialog")

            val ticket = result.data.vodTicket
            if (ticket != null) {
                val state = ticket.state
                // Any other ticket state in a continuation produces no view action.
                if (state is TicketState.WaitForCreditConfirm) {
                    presenter.acaView?.showCreditConfirm(
                            state,
                            { presenter.vodOrderUseCase.commitOrder() },
                            { presenter.vodOrderUseCase.cancelCommit() }
                    )
                }
            }
        }
    }
}
