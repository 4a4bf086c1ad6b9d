/*
 * Marks one message as read with the subscriber request named markMessageAsRead. The message id is
 * added to the request url as a query parameter, and the result string of the reply is returned.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.util.UrlBuilder;

/**
 * Marks a news message or popup notification as read.
 */
public class markMessageAsReadRequest extends SubscriberRequest<String> {

    public static final String NAME = "markMessageAsRead";

    private static final String MESSAGE_ID_KEY = "messageId";

    /**
     * The id of the message to mark, sent as the messageId parameter.
     */
    private final long mMessageId;

    public markMessageAsReadRequest(long messageId) {
        // The id is passed to the base request as an argument and is also kept for buildUrl.
        super(NAME, messageId);
        mMessageId = messageId;
    }

    @Override
    protected void buildUrl(UrlBuilder ub) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException {
        // The base url and the subscriber parameters are built first, and messageId is then
        // appended after them.
        super.buildUrl(ub);
        ub.addParam(MESSAGE_ID_KEY, String.valueOf(mMessageId));
    }

    @Override
    protected String processJsonResponse(JSONObject json) throws JSONException {
        // Only the result string of the reply is returned.
        return getResultStringFrom(json);
    }
}
