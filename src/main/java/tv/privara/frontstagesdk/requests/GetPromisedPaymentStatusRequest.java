/*
 * Fetches the subscriber's promised payment status and wraps the reply's "result" object in a
 * PromisedPaymentStatus.
 */
package tv.privara.frontstagesdk.requests;

import org.json.JSONObject;

import tv.privara.frontstagesdk.model.PromisedPaymentStatus;

public class GetPromisedPaymentStatusRequest extends SubscriberRequest<PromisedPaymentStatus> {

	public static final String NAME = "getPromisedPaymentStatus";

	public GetPromisedPaymentStatusRequest() {
		super(NAME);
	}

	@Override
	protected PromisedPaymentStatus processJsonResponse(JSONObject response) {
		// opt yields null when "result" is absent, and that null goes straight into the model
		// constructor.
		JSONObject result = (JSONObject)response.opt("result");
		return new PromisedPaymentStatus(result);
	}
}
