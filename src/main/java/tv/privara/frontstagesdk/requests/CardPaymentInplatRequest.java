/*
 * Builds and sends a card payment to the card gateway set in the app resources, and reads back its
 * result. The request is a POST. getBody puts the card details, account, sum and order id into a
 * nested JSON object. buildUrl adds the API key and an HMAC-SHA256 signature of those body bytes
 * to the URL. When the reply comes, validateJsonResponse runs before processJsonResponse. It
 * rejects any reply whose code is not zero or whose status is not "auth". A rejected reply becomes
 * a server error carrying CARD_PAYMENT_ERROR and the gateway message. On success the gateway
 * message is the result.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.util.encoders.Hex;
import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.model.CardData;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.util.UrlBuilder;

public final class CardPaymentInplatRequest extends SubscriberRequest<String> {
	/**
	 * Error code given to ExceptionWithErrorCode when the gateway rejects the payment, so callers
	 * can tell this failure apart from others.
	 */
	public static final int CARD_PAYMENT_ERROR = 65637;
	
	private static final String CARD_API = TextHelper.getString(R.string.card_inplat_url);
	private static final String API_KEY_VALUE = TextHelper.getString(R.string.card_inplat_api_key);
	/**
	 * Key for the HMAC in getSign; it is never sent itself, only the signature made with it.
	 */
	private static final String SECRET_KEY = TextHelper.getString(R.string.card_inplat_secret_key);
	private static final String EMAIL_DEFAULT_VALUE = TextHelper.getString(R.string.card_api_default_email);
	private static final String REDIRECT_URL_VALUE = TextHelper.getString(R.string.card_api_redirect_url);
	private static final String METHOD = "method";
	private static final String METHOD_VALUE = "init";
	private static final String PAY_TYPE = "pay_type";
	private static final String PAY_TYPE_VALUE = "card";
	private static final String PAY_PARAMS = "pay_params";
	private static final String PAN = "pan";
	private static final String EXPIRE_MONTH = "expire_month";
	private static final String EXPIRE_YEAR = "expire_year";
	private static final String CVV = "cvv";
	private static final String CARDHOLDER_NAME = "cardholder_name";
	private static final String CARDHOLDER_NAME_VALUE = "wifire tv";
	private static final String ACCOUNT = "account";
	private static final String PARAMS = "params";
	private static final String SUM = "sum";
	private static final String EMAIL = "email";
	private static final String PHONE = "phone";
	private static final String SYNC = "sync";
	private static final String MERC_DATA = "merc_data";
	private static final String REDIRECT_URL = "redirect_url";
	private static final String API_KEY = "api_key";
	private static final String SIGN = "sign";

	private static final String ERROR_CODE = "code";
	private static final String STATUS = "status";
	private static final int ERROR_CODE_SUCCESS = 0;
	private static final String STATUS_SUCCESS = "auth";

	/**
	 * Payment amount in whole units; getBody multiplies it by 100 for the sum field.
	 */
	private int amount;
	private String cardNumber;
	private String expireMonth;
	private String expireYear;
	private String cvv;
	private long account;
	/**
	 * Order id taken from the CardData returned by the earlier card request, sent back as
	 * merc_data.
	 */
	private int mercData;
	private String email;
	private String phone;
	
	/**
	 * Account number, email and order id come from card; the card fields and phone are kept as
	 * given, with no checks, and go into the body unchanged.
	 */
	public CardPaymentInplatRequest(final int amount, final CardData card,
			final String cardNumber, final String month, final String year, final String cvv, final String phone) {
		super("");
		this.amount = amount;
		this.cardNumber = cardNumber;
		this.cvv = cvv;
		this.account = card.getLcNum();
		this.email = card.getEmail();
		this.mercData = card.getOrderId();
		this.expireMonth = month;
		this.expireYear = year;
		this.phone = phone;
		// The gateway expects a JSON body, matching what getBody produces.
		this.addContentTypeHeader("application/json");
	}

	/**
	 * Signs body with HMAC-SHA256 keyed by the UTF-8 bytes of SECRET_KEY and returns the 32-byte
	 * MAC as a 64-character hex string.
	 */
	private String getSign(final byte[] body) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
		SecretKeySpec signingKey = new SecretKeySpec(SECRET_KEY.getBytes("UTF-8"), "HmacSHA256");
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(signingKey);
		return Hex.toHexString(mac.doFinal(body));
	}

	/**
	 * build url params
	 * @throws InvalidKeyException 
	 */
	@Override
	protected void buildUrl(UrlBuilder builder) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
		builder.setUrl(CARD_API);
		builder.addParam(API_KEY, API_KEY_VALUE);
		// The signature covers a fresh getBody result; since getBody rebuilds the same JSON from
		// the fields, it matches the sent body as long as no field changes between this call and
		// sending.
		builder.addParam(SIGN, getSign(getBody()));
	}

	/*
	 * build body
	 */
	@Override
	public byte[] getBody() {
		// Nesting: card fields go in pay_params, account, sum and contact data go in params, and
		// both sit inside the top-level body next to method, sync and the redirect URL.
		JSONObject body = new JSONObject();
		JSONObject params = new JSONObject();
		JSONObject pay_params = new JSONObject();
		try {
			pay_params.put(PAN, cardNumber);
			pay_params.put(EXPIRE_MONTH, expireMonth);
			pay_params.put(EXPIRE_YEAR, expireYear);
			pay_params.put(CVV, cvv);
			pay_params.put(CARDHOLDER_NAME, CARDHOLDER_NAME_VALUE);
			params.put(ACCOUNT, account);
			// Sum is sent in hundredths, so an amount of 15 becomes 1500.
			params.put(SUM, amount * 100);
			params.put(EMAIL, "");
			params.put(PHONE, phone);
			body.put(METHOD, METHOD_VALUE);
			body.put(SYNC, true);
			body.put(PAY_TYPE, PAY_TYPE_VALUE);
			body.put(PAY_PARAMS, pay_params);
			body.put(PARAMS, params);
			body.put(MERC_DATA, mercData);
			body.put(REDIRECT_URL, REDIRECT_URL_VALUE);
		} catch (JSONException e) {
			// A JSONException here only prints a stack trace, and whatever was filled in so far is
			// still serialised and returned.
			e.printStackTrace();
		}
		return body.toString().getBytes();
	}

	@Override
	public int getHttpMethod() {
		return Method.POST;
	}

	@Override
	protected void validateJsonResponse(JSONObject json) {
		Log.i(Logger.REQUEST, "inplat response: " + json);
		// A missing code counts as success, so a reply of {"status":"auth"} passes, while
		// {"code":5,"status":"auth"} or {"code":0,"status":"fail"} throws.
		int code = json.optInt(ERROR_CODE, ERROR_CODE_SUCCESS);
		String status = json.optString(STATUS);
		if (code != ERROR_CODE_SUCCESS || !STATUS_SUCCESS.equals(status)) {
			Log.e(Logger.HTTP, "Error: " + code, json.optString("message"));
			throw ExceptionWithErrorCode.createServerError(TheApplication.getAppContext(), CARD_PAYMENT_ERROR, json.optString("message"));
		}
	}

	@Override
	protected String processJsonResponse(JSONObject json) {
		// Only reached after validation passed; returns the gateway message text, or an empty
		// string when the reply has none.
		return json.optString("message");
	}
}
