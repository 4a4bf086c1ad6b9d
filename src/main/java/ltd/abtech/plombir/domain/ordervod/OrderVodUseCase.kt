/*
 * Orders VOD content through the middleware API and turns the reply into an OrderVodResult,
 * choosing a path by the kind of OrderInfo. Account orders make one order call, and its billing
 * flags set the ticket state. Web card orders repeat the same call on a fixed delay schedule until
 * a ticket appears. Linked card orders first charge the card, then poll the same way. Every path
 * ends by passing its result to handleResult from the base class.
 */
package ltd.abtech.plombir.domain.ordervod

import android.util.Log
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import ltd.abtech.plombir.api.MWApiService
import ltd.abtech.plombir.api.MWResponse
import ltd.abtech.plombir.dto.OrderVodResponse
import ltd.abtech.plombir.dto.TicketState

class OrderVodUseCase<V : PlaybackItem, E: PlaybackItem>(
    private val mwApiService: MWApiService,
    private val playbackUrlProvider: (content: VodContent<V, E>) -> Single<String>
) : BaseOrderVodUseCase<V, E>(mwApiService, playbackUrlProvider){

    private fun orderVod(
        content: VodContent<V, E>,
        orderInfo: OrderInfo
    ): Single<OrderVodResult<V, E>> =
        mwApiService.orderVod(content.vodItem.usecaseId, orderInfo.pricingMatrixId, orderInfo.memberId)
            .map {response ->
                when(response) {
                    is MWResponse.Success -> {
                        // Any exception thrown here, such as a failed cast of the payload, reaches
                        // the subscriber as an error signal, not as a result.
                        with((response.data as OrderVodResponse)) {
                            when {
                                // Without a ticket the order fails with code -2 and the billing
                                // message, whatever the order type.
                                ticket != null -> {
                                    ticket.memberId = orderInfo.memberId
                                    when(orderInfo) {
                                        is OrderInfo.AccountOrderInfo ->
                                            when {
                                                // enoughMoney is checked first, so when both flags
                                                // are true the ticket goes straight to InProcess.
                                                // When only chargeAllowed is true, the ticket waits
                                                // for credit confirmation with the message, or an
                                                // empty one if it is null.
                                                billingResponse.enoughMoney -> {
                                                    ticket.state = TicketState.InProcess
                                                    OrderVodResult.Success(content, ticket)
                                                }
                                                billingResponse.chargeAllowed -> {
                                                    ticket.state = TicketState.WaitForCreditConfirm(billingResponse.message ?: "")
                                                    OrderVodResult.Success(content, ticket)
                                                }
                                                else ->  OrderVodResult.Error(content, MWResponse.Error(-2, billingResponse.message ?: ""))
                                            }
                                        else -> {
                                            // Card orders ignore the billing flags: any ticket
                                            // returned is marked InProcess.
                                            ticket.state = TicketState.InProcess
                                            OrderVodResult.Success(content, ticket)
                                        }
                                    }
                                }
                                else -> OrderVodResult.Error( content, MWResponse.Error(-2, billingResponse.message ?: ""))
                            }
                        }
                    }
                    is MWResponse.Error -> OrderVodResult.Error(content, response)
                }
            }

    // Polls for the ticket with growing delays; a fourth attempt without a ticket ends with a "No money" error
    private fun getTickedByCard(content: VodContent<V, E>, orderInfo: OrderInfo, attempts: Int = 1): Single<OrderVodResult<V, E>> =
        Single.timer(retryDelays[attempts - 1], TimeUnit.SECONDS)
            .flatMap { orderVod(content, orderInfo) }
            .flatMap {
                // The ticket check runs first, so a ticket found on the fourth attempt is still
                // returned.
                if (it is OrderVodResult.Success && it.ticket != null) {
                    Log.d("OrderVodUseCase", "getTickedByCard passed on $attempts attempt")
                    Single.just(it)
                } else if (attempts == 4) {
                    Single.just(OrderVodResult.Error(content, MWResponse.Error(-3, "No money")))
                }
                else getTickedByCard(content, orderInfo, attempts + 1)
            }

    companion object {
        /**
         * Seconds to wait before attempts 1 to 4, so checks happen at about 0, 4, 11 and 20
         * seconds after the start, not counting request time. Attempt 4 always ends the recursion,
         * so the index never passes the last delay.
         */
        private val retryDelays = longArrayOf(0, 4, 7, 9)
    }

    override fun fetchWithOptions(content: VodContent<V, E>, orderInfo: OrderInfo): Single<OrderVodResult<V, E>> =
        when (orderInfo) {
            is OrderInfo.AccountOrderInfo -> orderVod(content, orderInfo)
            is OrderInfo.WebCardOrderInfo -> getTickedByCard(content, orderInfo)
            is OrderInfo.LinkedCardOrderInfo ->
                mwApiService.payWithCard(orderInfo.cardId, orderInfo.amount).flatMap {
                    // A failed card payment becomes an Error result at once, with no ticket
                    // polling.
                    when (it) {
                        is MWResponse.Success -> getTickedByCard(content, orderInfo)
                        is MWResponse.Error -> Single.just( OrderVodResult.Error(content, it))
                    }
                }
        }.flatMap { result -> handleResult(content, result) }
}
