/*
 * Stores a received playback URL on the content's playback item, as the trailer URL when the
 * content is a trailer. It then wraps the content and any ticket in a success result.
 */
package ltd.abtech.plombir.domain.ordervod

import ltd.abtech.plombir.dto.VodTicket

internal class PlaybackUrlMapper<V: PlaybackItem, E: PlaybackItem>(
    private val content: VodContent<V, E>,
    private val ticket: VodTicket?
) :
    io.reactivex.functions.Function<String, OrderVodResult<V, E>> {
    override fun apply(url: String): OrderVodResult<V, E> {
        with(content.playbackItem) {
            if (content.trailer) {
                setUseCaseTrailerPlaybackUrl(url)
            } else {
                setUsecasePlaybackUrl(url)
            }
        }
        return OrderVodResult.Success(content, ticket)
    }
}
