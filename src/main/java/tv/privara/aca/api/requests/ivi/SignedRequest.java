/*
 * Base for requests whose JSON body is signed with a CMAC over the timestamp followed by the body
 * text. prepare must run before the request is sent: it stores the timestamp, fixes the body and
 * computes the signature, which fillParams then sends as the sign and ts parameters. A response
 * carrying an error object becomes an ExceptionWithErrorCode; otherwise its result object goes to
 * the subclass's parseResult.
 */
package tv.privara.aca.api.requests.ivi;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import net.http.client.request.FormParams;
import tv.privara.aca.api.model.Household;
import tv.privara.aca.api.model.ivi.IviError;
import tv.privara.aca.api.model.ivi.IviSession;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.api.util.cmac.CmacSigner;
import app.resources.HouseholdProvider;

public abstract class SignedRequest<T> extends IviRequest<T> {

	private CmacSigner signer = new CmacSigner();
	private final String contentId;

	private String timestamp;
	private String body;
	private String signature;

	public SignedRequest(String contentId, Object... params) {
		super(contentId, params);
		this.contentId = contentId;
		this.setContentType("application/json");
	}

	private void checkError(JSONObject json) throws JSONException {
		if (json.has("error")) {
			JSONObject error = json.getJSONObject("error");
			if (error != null) {
				IviError ivie = new IviError(error);
				throw ExceptionWithErrorCode.forCodeWithDetails(ivie.getCode(), ivie.getMessage());
			}
		}
	}

	private String computeSignature() {
		return signer.sign(timestamp + body);
	}

	@Override
	protected T parseStream(InputStream inputStream, long contentLength) throws IOException, JSONException {
		String str = new String(readBytes(inputStream, contentLength));
		JSONObject json = new JSONObject(str);
		// An error object is reported ahead of cancellation, and a canceled request stops before
		// parseResult runs.
		checkError(json);
		throwIfCancelled();
		return parseResult(json.getJSONObject("result"));
	}

	protected abstract T parseResult(JSONObject result) throws JSONException;

	@Override
	protected void fillParams(FormParams params) {
		super.fillParams(params);
		params.setParam("app_version", IviRequest.appVersion);
		params.addParam("sign", signature);
		params.addParam("ts", timestamp);
	}

	/**
	 * The body is captured here so the bytes getBody sends are exactly the ones signed; calling
	 * getBody before prepare finds body still null.
	 */
	void prepare(String timestamp) {
		this.timestamp = timestamp;
		this.body = getBufferPool();
		this.signature = computeSignature();
	}

	@Override
	public byte[] getBody() {
		return body.getBytes();
	}

	@Override
	protected String getBufferPool() {
		// Produces {"params":[contentId, commonParams],"method":methodName}.
		JSONObject json = new JSONObject();
		try {
			JSONArray params = new JSONArray();
			params.put(contentId);
			params.put(buildCommonParams());
			json.put("params", params);
			json.put("method", getMethodName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public String getContentId() {
		return contentId;
	}

	protected abstract String getMethodName();

	/**
	 * Optional fields are left out when their source is null: uid without a household, iviuid and
	 * session without a session.
	 */
	protected JSONObject buildCommonParams() throws JSONException {
		JSONObject params = new JSONObject();

		params.put("contentid", contentId);

		Household hh = HouseholdProvider.getHousehold();
		if (hh != null) {
			params.put("uid", hh.getUserName());
		}

		params.put("site", IviRequest.siteId);
		params.put("app_version", IviRequest.appVersion);

		if (session != null) {
			params.put("iviuid", session.getUserId());
			params.put("session", session.getSession());
		}

		return params;
	}
}
