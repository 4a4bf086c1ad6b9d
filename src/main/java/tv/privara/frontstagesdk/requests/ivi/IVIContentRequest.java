/*
 * Builds a signed JSON call for one content id and turns the reply into a result. setup freezes
 * the body and signs the timestamp plus that body; getBody sends exactly that string and buildUrl
 * puts app_version, sign and ts into the URL, so setup must run before sending. The body holds the
 * subclass's method name and a params array of the content id and a parameter object. A reply is
 * parsed whole, rejected if it has an error object, and its result object goes to
 * processJsonResponse.
 */
package tv.privara.frontstagesdk.requests.ivi;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.aca.api.model.ivi.IviError;
import tv.privara.frontstagesdk.requests.BaseHttpRequest;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.UrlBuilder;
import tv.privara.frontstagesdk.util.cmac.IVICmac;

public abstract class IVIContentRequest<T> extends AbstractIVIRequest<T> {
	
	public static final String RESPONSE_ERROR_KEY = "error";
	public static final String RESPONSE_RESULT_KEY = "result";
	public static final String IVI_SESSION_PARAM = "session";
	public static final String IVI_SIGN_FIELD = "sign";
	public static final String IVI_TIMESTAMP_FIELD = "ts";
    
	private final String		mContentId;
	private IVICmac 			mIVICmac			= new IVICmac();
	// @see <code>getSign()</code>
	private String 				mSign;
	private String				mTs;
	private String				mBody;

	public IVIContentRequest(String contentId, Object... params) {
		super(contentId, params);
		mContentId = contentId;
		addContentTypeHeader("application/json");
	}

	protected abstract String getMethodName();
	
	protected abstract T processJsonResponse(JSONObject responseJson) throws JSONException; 

	// sets timestamp, body and signature
	void setup(String timeStamp) {
		mTs = timeStamp;
		// The body is captured once so the signature covers exactly what is later sent; getBody
		// reads this field, which stays null until setup runs.
		mBody = getRequestBody();
		mSign = getSign();
	}

	public String getContentId() {
		return mContentId;
	}

	private String getSign() {
		// The signed text is the timestamp followed directly by the body: ts 'T' and body '{...}'
		// give 'T{...}'.
		return mIVICmac.getSign(mTs + mBody);
	}

	@Override
	public byte[] getBody() {
		return mBody.getBytes();
	}

	@Override
	protected String getRequestBody() {
		JSONObject bodyJson = new JSONObject();
		try {
			// method params as array
			JSONArray paramsArray = new JSONArray();
			paramsArray.put(mContentId);
			paramsArray.put(getParams());
			
			bodyJson.put(IVI_PARAMS_FIELD, paramsArray);
			bodyJson.put(IVI_METHOD_FIELD, getMethodName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodyJson.toString();
	}

	protected JSONObject getParams() throws JSONException {
		JSONObject params = new JSONObject();
		params.put(AbstractIVIRequest.IVI_CONTENTID_PARAM, mContentId);
		params.put(AbstractIVIRequest.IVI_UID_PARAM, TheApplication.getAuthManager().getUser().getUserName());
		params.put(AbstractIVIRequest.IVI_SITE_PARAM, SITE);
		params.put(AbstractIVIRequest.IVI_APP_VERSION_FIELD, APP_VERSION);
		// iviuid and session are added only after setIviSession was given a non-null session.
		if (mIviSession != null) {
			params.put(AbstractIVIRequest.IVI_IVIUID_PARAM, mIviSession.getUserId());
			params.put(IVI_SESSION_PARAM, mIviSession.getSession());
		}
		return params;
	}

	@Override
	protected void buildUrl(UrlBuilder ub) throws UnsupportedEncodingException {
		super.buildUrl(ub);
		ub.addQuery(AbstractIVIRequest.IVI_APP_VERSION_FIELD, APP_VERSION);
		ub.addParam(IVI_SIGN_FIELD, mSign);
		ub.addParam(IVI_TIMESTAMP_FIELD, mTs);
	}
	
	@Override
	protected T processInputStream(InputStream inputStream, long contentLength) throws IOException, JSONException {
        JSONObject jsonObj = new JSONObject(new String(BaseHttpRequest.toBytes(inputStream, contentLength)));
        validateJsonResponse(jsonObj);
        // Checked after error validation and before the subclass parses, so a canceled request
        // throws CancellationException instead of returning a result.
        throwIfCanceled();
        return processJsonResponse(jsonObj.getJSONObject(RESPONSE_RESULT_KEY));
	}
	
	private void validateJsonResponse(JSONObject responseJson) throws JSONException {
		if (responseJson.has(RESPONSE_ERROR_KEY)) {
			JSONObject errorJson = responseJson.getJSONObject(RESPONSE_ERROR_KEY);
			if (errorJson != null) {
				IviError error = new IviError(errorJson);
				// The caller gets an ExceptionWithErrorCode with the server's own code and
				// message.
				throw ExceptionWithErrorCode.createServerError(TheApplication.getAppContext(), error.getCode(), error.getMessage());
			}
		}
	}
}
