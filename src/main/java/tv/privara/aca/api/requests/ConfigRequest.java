/*
 * Downloads the client configuration from the app config's summary URL. It returns the reply's
 * "result" object, or throws the error carried in the reply.
 */
package tv.privara.aca.api.requests;

import java.io.InputStream;

import org.json.JSONObject;

import net.http.client.request.FormParams;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.common.connectivity.Services;

/**
 * Fetches the client configuration.
 */
public class ConfigRequest extends BaseHttpRequest<JSONObject> {

    public ConfigRequest() {
        super("config");
    }

    @Override
    protected JSONObject parseStream(InputStream stream, long contentLength) {
        JSONObject json = ApiRequest.streamToJson(stream, contentLength);
        ExceptionWithErrorCode error = ApiRequest.errorOf(json);
        // An error reply is thrown as an ExceptionWithErrorCode, so the result object is read only
        // from replies that carry no error.
        if (error != null) throw error;
        return ApiRequest.getResultObject(json);
    }

    @Override
    protected void fillParams(FormParams params) {
        // Does not call super.fillParams; the request address is just the config summary URL from
        // the app config.
        params.setBaseUrl(Services.getAppConfig().getConfigSummary());
    }
}
