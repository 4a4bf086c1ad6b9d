/*
 * Fetches info items for one weather service and category through the getItemInfo method. Both ids
 * go to the superclass constructor and to fields that buildUrl sends. processJsonResponse returns
 * a list of lists, with each inner list built by getResultEntitesArrayOrThrowIfEmpty using the
 * WeatherDayInfo factory.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.model.WeatherDayInfo;
import tv.privara.frontstagesdk.util.UrlBuilder;

public class GetWeatherDayInfoRequest extends SubscriberRequest<List<List<WeatherDayInfo>>> {
    public static final String NAME = "getItemInfo";

    private static final String CATEGORYID_KEY = "infoCategoryId";
    private static final String SERVICEID_KEY  = "serviceId";

    private final long weatherServiceId;
    private final long categoryId;

    public GetWeatherDayInfoRequest(long weatherServiceId, long categoryId) {
        super(NAME, weatherServiceId, categoryId);

        this.weatherServiceId = weatherServiceId;
        this.categoryId = categoryId;
    }

    @Override
    protected void buildUrl(UrlBuilder urlBuilder) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException {
        super.buildUrl(urlBuilder);

        // The service id is sent as serviceId and the category as infoCategoryId, so the
        // category's constant name differs from its parameter name.
        urlBuilder.addParam(SERVICEID_KEY, Long.toString(weatherServiceId));
        urlBuilder.addParam(CATEGORYID_KEY, Long.toString(categoryId));
    }

    @Override
    protected List<List<WeatherDayInfo>> processJsonResponse(JSONObject response) throws JSONException {

        return getResultEntitesArrayOrThrowIfEmpty(response, new EntityFactory<WeatherDayInfo>() {
            @Override
            public WeatherDayInfo createByJson(JSONObject obj) {
                return new WeatherDayInfo(obj);
            }
        });
    }
}
