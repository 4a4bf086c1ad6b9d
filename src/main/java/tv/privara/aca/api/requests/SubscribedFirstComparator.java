/*
 * Orders services that are subscribed, or not allowed to be unsubscribed, before the rest, and
 * breaks ties by ChannelService's natural order.
 */
package tv.privara.aca.api.requests;

import java.util.Comparator;

import tv.privara.aca.api.model.ChannelService;

final class SubscribedFirstComparator implements Comparator<ChannelService> {
    @Override
    public int compare(ChannelService o1, ChannelService o2) {
        int res = o1.getService().isSubscribedOrNotAllowedUnsubscribe() == o2.getService().isSubscribedOrNotAllowedUnsubscribe() ? 0 :
                ( o1.getService().isSubscribedOrNotAllowedUnsubscribe() ? -1 : 1 );
        if (res != 0) return res;
        // reverseOrder compares o2 to o1, so negating it gives the sign of o1 compared to o2,
        // which is natural order.
        return -ChannelServicesRequest.reverseOrder.compare(o1, o2);
    }
}
