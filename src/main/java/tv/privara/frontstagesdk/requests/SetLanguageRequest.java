/*
 * Sends a language code to the server and returns the code that was actually sent. An empty or
 * null code is replaced by the device locale's language while the URL is built.
 */
package tv.privara.frontstagesdk.requests;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.json.JSONObject;

import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.UrlBuilder;

/**
 * Set language on server.
 */
public class SetLanguageRequest extends AuthRequest<String> {
	private final static String LANGCODE_KEY = "lang";
	public final static String NAME = "setLanguage";
	private String mLang;
	
	public SetLanguageRequest(String langCode) {
		super(NAME);
		mLang = langCode;
	}

	@Override
	protected void buildUrl(UrlBuilder ub)
		throws UnsupportedEncodingException,
		InvalidKeyException, NoSuchAlgorithmException {
		super.buildUrl(ub);
		if (TextUtils.isEmpty(mLang)) {
			// Written back to mLang so that processJsonResponse later returns this resolved code,
			// e.g. "en" on an English locale, rather than the empty input.
			mLang = Locale.getDefault().getLanguage();
			Log.d(Logger.REQUEST, "default language:", mLang);
		}
		ub.addParam(LANGCODE_KEY, mLang);
	}
	
	@Override
	protected String processJsonResponse(JSONObject json) {
		Log.trace(Logger.REQUEST, "reply:", json, "language:", mLang);
		// The reply body is only logged; the result is always the code that was sent.
		return mLang;
	}
}
