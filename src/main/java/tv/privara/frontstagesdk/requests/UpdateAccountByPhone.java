/*
 * Sends a phone number and an amount to the updateAccountByPhone server method. It returns the
 * server's "result" string after SubscriberRequest has checked errorCode.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.util.UrlBuilder;

public class UpdateAccountByPhone extends SubscriberRequest<String> {
	private static final String AMOUNT_KEY = "amount";
	public static final String NAME = "updateAccountByPhone";
	private static final String PHONE_KEY = "phoneNumber";
	
	private int mAmount;
	private String mPhoneNumber;

	public UpdateAccountByPhone(String phoneNumber, int amount) {
		// Both values also go to the superclass as id arguments, next to the method name.
		super(NAME, phoneNumber, amount);
		mPhoneNumber = phoneNumber;
		mAmount = amount;
	}
	
	@Override
	protected void buildUrl(UrlBuilder ub) throws UnsupportedEncodingException,
			InvalidKeyException, NoSuchAlgorithmException {
		super.buildUrl(ub);
		ub.addParam(PHONE_KEY, mPhoneNumber);
		// The amount is sent as decimal text, e.g. 150 becomes "150".
		ub.addParam(AMOUNT_KEY, String.valueOf(mAmount));
	}

	@Override
	protected String processJsonResponse(JSONObject json) throws JSONException {
		return getResultStringFrom(json);
	}
}
