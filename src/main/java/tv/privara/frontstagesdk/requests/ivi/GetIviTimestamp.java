/*
 * Asks ivi for its current timestamp with a JSON body naming da.timestamp.get and an empty params
 * array, and returns the result field of the reply as a string.
 */
package tv.privara.frontstagesdk.requests.ivi;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.requests.BaseHttpRequest;

/**
 * ivi's time ("da.timestamp.get"), which signed requests carry and sign.
 */
public class GetIviTimestamp extends AbstractIVIRequest<String> {

    @Override
    protected String getRequestBody() {
        JSONObject body = new JSONObject();
        try {
            body.put(IVI_METHOD_FIELD, "da.timestamp.get");
            body.put(IVI_PARAMS_FIELD, new JSONArray());
        } catch (JSONException e) {
            // A failed put is only printed, and the body is then serialized with whichever fields
            // were already set.
            e.printStackTrace();
        }
        return body.toString();
    }

    @Override
    protected String processInputStream(InputStream in, long contentLength) throws IOException, JSONException {
        // The whole response body is read into memory and parsed as one JSON object, and only its
        // result string is returned.
        return new JSONObject(new String(BaseHttpRequest.toBytes(in, contentLength))).getString(IVIContentRequest.RESPONSE_RESULT_KEY);
    }
}
