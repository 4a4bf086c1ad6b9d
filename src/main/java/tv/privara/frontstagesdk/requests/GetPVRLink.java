/*
 * Requests the PVR link for one program and returns the result string. An optional start time
 * becomes a liveOffset parameter, shifted back before it is sent.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.util.UrlBuilder;

public class GetPVRLink extends SubscriberRequest<String> {
	public static final String NAME = "getPvrLink";
	private static final String PROGRAMID_KEY = "programId";
	private static final String LIVE_OFFSET_KEY = "liveOffset";

	private static final long FIX_GET_PVR_LINK_MS = 2_000;

	private long mProgramId;
	private Long mLiveOffset;
	
	public GetPVRLink(long programId, Long startTime) {
		// A null start time reaches the base constructor as -1 and leaves mLiveOffset null, so no
		// liveOffset parameter is sent.
		super(NAME, programId, startTime != null ? startTime : -1);
		mProgramId = programId;
		// With a startTime of 5000 the offset becomes 3000; with 1500 it becomes 0 because of the
		// floor.
		if (startTime != null) {
			// live offset is moved back by FIX_GET_PVR_LINK_MS, but not below zero
			mLiveOffset = Math.max(startTime - FIX_GET_PVR_LINK_MS, 0);
		}
	}

	@Override
	protected void buildUrl(UrlBuilder urlBuilder) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
		super.buildUrl(urlBuilder);
		urlBuilder.addParam(PROGRAMID_KEY, Long.toString(mProgramId));
		if (mLiveOffset != null) {
			urlBuilder.addParam(LIVE_OFFSET_KEY, Long.toString(mLiveOffset));
		}
	}

	@Override
	protected String processJsonResponse(JSONObject jsonObject) throws JSONException {
		return getResultStringFrom(jsonObject);
	}
}
