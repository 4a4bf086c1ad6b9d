/*
 * Sends a setContentRating call that assigns a parental rating level to one channel and returns
 * the server's "result" string. SubscriberRequest builds the base URL and checks errorCode before
 * processJsonResponse runs, so this class only appends its two parameters.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.util.UrlBuilder;

public class SetChannelParentalRatingRequest extends SubscriberRequest<String> {
	private final static String CONTENT_ID_KEY = "contentId";
	private final static String CONTENT_RATING_KEY = "contentRatingId";
	public static final String NAME = "setContentRating";
	private long mChannelId;
	private int mPRLevel;
	private int mFallback;
	
	/**
	 * For last param see {@link #getFallbackValue()}.
	 */
	public SetChannelParentalRatingRequest(long channelId, int PRLevel, int fallback) {
		// Only the method name goes to the superclass; the channel id is not passed as an id
		// argument here.
		super(NAME);
		mChannelId = channelId;
		mPRLevel = PRLevel;
		mFallback = fallback;
	}
	
	@Override
	protected void buildUrl(UrlBuilder ub)
			throws UnsupportedEncodingException,
			InvalidKeyException, NoSuchAlgorithmException {
		super.buildUrl(ub);
		// The channel id is sent under the generic contentId key.
		ub.addParam(CONTENT_ID_KEY, String.valueOf(mChannelId));
		ub.addParam(CONTENT_RATING_KEY, String.valueOf(mPRLevel));
	}
	
	public long getChannelId() {
		return mChannelId;
	}

	/**
	 * Returns fallback value set in constructor, to be used
	 * if the server call does not succeed.
	 */
	public int getFallbackValue() {
		// The request itself never sends this value; it is only held for callers to read back.
		return mFallback;
	}
	
	@Override
	protected String processJsonResponse(JSONObject json) throws JSONException {
		return getResultStringFrom(json);
	}

}
