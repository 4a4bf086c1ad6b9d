/*
 * Maps each JSON element of a channel list reply to a ChannelModel by passing the object to its
 * constructor; ChannelListRequest creates one per parse.
 */
package tv.privara.aca.api.requests;

import org.json.JSONObject;

import tv.privara.aca.api.model.ChannelModel;

class ChannelParser implements ApiRequest.ResultMapper<ChannelModel> {
    final ChannelListRequest owner;

    ChannelParser(ChannelListRequest owner) {
        this.owner = owner;
    }

    @Override
    public ChannelModel map(JSONObject object) {
        return new ChannelModel(object);
    }
}
