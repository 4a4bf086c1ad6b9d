/*
 * Builds the "registerNewHousehold" call against the server API URL. The device id goes as
 * billingExternalId, with optional promo code, MAC id and subscription type, and the method
 * returns the reply's result string.
 */
package tv.privara.aca.api.requests;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import net.http.client.request.FormParams;
import tv.privara.aca.api.model.ServiceModel;
import tv.privara.aca.common.Logger;
import tv.privara.aca.common.connectivity.Services;

public class RegisterHouseholdRequest extends ApiRequest<String> {

    /**
     * @param deviceId sent as billingExternalId, must not be empty
     */
    public RegisterHouseholdRequest(String deviceId, String macId, String promocode, ServiceModel.FeeType feeType) {
        // super runs before the check, so it already receives deviceId when an empty one is
        // rejected.
        super("registerNewHousehold", deviceId);
        // A null or empty deviceId throws IllegalArgumentException with no message.
        if (TextUtils.isEmpty(deviceId)) {
            throw new IllegalArgumentException();
        }
        this.macId = macId;
        this.billingExternalId = deviceId;
        this.promocode = promocode;
        this.feeType = feeType;
    }

    @Override
    protected void fillParams(FormParams params) throws UnsupportedEncodingException {
        // Skips super.fillParams and sets its own base URL; ownerId, inherited from the
        // superclass, is appended as a path segment.
        params.setBaseUrl(Services.getAppConfig().getServerApiUrl());
        params.appendPath(ownerId);
        // The API version is fixed at 3 here, while RemoveServiceFromSubscriptionRequest sends 2.
        params.add("version", String.valueOf(3));
        params.add("billingExternalId", billingExternalId);
        // The promo code travels as "appKey" and the MAC id as "idType"; each is omitted when null
        // or empty.
        if (!TextUtils.isEmpty(promocode)) {
            params.add("appKey", promocode);
        }
        if (!TextUtils.isEmpty(macId)) {
            params.add("idType", macId);
        }
        // A null fee type sends no subscriptionType at all.
        if (feeType != null) {
            String feeName = null;
            // Only SubscriptionPerDay maps to "day"; every other fee type maps to "month".
            if (feeType == ServiceModel.FeeType.SubscriptionPerDay) {
                feeName = "day";
            } else {
                feeName = "month";
            }
            params.add("subscriptionType", feeName);
        }
    }

    @Override
    protected String parseResult(final JSONObject json) throws JSONException {
        String result = getResultString(json);
        Logger.logVerbose(Logger.REQUEST, result);
        return result;
    }

    private final String macId;
    private final ServiceModel.FeeType feeType;
    private final String billingExternalId;
    final private String promocode;
}
