package tv.privara.frontstagesdk.requests;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
/**
 * Use URL specified by caller and return nothing as result.
 */
public class TrackTnsCounterRequest extends BaseHttpRequest<Void> {
	private String url;
	
	public TrackTnsCounterRequest(final String url) {
		// The name is empty; the full URL comes from the caller through getUrl.
		super("");
		this.url = url;
	}
	
	@Override
	protected String getUrl() {
		return url;
	}
	
	@Override
	protected String getUserAgent() {
		// prefer the system user agent, fall back to the default one if it is empty
		String userAgent = System.getProperty("http.agent");
		if (TextUtils.isEmpty(userAgent))
			userAgent = super.getUserAgent();
		return userAgent;
	}
	
	@Override
	protected Void processInputStream(InputStream is, long inputStreamLen)
			throws IOException {
		// The body is read only when this log level is allowed; otherwise the stream is left
		// unread.
		if (Log.isAllowed(Logger.VERBOSE)) {
			Log.trace(Logger.REQUEST, new String(toBytes(is, inputStreamLen)));
		}
		return null;
	}
}
