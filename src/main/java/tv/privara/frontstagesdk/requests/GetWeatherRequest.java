/*
 * Builds a subscriber request named getListInfo for one weather service and, optionally, one
 * parent header. Subclasses fix the element type and parse the list reply.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.util.UrlBuilder;

public abstract class GetWeatherRequest<T> extends SubscriberRequest<List<T>> {

    public static final String NAME = "getListInfo";
    private static final String PARENTHEADERID_KEY = "parentHeaderId";
    private static final String SERVICEID_KEY = "serviceId";
    private final long weatherServiceId;
    private final long parentHeaderId;

    public GetWeatherRequest(long weatherServiceId, long parentId) {
        super(NAME, weatherServiceId, parentId);
        this.weatherServiceId = weatherServiceId;
        this.parentHeaderId = parentId;
    }

    @Override
    protected void buildUrl(UrlBuilder urlBuilder) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        super.buildUrl(urlBuilder);

        urlBuilder.addParam(SERVICEID_KEY, Long.toString(this.weatherServiceId));

        // A negative parent id means no parent header. For example, -1 leaves parentHeaderId out,
        // while 0 or 42 adds it.
        if(parentHeaderId >= 0) {
            urlBuilder.addParam(PARENTHEADERID_KEY, Long.toString(this.parentHeaderId));
        }
    }

    @Override
    protected abstract List<T> processJsonResponse(JSONObject json) throws JSONException;


}
