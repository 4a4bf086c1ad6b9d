/*
 * Asks the card API set in the app resources to create a card payment for a household and amount.
 * The server replies with the order data, which is wrapped in a CardData. The three parameters go
 * in the URL query, after action=create. A reply carrying a non-zero error_middleware value
 * becomes a server error with CARD_PAYMENT_ERROR and the reply message.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.model.CardData;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.util.UrlBuilder;

public class CardPaymentRequest extends SubscriberRequest<CardData> {
	private static final String ACTION_KEY = "action";
	private static final String ACTION_VALUE = "create";
	private static final String AMOUNT_KEY = "amount";
	private static final String HOUSE_HOLD_ID_KEY = "house_hold_id";
	private static final String MIDDLEWARE_ERROR_KEY = "error_middleware";

	private static final String CARD_API = TextHelper.getString(R.string.card_api_url);
	/**
	 * Error code given to ExceptionWithErrorCode when the middleware reports a failure.
	 */
	public static final int CARD_PAYMENT_ERROR = 65636;
	private static final int MIDDLEWARE_SUCCESS = 0;
	private final int amount;
	private final long houseHoldId;

	public CardPaymentRequest(final int amount,final long houseHoldId) {
		super("");
		this.amount = amount;
		this.houseHoldId = houseHoldId;
	}

	/**
	 * build url params
	 */
	@Override
	protected void buildUrl(UrlBuilder builder) throws UnsupportedEncodingException {
		// All parameters travel in the query; for amount 15 and household 42 the query holds
		// action=create, amount=15 and house_hold_id=42.
		builder.setUrl(CARD_API);
		builder.addParam(ACTION_KEY, ACTION_VALUE);
		builder.addParam(AMOUNT_KEY, String.valueOf(amount));
		builder.addParam(HOUSE_HOLD_ID_KEY, String.valueOf(houseHoldId));
	}

	@Override
	protected void validateJsonResponse(JSONObject json) {
		// A reply without error_middleware is treated as success; any other value, such as 3,
		// throws before processJsonResponse runs.
		int status = json.optInt(MIDDLEWARE_ERROR_KEY, MIDDLEWARE_SUCCESS);
		if (status != MIDDLEWARE_SUCCESS) {
			Log.e(Logger.HTTP, "Error: " + status, json.optString("message"));
			throw ExceptionWithErrorCode.createServerError(TheApplication.getAppContext(), CARD_PAYMENT_ERROR, json.optString("message"));
		}
	}

	@Override
	protected CardData processJsonResponse(JSONObject json) {
		// CardData reads its own fields from the whole reply, not from a nested result object.
		return new CardData(json);
	}
}
