/*
 * Fetches the channel list, either all channels or only the subscribed ones. The constructor asks
 * for a gzip-encoded reply. buildUrl adds the onlySubscribed flag to the base request URL. Each
 * entry of the reply's result becomes a ChannelModel.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.util.UrlBuilder;

public class GetChannelListRequest extends SubscriberRequest<List<ChannelModel>> {
    private static final String NAME = "getChannelList";
    private static final String ONLY_SUBSCRIBED_KEY = "onlySubscribed";

    private final boolean onlySubscribed;

    public GetChannelListRequest(boolean onlySubscribed) {
        super(NAME);
        // The channel list is requested with gzip accepted, a header that none of the other
        // requests here add.
        addGzipAccept();
        this.onlySubscribed = onlySubscribed;
    }

    @Override
    protected void buildUrl(UrlBuilder builder)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException {
        super.buildUrl(builder);
        // Sent as "true" or "false" from the constructor flag.
        builder.addParam(ONLY_SUBSCRIBED_KEY, Boolean.toString(onlySubscribed));
    }

    @Override
    protected List<ChannelModel> processJsonResponse(JSONObject json) throws JSONException {
        // getResultEntitesFrom calls the factory once per result entry, producing one ChannelModel
        // each.
        return getResultEntitesFrom(json, new EntityFactory<ChannelModel>() {
            @Override
            public ChannelModel createByJson(JSONObject json) {
                return new ChannelModel(json);
            }
        });
    }
}
