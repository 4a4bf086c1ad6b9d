/*
 * Sets or clears one channel's hidden flag through setChannelProperty, the same server method the
 * favorite request uses. It returns the server's "result" string once SubscriberRequest has
 * checked errorCode.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.util.UrlBuilder;

/**
 * Set channel as hidden.
 */
public class SetHiddenChannelRequest extends SubscriberRequest<String> {
	private final static String CHANNEL_KEY = "channelId";
	private final static String IS_HIDDEN_KEY = "isHidden";
	public final static String NAME = "setChannelProperty";
	private long mChannelId;
	private boolean mIsHidden;

	public SetHiddenChannelRequest(long channelId, boolean isHidden) {
		// As in the favorite request, channelId goes to the superclass as an id argument with the
		// name.
		super(NAME, channelId);
		mChannelId = channelId;
		mIsHidden = isHidden;
	}

	@Override
	protected void buildUrl(UrlBuilder ub)
			throws UnsupportedEncodingException,
		InvalidKeyException, NoSuchAlgorithmException {
		super.buildUrl(ub);
		ub.addParam(CHANNEL_KEY, String.valueOf(mChannelId));
		// The flag is sent as "true" or "false" under isHidden.
		ub.addParam(IS_HIDDEN_KEY, String.valueOf(mIsHidden));
	}

	public long getChannelId() {
		return mChannelId;
	}

	public boolean isHidden() {
		return mIsHidden;
	}

	@Override
	protected String processJsonResponse(JSONObject json) throws JSONException {
		return getResultStringFrom(json);
	}
}
