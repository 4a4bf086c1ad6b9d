/*
 * Maps the server's answer to a ticket commit. A returned ticket leads to a new playback URL
 * request carrying that ticket. A server error becomes an error result for the same content, with
 * no further requests.
 */
package ltd.abtech.plombir.domain.ordervod

import io.reactivex.Single
import ltd.abtech.plombir.api.MWResponse
import ltd.abtech.plombir.dto.VodTicket

internal class TicketResponseMapper<V: PlaybackItem, E: PlaybackItem>(
    private val useCase: BaseOrderVodUseCase<V, E>,
    private val content: VodContent<V, E>
) :
    io.reactivex.functions.Function<MWResponse<VodTicket>, Single<OrderVodResult<V, E>>> {
    override fun apply(response: MWResponse<VodTicket>): Single<OrderVodResult<V, E>> =
        when (response) {
            is MWResponse.Success ->
                useCase.requestPlaybackUrl(content, response.data)
            is MWResponse.Error ->
                Single.just(OrderVodResult.Error(content, response))
        }
}
