/*
 * Outcome of a VOD order: success carries the content and an optional ticket, error carries the
 * content and the middleware error.
 */
package ltd.abtech.plombir.domain.ordervod

import ltd.abtech.plombir.api.MWResponse
import ltd.abtech.plombir.dto.VodTicket

sealed class OrderVodResult<V: PlaybackItem, E: PlaybackItem> {

    data class Success<V: PlaybackItem, E: PlaybackItem>(val content: VodContent<V, E>, val ticket: VodTicket?): OrderVodResult<V, E>()
    data class Error<V: PlaybackItem, E: PlaybackItem>(val content: VodContent<V, E>, val error: MWResponse.Error): OrderVodResult<V, E>()

}
