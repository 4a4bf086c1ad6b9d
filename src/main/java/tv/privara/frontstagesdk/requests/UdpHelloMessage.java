package tv.privara.frontstagesdk.requests;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.TheApplication;

/**
 * Broadcasts {"hello": household id} in the LAN so that the set-top boxes of the household answer.
 */
public class UdpHelloMessage extends UdpMessage {

    public UdpHelloMessage() {
        super(buildHello());
    }

    private static String buildHello() {
        try {
            return new JSONObject().put("hello", TheApplication.getAuthManager().getUser().getId()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
