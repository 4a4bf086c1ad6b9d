/*
 * Removes one service from the subscriber's subscription. It sends a fixed version of 2 and the
 * service id, then turns each entity in the result into a ServiceModel through an anonymous
 * factory.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.model.ServiceModel;
import tv.privara.frontstagesdk.util.UrlBuilder;

public class RemoveServiceFromSubscriptionRequest extends SubscriberRequest<List<ServiceModel>> {

    /** 'removeServiceFromSubscription' */
    public static final String NAME = "removeServiceFromSubscription";

    private static final String SERVICEID_KEY = "serviceId";
    private static final String VERSION_KEY = "version";
    private static final String VERSION = "2";

    private final long mServiceId;

    public RemoveServiceFromSubscriptionRequest(long serviceId) {
        // The service id also goes to the parent constructor as an extra argument, alongside the
        // request name.
        super(NAME, serviceId);
        mServiceId = serviceId;
    }

    @Override
    protected void buildUrl(UrlBuilder builder) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException {
        super.buildUrl(builder);
        // The version parameter is always the string "2", whatever service is removed.
        builder.addParam(VERSION_KEY, VERSION);
        builder.addParam(SERVICEID_KEY, Long.toString(mServiceId));
    }

    @Override
    protected List<ServiceModel> processJsonResponse(JSONObject r) throws JSONException {
        // getResultEntitesFrom hands each JSON object of the result to this factory, which builds
        // one ServiceModel per object.
        return getResultEntitesFrom(r, new SubscriberRequest.EntityFactory<ServiceModel>() {
            @Override
            public ServiceModel createByJson(JSONObject json) {
                return new ServiceModel(json);
            }
        });
    }
}
