/*
 * Parses the weather days for one location of a weather service, leaving URL building to
 * GetWeatherRequest. An array result is mapped to WeatherDay objects through
 * getResultEntitesOrThrowIfEmpty. Any other result is logged as an invalid reply and wrapped as a
 * single WeatherDay.
 */
package tv.privara.frontstagesdk.requests;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.model.WeatherDay;
import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
public class GetWeatherDaysRequest extends GetWeatherRequest<WeatherDay> {

    public GetWeatherDaysRequest(long weatherServiceId, long locationId) {
        // The location id goes to GetWeatherRequest as the parent id; that class owns the URL parameters.
        super(weatherServiceId, locationId);
    }

    @Override
    protected List<WeatherDay> processJsonResponse(JSONObject response) throws JSONException {
        Object result = response.opt("result");
        if (result instanceof JSONArray) {
            return getResultEntitesOrThrowIfEmpty((JSONArray) result, new SubscriberRequest.EntityFactory<WeatherDay>() {
                @Override
                public WeatherDay createByJson(JSONObject obj) {
                    return new WeatherDay(obj);
                }
            });
        } else {
            Log.w(Logger.REQUEST, "Invalid server reply", result);
            // Casts a non-array result to one object and returns it in a fixed-size one-element
            // list; a null result reaches the WeatherDay constructor as null.
            return Arrays.asList(new WeatherDay((JSONObject) result));
        }
    }
}
