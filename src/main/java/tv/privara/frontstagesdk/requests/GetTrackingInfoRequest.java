/*
 * Fetches tracking info for one channel. buildUrl adds the channel id and a fixed typeDevice value
 * of "android". processJsonResponse reads the required "result" object into a
 * ChannelModel.TrackingInfo.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.util.UrlBuilder;

public class GetTrackingInfoRequest extends SubscriberRequest<ChannelModel.TrackingInfo> {

    public static final String NAME = "getTrackingInfo";

    private static final String CHANNEL_ID_KEY = "channelId";
    private static final String TYPE_DEVICE_KEY = "typeDevice";
    private static final String TYPE_DEVICE_VALUE = "android";

    /**
     * An int, unlike the long ids of the other requests here; set only by the constructor.
     */
    private int channelId;

    public GetTrackingInfoRequest(int channelId) {
        super(NAME);

        this.channelId = channelId;
    }

    @Override
    protected void buildUrl(UrlBuilder urlBuilder) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException {
        super.buildUrl(urlBuilder);

        urlBuilder.addParam(CHANNEL_ID_KEY, String.valueOf(channelId));
        urlBuilder.addParam(TYPE_DEVICE_KEY, TYPE_DEVICE_VALUE);
    }

    @Override
    protected ChannelModel.TrackingInfo processJsonResponse(JSONObject response) throws JSONException {
        // getJSONObject throws JSONException when "result" is missing or not an object, whereas
        // the opt-based requests here pass a null on.
        return new ChannelModel.TrackingInfo(response.getJSONObject("result"));
    }
}
