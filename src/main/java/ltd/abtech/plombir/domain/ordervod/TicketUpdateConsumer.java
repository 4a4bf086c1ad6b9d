/*
 * RxJava consumer for a ticket response. On success, it copies the member id from the ticket it
 * was built with onto the returned ticket and marks that ticket completed. It then pushes the
 * returned ticket's end value to the source content's playback item.
 */
package ltd.abtech.plombir.domain.ordervod;

import io.reactivex.functions.Consumer;
import ltd.abtech.plombir.api.MWResponse;
import ltd.abtech.plombir.dto.TicketState;
import ltd.abtech.plombir.dto.VodTicket;

final class TicketUpdateConsumer implements Consumer<MWResponse<VodTicket>> {

    final VodTicket ticket;
    final VodContent source;

    TicketUpdateConsumer(VodTicket ticket, VodContent source) {
        this.ticket = ticket;
        this.source = source;
    }

    @Override
    public final void accept(MWResponse<VodTicket> response) {
        // Any response that is not a Success is ignored, so neither ticket nor playback item
        // changes.
        if (response instanceof MWResponse.Success) {
            MWResponse.Success<VodTicket> responseSubscribeTicket = (MWResponse.Success<VodTicket>) response;
            responseSubscribeTicket.getData().setMemberId(ticket.getMemberId());
            responseSubscribeTicket.getData().setState(TicketState.Completed.INSTANCE);
            source.getPlaybackItem().setEndVal(responseSubscribeTicket.getData().getEndVal());
        }
    }
}
