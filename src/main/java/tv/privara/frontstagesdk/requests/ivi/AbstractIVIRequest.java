/*
 * Base for requests that POST a JSON body to one fixed endpoint. Each request gets body logging
 * and a JSON content type, buildUrl sets the same base URL, and getBody encodes what the subclass
 * returns from getRequestBody. A session given to setIviSession is kept for subclasses to add to
 * their parameters.
 */
package tv.privara.frontstagesdk.requests.ivi;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import tv.privara.aca.api.model.ivi.IviSession;
import tv.privara.frontstagesdk.requests.BaseHttpRequest;
import tv.privara.frontstagesdk.util.UrlBuilder;

public abstract class AbstractIVIRequest<T> extends BaseHttpRequest<T> {

	protected IviSession 	mIviSession;

	/**
	 * Static and not final, so a new value is seen by every request built afterwards;
	 * IVIContentRequest sends it in the URL query and in the body params.
	 */
	public static String	APP_VERSION	= "2641";
	public static String	SITE 		= "325";

	public static final String IVI_WATCHID_FIELD 	= "watchid";
	public static final String IVI_METHOD_FIELD 	= "method";
	public static final String IVI_APP_VERSION_FIELD = "app_version";
	public static final String IVI_PARAMS_FIELD 	= "params";
	public static final String IVI_UID_PARAM		= "uid";
	public static final String IVI_IVIUID_PARAM		= "iviuid";
	public static final String IVI_CONTENTID_PARAM	= "contentid";
	public static final String IVI_SITE_PARAM		= "site";
	
	private static final String IVI_API = "https://api.ivi.ru/light/";

	public AbstractIVIRequest(Object... params) {
		super(params);
		setLogPostBody(true);
		addContentTypeHeader("application/json");
	
	}
	@Override
	protected void buildUrl(UrlBuilder ub) throws UnsupportedEncodingException {
		ub.setUrl(IVI_API);
	}

	/**
	 * setting iviSession adds user specific data in request params:
	 * for ex. iviuid and session fields
	 */
	protected void setIviSession(IviSession iviSession) {
		mIviSession = iviSession;
	}
	
	protected abstract String getRequestBody();
	
	@Override
	public byte[] getBody() {
		// String.getBytes() with no argument uses the platform default charset.
		return getRequestBody().getBytes();
	}
	
	@Override
	public int getHttpMethod() {
		return Method.POST;
	}
	
	/**
	 * Appends "/" before "?" in request url
	 */
	@Override
	protected String getUrl() throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
		String url = super.getUrl();
		// Only a URL that begins with the endpoint path followed directly by '?' is rewritten to
		// have '/?'; any other URL comes back unchanged.
		if (url.startsWith("https://api.ivi.ru/light?")) {
			url = url.replace("https://api.ivi.ru/light?", "https://api.ivi.ru/light/?");
		}
		return url;
	}

}
