/*
 * POSTs a form body to the sendDataByEmail endpoint and returns the server's result string. The
 * body holds a built diagnostic message and the caller's data. The message has three lines: app
 * name with version and epoch, the Android release, and the household user name.
 */
package tv.privara.frontstagesdk.requests;

import android.os.Build;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.model.Household;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.util.UrlBuilder;

public final class SendDataByEmail extends SubscriberRequest<String> {

    /** 'sendDataByEmail' */
    public static final String NAME = "sendDataByEmail";
    private static final String ANDROID = "Android";
    private static final String UNKNOWN = "unknown";
    private static final String HOUSEHOLD = "Household";
    /**
     * The caller's data is sent under the key "data".
     */
    private static final String DATE_KEY = "data";
    private static final String MESSAGE_KEY = "message";
    private final String mData;

    public SendDataByEmail(String data) {
        super(NAME);
        mData = data;
    }

    /**
     * Output has the form "<app name> <version>\nAndroid <release>\nHousehold <user name>", with
     * "unknown" as the name when the auth manager has no user.
     */
    private static String buildMessage() {
        StringBuilder sb = new StringBuilder();
        sb.append(TextHelper.getString(R.string.app_name)).append(' ')
                .append(MiscHelper.getAppVerAndEpoch(null)).append("\n");
        sb.append(ANDROID).append(' ').append(Build.VERSION.RELEASE).append("\n");
        Household household = TheApplication.getAuthManager().getUser();
        sb.append(HOUSEHOLD).append(' ')
                .append(household != null ? household.getUserName() : UNKNOWN);
        return sb.toString();
    }

    @Override
    public byte[] getBody() {
        // The body is the builder's string form of the two parameters, not the request URL.
        UrlBuilder builder = new UrlBuilder();
        try {
            builder.addParam(MESSAGE_KEY, buildMessage());
            builder.addParam(DATE_KEY, mData);
        } catch (UnsupportedEncodingException e) {
            Log.e(Logger.REQUEST, e);
        }
        // getBytes() without an argument uses the platform default charset.
        return builder.toString().getBytes();
    }

    @Override
    public int getHttpMethod() {
        return Method.POST;
    }

    @Override
    protected String processJsonResponse(JSONObject r) throws JSONException {
        return getResultStringFrom(r);
    }
}
