/*
 * Marks or unmarks one channel as favorite through the setChannelProperty call and returns the
 * server's "result" string. The base URL, the method name and the errorCode check come from
 * SubscriberRequest.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.util.UrlBuilder;

/**
 * Set channel as favorite.
 */
public class SetFavoriteChannelRequest extends SubscriberRequest<String> {
	private final static String CHANNEL_KEY = "channelId";
	private final static String ISFAVORITE_KEY = "isFavorite";
	public final static String NAME = "setChannelProperty";
	private long mChannelId;
	private boolean mIsFavorite;

	public SetFavoriteChannelRequest(long channelId, boolean isFavorite) {
		// The channel id also goes to the superclass as an id argument, next to the method name.
		super(NAME, channelId);
		mChannelId = channelId;
		mIsFavorite = isFavorite;
	}

	@Override
	protected void buildUrl(UrlBuilder ub)
			throws UnsupportedEncodingException,
		InvalidKeyException, NoSuchAlgorithmException {
		super.buildUrl(ub);
		ub.addParam(CHANNEL_KEY, String.valueOf(mChannelId));
		// String.valueOf yields "true" or "false". The hidden-flag request uses the same method
		// name, so only this key tells the two URLs apart.
		ub.addParam(ISFAVORITE_KEY, String.valueOf(mIsFavorite));
	}

	public long getChannelId() {
		return mChannelId;
	}

	public boolean isFavorite() {
		return mIsFavorite;
	}

	@Override
	protected String processJsonResponse(JSONObject json) throws JSONException {
		return getResultStringFrom(json);
	}
}
