/*
 * Activates a promised payment for the subscriber with a POST request and turns the "result" value
 * of the JSON reply into a PromisedPaymentStatus.
 */
package tv.privara.frontstagesdk.requests;

import org.json.JSONObject;

import tv.privara.frontstagesdk.model.PromisedPaymentStatus;

public class ActivatePromisedPaymentRequest extends SubscriberRequest<PromisedPaymentStatus> {

    public static final String NAME = "activatePromisedPayment";

    public ActivatePromisedPaymentRequest() {
        super(NAME);
    }

    @Override
    public int getHttpMethod() {
        return Method.POST;
    }

    @Override
    protected PromisedPaymentStatus processJsonResponse(JSONObject reply) {
        // opt returns null instead of throwing when "result" is absent, so the status is then
        // built from null.
        Object jsonObject = reply.opt("result");

        return new PromisedPaymentStatus((JSONObject) jsonObject);
    }

}
