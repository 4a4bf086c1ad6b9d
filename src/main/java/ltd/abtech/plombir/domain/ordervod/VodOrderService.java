/*
 * Orders VOD content asynchronously and emits an OrderVodResult typed by the two playback item
 * types V and E as an RxJava Single. There are variants that add order options or an existing
 * ticket.
 */
package ltd.abtech.plombir.domain.ordervod;

import ltd.abtech.plombir.dto.VodTicket;

public interface VodOrderService<V extends PlaybackItem, E extends PlaybackItem> {

    io.reactivex.Single<OrderVodResult<V, E>> fetch(VodContent<? extends V, ? extends E> vodContent);

    io.reactivex.Single<OrderVodResult<V, E>> fetchWithOptions(
            VodContent<? extends V, ? extends E> vodContent,
            OrderInfo orderInfo
    );

    io.reactivex.Single<OrderVodResult<V, E>> fetchForTicket(
            VodContent<? extends V, ? extends E> vodContent,
            VodTicket vodTicket
    );
}
