/*
 * Shared ordering flow for VOD content. fetch only asks the playback URL provider and returns
 * success without a ticket. With a ticket, the order is committed on the server and the ticket is
 * handed to a TicketUpdateConsumer. The answer then leads either to a new playback URL request
 * carrying the new ticket or to an error result. handleResult decides whether a result needs
 * another commit round.
 */
package ltd.abtech.plombir.domain.ordervod

import io.reactivex.Single
import ltd.abtech.plombir.api.MWApiService
import ltd.abtech.plombir.dto.TicketState
import ltd.abtech.plombir.dto.VodTicket

abstract class BaseOrderVodUseCase<V: PlaybackItem, E: PlaybackItem>(
    private val mwApiService: MWApiService,
    private val playbackUrlProvider: (VodContent<V, E>) -> Single<String>
) : VodOrderService<V, E> {
    override fun fetch(content: VodContent<V, E>): Single<OrderVodResult<V, E>> =
        requestPlaybackUrl(content, null)

    internal fun handleResult(content: VodContent<V, E>, result: OrderVodResult<V, E>): Single<OrderVodResult<V, E>> =
        when (result) {
            is OrderVodResult.Success -> {
                // A Success reaching here must carry a ticket; a null one throws.
                val ticket = result.ticket!!
                // A ticket still waiting for credit confirmation is handed back as it is.
                if (ticket.state is TicketState.WaitForCreditConfirm) Single.just(result)
                else fetchForTicket(content, ticket)
            }
            is OrderVodResult.Error -> Single.just(result)
        }

    override fun fetchForTicket(content: VodContent<V, E>, oldTicket: VodTicket): Single<OrderVodResult<V, E>> {
        return mwApiService.commitOrderVod(oldTicket.orderId, oldTicket.memberId)
            .doOnSuccess(TicketUpdateConsumer(oldTicket, content))
            .flatMap(TicketResponseMapper(this, content))
    }

    internal fun requestPlaybackUrl(content: VodContent<V, E>, ticket: VodTicket?): Single<OrderVodResult<V, E>> =
        playbackUrlProvider(content).map(PlaybackUrlMapper(content, ticket))
}
