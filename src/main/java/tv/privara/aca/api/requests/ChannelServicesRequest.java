/*
 * Calls "getChannelServices" with 300x180 posters, maps each reply element to a ChannelService,
 * then orders the list with the two comparators in turn.
 */
package tv.privara.aca.api.requests;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import net.http.client.request.FormParams;
import tv.privara.aca.api.model.ChannelService;

public class ChannelServicesRequest extends ApiRequest<List<ChannelService>> {
    public static final Comparator<ChannelService> subscribedFirst = new SubscribedFirstComparator();
    public static final Comparator<ChannelService> pvrFirst = new PvrFirstComparator();

    public ChannelServicesRequest() {
        super("getChannelServices");
    }

    @Override
    protected void fillParams(FormParams params) throws UnsupportedEncodingException {
        super.fillParams(params);
        params.add("posterKey", "300x180");
    }

    @Override
    protected List<ChannelService> parseResult(JSONObject json) throws JSONException {
        // Collections.sort is stable, so the second sort keeps the first sort's order inside each
        // group. Example: A (subscribed, PVR), B (not subscribed, non-PVR) and C (subscribed,
        // non-PVR) become [A, C, B] after the first sort and [C, B, A] after the second.
        List<ChannelService> channelServices = parseList(json, new ChannelServiceParser(this));
        Collections.sort(channelServices, subscribedFirst);
        Collections.sort(channelServices, pvrFirst);
        return channelServices;
    }

    /**
     * Reverse of ChannelService's natural ordering. compare casts its arguments to Comparable, so
     * ChannelService must implement it. SubscribedFirstComparator negates it to break ties in
     * natural order.
     */
    static final Comparator<ChannelService> reverseOrder = Collections.reverseOrder();
}
