/*
 * Lists the video items of one service. The service id goes to the superclass constructor and a
 * field, and buildUrl sends it as serviceId. processJsonResponse builds each result object into a
 * VODShortItemModel. The list is typed as MediaItemModel, so callers see the wider type even
 * though every element is created as VODShortItemModel.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.model.MediaItemModel;
import tv.privara.frontstagesdk.model.VODShortItemModel;
import tv.privara.frontstagesdk.util.UrlBuilder;

public class GetSVODItemsRequest extends SubscriberRequest<List<MediaItemModel>> {

    public static final String NAME = "getSvodListByServiceId";

    private static final String SERVICEID_KEY = "serviceId";

    private final long mServiceId;

    public GetSVODItemsRequest(long serviceId) {
        super(NAME, serviceId);

        this.mServiceId = serviceId;
    }

    @Override
    protected void buildUrl(UrlBuilder urlBuilder) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException {
        super.buildUrl(urlBuilder);

        // The id is sent unchecked, so zero or negative values reach the server as they are.
        urlBuilder.addParam(SERVICEID_KEY, Long.toString(mServiceId));
    }

    @Override
    protected List<MediaItemModel> processJsonResponse(JSONObject response) throws JSONException {
        return getResultEntitesFrom(response, new EntityFactory<MediaItemModel>() {
            @Override
            public MediaItemModel createByJson(JSONObject obj) {
                return new VODShortItemModel(obj);
            }
        });
    }
}
