/*
 * Fetches the raw JSON for one video id. Unlike the subscriber requests, it extends
 * BaseHttpRequest, and the config manager builds the whole URL from the id. The body is parsed
 * into a JSONObject with no validation, so checking the reply is left to the caller.
 */
package tv.privara.frontstagesdk.requests;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.util.UrlBuilder;

public class GetMggVideoRequest extends BaseHttpRequest<JSONObject> {
	public static final String NAME = "getMggVideo";
	
	private final long  mVideoId;

	public GetMggVideoRequest(long videoId) {
		super(NAME);
		mVideoId = videoId;
	}

	@Override
	protected void buildUrl(UrlBuilder urlBuilder) throws UnsupportedEncodingException {
		TheApplication.getConfigManager().buildMggVideoUrl(urlBuilder, mVideoId);
	}

	@Override
	protected JSONObject processInputStream(InputStream is, long lenght) throws IOException, JSONException {
		String response = new String(toBytes(is, lenght));
		return new JSONObject(response);
	}
}
