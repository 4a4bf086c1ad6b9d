/*
 * Maps each JSON element of the channel services reply to a ChannelService through its
 * constructor; ChannelServicesRequest creates one per parse.
 */
package tv.privara.aca.api.requests;

import org.json.JSONObject;

import tv.privara.aca.api.model.ChannelService;

class ChannelServiceParser implements ApiRequest.ResultMapper<ChannelService> {
    final ChannelServicesRequest owner;

    ChannelServiceParser(ChannelServicesRequest owner) {
        this.owner = owner;
    }

    @Override
    public ChannelService map(JSONObject object) {
        return new ChannelService(object);
    }
}
