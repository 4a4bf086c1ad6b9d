/*
 * Resolves a playable video URL for one id by running GetMggVideoRequest, checking that the reply
 * reports "ok", and reading data.src. If that URL is not a valid HLS or DASH address, it runs a
 * sign-in request for the current user when policy allows, then repeats the request once. A URL
 * that is still invalid ends in an ExceptionWithErrorCode carrying HTTP 401.
 */
package tv.privara.frontstagesdk.requests;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.model.Household;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;

public final class GetMggVideoUrlCommand extends BaseBatchRequest<String> {
	public static final String RESPONSE_RESULT_KEY = "result";
	public static final String RESPONSE_ERROR_SUCCESS = "ok";

	public static final String RESPONSE_DATA_KEY = "data";
	public static final String RESPONSE_SRC_KEY = "src";
	
	private final long  mVideoId;

	public GetMggVideoUrlCommand(long mggVideoId) {
		super(GetMggVideoRequest.NAME);
		mVideoId = mggVideoId;
	}

	@Override
	public String execute() throws IOException, InvalidKeyException, NoSuchAlgorithmException, JSONException {
		String url = getResultFrom(doRequest());
		boolean foundUrl = MiscHelper.isValidHlsOrDashUrl(url);

		if (!foundUrl) {
			// Only one retry is made; when policy forbids sign-in no sign-in request is sent, but
			// the video request is still repeated.
			megogoSignin();
			url = getResultFrom(doRequest());
			foundUrl = MiscHelper.isValidHlsOrDashUrl(url);
		}

		if (foundUrl) {
			return url;
		} else {
			throw new ExceptionWithErrorCode(
				TheApplication.getAppContext(),
				HttpURLConnection.HTTP_UNAUTHORIZED,
				new MalformedURLException("Bad megogo video url:" + url));
		}
	}

	/**
	 * Throws IllegalStateException when sign-in is allowed but the auth manager returns no user,
	 * which ends execute before the retry.
	 */
	private void megogoSignin() throws IOException, InvalidKeyException, NoSuchAlgorithmException, JSONException {
		if (TheApplication.getPolicies().isMegogoSignInAllowed()) {
			Household user = TheApplication.getAuthManager().getUser();
			if (user != null) {
				MggSigninRequest request = new MggSigninRequest(user.getId());
				exec(request);
			} else {
				throw new IllegalStateException("Authentication required");
			}
		}
	}

	private static String getResultFrom(JSONObject json) {
		final JSONObject data = json.optJSONObject(RESPONSE_DATA_KEY);
		// A missing "data" object gives null; a "data" object without "src" gives an empty string
		// from optString.
		return data != null ? data.optString(RESPONSE_SRC_KEY) : null;
	}

	private JSONObject doRequest() throws IOException, InvalidKeyException, NoSuchAlgorithmException, JSONException {
		final JSONObject json = exec(new GetMggVideoRequest(mVideoId));

		final boolean validResponse = validateJsonResponse(json);
		if (!validResponse) {
			Log.trace(Logger.REQUEST, json);
			throw new RuntimeException("Bad megogo response");
		}

		return json;
	}

	/**
	 * The result field is compared case-insensitively, so "OK" and "ok" both pass; a missing field
	 * gives an empty string and fails.
	 */
	private static boolean validateJsonResponse(JSONObject json) {
		final String result = json.optString(RESPONSE_RESULT_KEY);
		return RESPONSE_ERROR_SUCCESS.equalsIgnoreCase(result);
	}
}
