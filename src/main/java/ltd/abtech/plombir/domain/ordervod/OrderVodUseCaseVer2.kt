/*
 * Orders a VOD item through the middleware and turns the reply into an OrderVodResult that is
 * always passed through handleResult. fetchWithOptions picks a path by the kind of OrderInfo.
 * Account orders ask for a ticket once. Web card orders poll for a ticket. Linked card orders
 * first charge the card and then poll. Polling is done by getTicketByCard, which calls itself with
 * the next attempt number, waits the delay for that attempt from the shared retryDelays table, and
 * gives up at attempt 4.
 */
package ltd.abtech.plombir.domain.ordervod

import java.util.concurrent.TimeUnit

import android.util.Log

import ltd.abtech.plombir.api.MWApiService
import ltd.abtech.plombir.api.MWResponse
import ltd.abtech.plombir.dto.TicketState

import io.reactivex.Single

class OrderVodUseCaseVer2<V : PlaybackItem, E : PlaybackItem>(
    private val mwApiService: MWApiService,
    private val playbackUrlProvider: (VodContent<V, E>) -> Single<String>
) : BaseOrderVodUseCase<V, E>(mwApiService, playbackUrlProvider) {

    /**
     * Maps one orderVod reply to a result. A success with a ticket copies memberId from orderInfo
     * and sets the ticket state from the billing fields. A missing ticket or a refused account
     * charge becomes an Error with code -2 and the billing message, or an empty string if there is
     * none.
     */
    private fun fetchTicket(content: VodContent<V, E>,
                          orderInfo: OrderInfo): Single<OrderVodResult<V, E>> {
        return mwApiService.orderVod(
            content.vodItem.usecaseId,
            orderInfo.pricingMatrixId,
            orderInfo.memberId)
            .map { mwResponse ->
                when (mwResponse) {
                    is MWResponse.Success -> {
                        val ticket = mwResponse.data!!.ticket
                        val billingResponse = mwResponse.data!!.billingResponse
                        if (ticket != null) {
                            ticket.memberId = orderInfo.memberId
                            // Orders other than AccountOrderInfo skip the billing checks and always
                            // get an InProcess ticket.
                            if (orderInfo !is OrderInfo.AccountOrderInfo) {
                                ticket.state = TicketState.InProcess
                                OrderVodResult.Success(content, ticket)
                            } else if (
                                billingResponse.enoughMoney) {
                                    ticket.state = TicketState.InProcess
                                    OrderVodResult.Success(content, ticket)
                            } else if (
                                billingResponse.chargeAllowed) {
                                    ticket.state = TicketState.WaitForCreditConfirm(
                                        billingResponse.message ?: "")
                                    OrderVodResult.Success(content, ticket)
                            } else {
                                // There is neither enough money nor a charge allowance, so no
                                // ticket is returned.
                                OrderVodResult.Error(content, MWResponse.Error(
                                    -2,
                                    billingResponse.message ?: ""
                                ))
                            }
                        } else {
                            // This uses the same -2 code as the refused charge, so callers cannot
                            // tell the two cases apart by code alone.
                            OrderVodResult.Error(content, MWResponse.Error(
                                -2,
                                billingResponse.message ?: ""
                            ))
                        }
                    }
                    is MWResponse.Error -> {
                        OrderVodResult.Error(content, mwResponse)
                    }
                }
            }
    }

    /**
     * We make up to 4 attempts to obtain the ticket.
     * The first attempt is immediate, and subsequent ones
     * are made with delays of 4, 7 and 9 seconds.
     *
     */
    private fun getTicketByCard(content: VodContent<V, E>,
                                orderInfo: OrderInfo,
                                attempt: Int = 1): Single<OrderVodResult<V, E>> {
        // The index is attempt - 1, so attempt 1 waits 0 s and attempt 4 waits 9 s. All three
        // waits add up to 20 s before the last request. Recursion stops at attempt 4, so the index
        // stays within 0..3.
        val delay = retryDelays[attempt - 1]
        // Even a zero delay goes through the timer, so the fetch always runs after the timer fires
        // rather than inline.
        return Single.timer(delay, TimeUnit.SECONDS)
            .flatMap {
                fetchTicket(
                    content = content,
                    orderInfo = orderInfo
                )
            }
            .flatMap { result ->
                if (attempt == 4 && (result !is OrderVodResult.Success || result.ticket == null)) {
                    Single.just(
                        OrderVodResult.Error(
                            content = content,
                            error = MWResponse.Error(
                                -3,
                                "No money"
                            )
                        )
                    )
                } else {
                    // Before attempt 4, every Error is retried, including plain middleware errors
                    // and -2 billing refusals.
                    if (result !is OrderVodResult.Success) {
                        getTicketByCard(
                            content = content,
                            orderInfo = orderInfo,
                            attempt = attempt + 1
                        )
                    } else if (result.ticket == null) {
                        getTicketByCard(
                            content = content,
                            orderInfo = orderInfo,
                            attempt = attempt + 1
                        )
                    } else {
                        Log.d("OrderVodUseCase", "getTickedByCard passed on $attempt attempt")
                        Single.just(result)
                    }
                }
            }
    }

    companion object {
        /**
         * The length, 4, must match the attempt == 4 stop check in getTicketByCard. Changing one
         * without the other either overruns the array or stops early.
         */
        private val retryDelays = longArrayOf(0, 4, 7, 9)
    }

    override fun fetchWithOptions(content: VodContent<V, E>,
                            orderInfo: OrderInfo): Single<OrderVodResult<V, E>> {
        return when (orderInfo) {
            is OrderInfo.AccountOrderInfo -> {
                fetchTicket(
                    content = content,
                    orderInfo = orderInfo
                )
            }
            is OrderInfo.WebCardOrderInfo -> {
                getTicketByCard(
                    content = content,
                    orderInfo = orderInfo
                )
            }
            is OrderInfo.LinkedCardOrderInfo -> {
                // The card is charged before any ticket is requested. If the payment fails, its
                // error is returned as-is and no ticket request is made.
                mwApiService.payWithCard(orderInfo.cardId, orderInfo.amount)
                    .flatMap { mwResponse ->
                        when (mwResponse) {
                            is MWResponse.Success -> {
                                getTicketByCard(
                                    content = content,
                                    orderInfo = orderInfo
                                )
                            }
                            is MWResponse.Error -> {
                                Single.just(OrderVodResult.Error(content, mwResponse))
                            }
                        }
                    }
            }
        }.flatMap { result ->
            handleResult(content, result)
        }
    }
}
