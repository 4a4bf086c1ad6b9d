package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.util.UrlBuilder;

/**
 * Set channel number.
 */
public class SetChannelNumberRequest extends SubscriberRequest<String> {
	private final static String CHANNEL_KEY = "channelId";
	private final static String NUMBER_KEY = "number";
	public final static String NAME = "setChannelNumber";
	private long mChannelId;
	private int mNumber;
	private int mFallback;

	/**
	 * For last param see {@link #getFallbackValue()}.
	 */
	public SetChannelNumberRequest(long channelId, int number, int fallback) {
		// The channel id is also passed to the base constructor as an id argument, besides being
		// sent as a parameter.
		super(NAME, channelId);
		mChannelId = channelId;
		mNumber = number;
		mFallback = fallback;
	}

	@Override
	protected void buildUrl(UrlBuilder ub)
			throws UnsupportedEncodingException,
			InvalidKeyException, NoSuchAlgorithmException {
		super.buildUrl(ub);
		// Number and channel id are both sent as decimal strings; a negative number keeps its
		// leading minus.
		ub.addParam(NUMBER_KEY, String.valueOf(mNumber));
		ub.addParam(CHANNEL_KEY, String.valueOf(mChannelId));
	}

	public long getChannelId() {
		return mChannelId;
	}
	
	/**
	 * Returns fallback value set in constructor. If server
	 * responded with correct result, it should returns the same value.
	 * But if there some problems on server then set of channels has been changed
	 * and new value of the channel number may differ a lot from expected value.
	 * 
	 * So it need to view if server call is success, we received new value, view
	 * what need to change to "fix" numbers.
	 */
	public int getFallbackValue() {
		// Set only in the constructor; the server result is not compared with it here.
		return mFallback;
	}

	@Override
	protected String processJsonResponse(JSONObject json) throws JSONException {
		return getResultStringFrom(json);
	}
}
