/*
 * Reduces the credit-card response to one flag for CreditCardAvailabilityConsumer, which uses it
 * to choose a screen. An error response becomes a failed Single carrying its error code.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments

import io.reactivex.Single
import io.reactivex.functions.Function
import ltd.abtech.plombir.api.MWResponse
import ltd.abtech.plombir.dto.CreditCardResponse
import tv.privara.aca.api.util.ExceptionWithErrorCode
import tv.privara.aca.common.Logger

object CreditCardAvailabilityMapper : Function<MWResponse<CreditCardResponse>, Single<Boolean>> {

    override fun apply(response: MWResponse<CreditCardResponse>): Single<Boolean> {
        return when (response) {
            is MWResponse.Success -> {
                // An empty cards list gives true, and one or more cards gives false, so true means
                // there is no card to pay with.
                val noCreditCards = response.data.cards.isEmpty()
                Logger.logInfo(
                    Logger.CONTROLLER,
                    noCreditCards,
                    "Credit cards is available"
                )
                Logger.logError(
                    Logger.CONTROLLER,
                    !noCreditCards,
                    "Doesn't have available credit cards"
                )
                // The emitted flag is the only value passed on; the card list itself is dropped
                // here.
                Single.just(noCreditCards)
            }
            is MWResponse.Error -> Single.error(
                ExceptionWithErrorCode(response.errorCode)
            )
        }
    }
}
