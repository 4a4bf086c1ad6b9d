/*
 * Parses the locations offered by one weather service, with URL building left to
 * GetWeatherRequest. An array result is mapped to WeatherLocation objects through
 * getResultEntitesOrThrowIfEmpty. Any other result is logged as an invalid reply and wrapped as a
 * single WeatherLocation.
 */
package tv.privara.frontstagesdk.requests;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.model.WeatherLocation;
import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
public final class GetWeatherLocationsRequest extends GetWeatherRequest<WeatherLocation> {

    public GetWeatherLocationsRequest(long weatherServiceId) {
        // Passes -1 where GetWeatherDaysRequest passes its location id.
        super(weatherServiceId, -1);
    }

    @Override
    protected List<WeatherLocation> processJsonResponse(JSONObject response) throws JSONException {
        Object result = response.opt("result");
        if (result instanceof JSONArray) {
            return getResultEntitesOrThrowIfEmpty((JSONArray) result, new SubscriberRequest.EntityFactory<WeatherLocation>() {
                @Override
                public WeatherLocation createByJson(JSONObject obj) {
                    return new WeatherLocation(obj);
                }
            });
        } else {
            Log.w(Logger.REQUEST, "Invalid server reply", result);
            // Casts a non-array result to one object and returns it in a fixed-size one-element
            // list; a null result reaches the WeatherLocation constructor as null.
            return Arrays.asList(new WeatherLocation((JSONObject) result));
        }
    }
}
