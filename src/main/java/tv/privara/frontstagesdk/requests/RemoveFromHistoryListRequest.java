/*
 * Removes one item from the subscriber's history list. It adds the item id under "id" to the base
 * subscriber URL and returns the server's result string. The constructor is package-private, so
 * requests are built only within this package, for example one per id by the batch remove command.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.util.UrlBuilder;

public class RemoveFromHistoryListRequest extends SubscriberRequest<String> {

    /** 'removeFromHistoryList' */
    public static final String NAME = "removeFromHistoryList";

    private static final String ID_KEY = "id";

    private final String id;

    RemoveFromHistoryListRequest(String id) {
        super(NAME);
        this.id = id;
    }

    @Override
    protected void buildUrl(UrlBuilder builder) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException {
        super.buildUrl(builder);
        // String.valueOf on a null id sends the text "null" rather than failing.
        builder.addParam(ID_KEY, String.valueOf(id));
    }

    @Override
    protected String processJsonResponse(JSONObject response) throws JSONException {
        return getResultStringFrom(response);
    }
}
