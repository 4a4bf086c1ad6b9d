/*
 * Orders VOD content for account orders only: one ticket request with no billing checks or
 * polling, then handleResult from the base class.
 */
package ltd.abtech.plombir.domain.ordervod

import io.reactivex.Single
import ltd.abtech.plombir.api.MWApiService
import ltd.abtech.plombir.api.MWResponse

class OrderVodUseCaseVer1<V : PlaybackItem, E: PlaybackItem>(
    private val mwApiService: MWApiService,
    private val playbackUrlProvider: (content: VodContent<V, E>) -> Single<String>
) : BaseOrderVodUseCase<V, E>(mwApiService, playbackUrlProvider){

    private fun requestTicket(content: VodContent<V, E>, orderInfo: OrderInfo): Single<OrderVodResult<V, E>> =
        mwApiService.orderVodVer1(content.vodItem.usecaseId, orderInfo.pricingMatrixId, orderInfo.memberId).map {
            when (it) {
                is MWResponse.Success -> {
                    // A null payload makes !! throw inside map, so subscribers get an error; the
                    // ticket gets memberId but no state.
                    val ticket = it.data!!
                    ticket.memberId = orderInfo.memberId
                    OrderVodResult.Success(content, ticket)
                }
                is MWResponse.Error -> OrderVodResult.Error(content, it)
            }
        }

    override fun fetchWithOptions(
        content: VodContent<V, E>,
        orderInfo: OrderInfo
    ): Single<OrderVodResult<V, E>> {
        // Other order types throw here, before any Single is built, so the caller gets the
        // exception directly, not as an Rx error.
        return when (orderInfo) {
            is OrderInfo.AccountOrderInfo -> requestTicket(content, orderInfo)
            else -> throw RuntimeException("OrderInfo not supported in OrderVodUseCaseVer1")
        }.flatMap { result -> handleResult(content, result) }
    }
}
