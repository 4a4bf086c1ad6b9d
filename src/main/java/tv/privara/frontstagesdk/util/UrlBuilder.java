/*
 * Builds a URL in one StringBuilder, and every mutator returns the builder for chaining. Path
 * segments are joined with one slash and appended raw. Query names and values go through
 * URLEncoder form encoding in UTF-8, so a space becomes '+'. Call addQuery once to open the query,
 * then addParam for each further pair.
 */
package tv.privara.frontstagesdk.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlBuilder {

	public static final char SLASH = '/';
	
	public static final char QUERY = '?';
	
	public static final char AND = '&';
	
	public static final char EQUAL = '=';
	
	public static final String ENCODING = "UTF-8";
	
	private final StringBuilder mUrl;
	
	public UrlBuilder() {
		mUrl = new StringBuilder();
	}
	
	public UrlBuilder(String baseUrl) {
		this();
		mUrl.append(baseUrl);
	}
	
	public String getUrl() {
		return mUrl.toString();
	}
	
	public UrlBuilder setUrl(String url) {
		mUrl.setLength(0);
		mUrl.append(url);
		return this;
	}
	
	public UrlBuilder add(String value) throws UnsupportedEncodingException {
		mUrl.append(URLEncoder.encode(value, ENCODING));
		return this;
	}
	
	public UrlBuilder addParam(String name, String value) throws UnsupportedEncodingException {
		int len = mUrl.length();
		// Appends '&' unless the buffer is empty or ends right after '?', so "h?a=1" becomes
		// "h?a=1&b=2".
		if (len > 0 && mUrl.charAt(len - 1) != QUERY) {
			mUrl.append(AND);
		}
		return addEncoded(name, value);
	}
	
	public UrlBuilder addPath(String value) {
		if (TextUtils.isEmpty(value))
			return this;
		
		if (mUrl.length() == 0 || mUrl.charAt(mUrl.length() - 1) != SLASH)
			mUrl.append(SLASH);
		
		// The leading slash is dropped because one was just ensured, so "/api/" plus "/v1" gives
		// "/api/v1", and a lone "/" adds nothing.
		if (value.charAt(0) == SLASH) {
			if (value.length() > 1)
				mUrl.append(value.substring(1));
		} else
			mUrl.append(value);
		return this;
	}
	
	public UrlBuilder addQuery(String name, String value) throws UnsupportedEncodingException {
		// The buffer must be non-empty, since charAt(-1) throws. A trailing slash is swapped for
		// '?', so "h/p/" becomes "h/p?".
		if (mUrl.charAt(mUrl.length() - 1) == SLASH)
			mUrl.replace(mUrl.length() - 1, mUrl.length(), String.valueOf(QUERY));
		else
			mUrl.append(QUERY);
		return addEncoded(name, value);
	}
	
	@Override
	public String toString() {
		return mUrl.toString();
	}
	
	private UrlBuilder addEncoded(String name, String value) throws UnsupportedEncodingException {
		mUrl.append(URLEncoder.encode(name, ENCODING))
			.append(EQUAL)
			.append(URLEncoder.encode(value, ENCODING));
		return this;
	}
}
