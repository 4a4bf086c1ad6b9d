/*
 * Subscribes the household to a single service through addServiceToSubscription, sending version
 * "2" and the service id. It returns the list of service models built from the reply. The read
 * timeout is raised above the base default, so this call waits longer for an answer.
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

public class AddServiceToSubscriptionRequest extends SubscriberRequest<List<ServiceModel>> {

    public static final String NAME = "addServiceToSubscription";

    private static final String VERSION = "2";
    private static final String VERSION_KEY = "version";
    private static final String SERVICEID_KEY = "serviceId";

    /**
     * 15 * 1000 = 15000 ms, nearly twice the 8000 ms read timeout that BaseHttpRequest uses by
     * default.
     */
    private static final int READ_TIMEOUT_MILLIS = 15 * 1000;

    private final long mServiceId;

    public AddServiceToSubscriptionRequest(long serviceId) {
        super(NAME, serviceId);
        mServiceId = serviceId;
    }

    @Override
    protected void buildUrl(UrlBuilder ub) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException {

        super.buildUrl(ub);

        // Sent on every call, after the superclass parameters and before the service id.
        ub.addParam(VERSION_KEY, VERSION);
        ub.addParam(SERVICEID_KEY, Long.toString(mServiceId));

    }

    @Override
    protected int getReadTimeoutMillis() {
        // Only the read timeout is changed; the connect timeout keeps the base value of 8000 ms.
        return READ_TIMEOUT_MILLIS;
    }

    @Override
    protected List<ServiceModel> processJsonResponse(JSONObject reply) throws JSONException {

        // The inherited getResultEntitesFrom walks the reply and calls this anonymous factory once
        // per JSON entity to build each ServiceModel.
        return getResultEntitesFrom(reply, new EntityFactory<ServiceModel>() {
            @Override
            public ServiceModel createByJson(JSONObject o) {
                return new ServiceModel(o);
            }
        });
    }

}
