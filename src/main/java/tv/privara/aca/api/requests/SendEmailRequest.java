/*
 * Posts a support message and returns the reply's "result" string. The body is form-encoded with a
 * generated message and the caller's data. The message holds the app name and build info, the
 * Android release and the household user name. The URL still comes from ApiRequest.fillParams.
 */
package tv.privara.aca.api.requests;

import android.os.Build;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import app.resources.HouseholdProvider;
import com.dramevan.NBNTV.R;
import net.http.client.request.FormParams;
import tv.privara.aca.api.model.Household;
import tv.privara.aca.common.CommonUtils;
import tv.privara.aca.common.FormatUtils;

public class SendEmailRequest extends ApiRequest<String> {

    private final String data;

    public SendEmailRequest(String data) {
        super("sendDataByEmail");
        this.data = data;
    }

    /**
     * The message has three lines: the app name with build info, then "Android" with the release,
     * then "Household" with the user name, or "unknown" when no household is set.
     */
    private static String buildMessage() {
        StringBuilder builder = new StringBuilder()
                .append(FormatUtils.getString(R.string.app_name)).append(' ').append(CommonUtils.appendBuildInfo((StringBuilder) null)).append('\n')
                .append("Android").append(' ').append(Build.VERSION.RELEASE).append('\n');
        Household household = HouseholdProvider.getHousehold();
        builder.append("Household").append(' ').append(household != null ? household.getUserName() : "unknown");
        return builder.toString();
    }

    @Override
    protected String parseResult(JSONObject json) throws JSONException {
        return getResultString(json);
    }

    @Override
    public byte[] getBody() {
        // Built on each call, so the message reflects the household at send time.
        FormParams params = new FormParams();
        try {
            params.add("message", buildMessage());
            params.add("data", data);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The form string is turned into bytes with the platform default charset.
        return params.toString().getBytes();
    }

    @Override
    public BaseHttpRequest.Method getMethod() {
        // The method name is passed to the HTTP request as "POST".
        return BaseHttpRequest.Method.POST;
    }
}
