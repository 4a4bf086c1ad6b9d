/*
 * Sends registerSvod for one id and returns the reply's result string.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.util.UrlBuilder;

public class RegisterSvodRequest extends SubscriberRequest<String> {
    public static final String NAME = "registerSvod";

    /**
     * Wire key for the id: the constructor argument is sent under this name.
     */
    public static final String SERIES_ID = "mfId";
    private final long mSeriesId;

    public RegisterSvodRequest(long seriesId) {
        super(NAME, seriesId);
        mSeriesId = seriesId;
    }

    @Override
    protected void buildUrl(UrlBuilder urlBuilder) throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException {
        super.buildUrl(urlBuilder);
        // The id goes out as its decimal string, after the parameters the superclass adds.
        urlBuilder.addParam(SERIES_ID, Long.toString(mSeriesId));
    }

    @Override
    protected String processJsonResponse(JSONObject json) throws JSONException {
        return getResultStringFrom(json);
    }

}
